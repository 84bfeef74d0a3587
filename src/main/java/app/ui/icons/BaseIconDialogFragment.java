package app.ui.icons;

import android.app.Dialog;
import android.os.Bundle;

import app.analytics.DebugLog;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

public class BaseIconDialogFragment extends InputDialogFragment {
   final int columnCount;

   public BaseIconDialogFragment() {
      this.columnCount = 4;
   }

   public Dialog createIconDialog(Bundle savedState, String requestKey) {
      DebugLog.logMethod();
      // The explicit super call reaches the parent onCreateDialog, not the subclass override that calls this
      // method, so it does not recurse.
      Dialog dialog = super.onCreateDialog(savedState);
      dialog = super.bindButtons(super.setContentLayout(LayoutIds.iconDialog, dialog, requestKey));
      super.setPanes(dialog.findViewById(ResourceIds2.primaryPaneLayout), dialog.findViewById(ResourceIds2.secondaryPaneLayout));
      super.updatePanesAt(0);
      return dialog;
   }
}
