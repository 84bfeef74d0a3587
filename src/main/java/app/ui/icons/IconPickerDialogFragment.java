/*
 * Lets the user pick up to four icon and color pairs from a two-level grid and reports the choice
 * to the caller. iconItems holds one map per type and color with a selection flag; colorGrid lists
 * one entry per type, and tapping one fills iconGrid with that type's colors, whose taps toggle
 * the flag in iconItems. Outside easy mode each toggle returns to the type list and refreshes four
 * preview slots, and the confirm button returns the picks, first showing a child IconPickerDialog
 * when several are chosen, whose result under ICON_PRIMARY_DIALOG_REQUEST_KEY moves the primary
 * pair to the front. In easy mode the first tap returns at once.
 */
package app.ui.icons;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;

import app.base.BaseActivity;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import app.widgets.FooterLayouts;
import app.widgets.HeaderViews;
import app.widgets.IconSlot;
import app.widgets.NavButtons;

import dialogs.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IconPickerDialogFragment extends BaseIconDialogFragment implements View.OnClickListener {
   /**
    * Shows one entry per color for the type last tapped in colorGrid, backed by colorItems;
    * visible only on that second level.
    */
   private GridView iconGrid;
   private final HeaderViews headerViews = new HeaderViews();
   private final FooterLayouts footerLayouts = new FooterLayouts();
   /**
    * Shows one entry per icon type, drawn in orange and marked when any color of that type is
    * selected.
    */
   private GridView colorGrid;
   /**
    * Assigned in onCreateDialog before bindViews runs, because bindViews looks up most views
    * through it.
    */
   private Dialog dialog;
   private CustomButton confirmButton;
   private NavButtons navButtons;
   private CustomTextView titleText;
   /**
    * Master selection state: one map per IconType.all() and IconColor.values() pair, with
    * KEY_NAME_SELECT 0 or 1. Null until loadItems runs.
    */
   private List iconItems;
   /**
    * Entries of the current iconGrid, rebuilt by showIconGrid; positions from iconGrid clicks
    * index into this list.
    */
   private List colorItems;
   /**
    * Parallel arrays filled by returnSelection in iconItems order and reordered by
    * onPrimaryResult; unused trailing slots stay 0, so two picks a and b give [a, b, 0, 0].
    */
   private int[] selectedIcons = new int[4];
   private int[] selectedColors = new int[4];
   /**
    * Four preview slots, matching the four-pick limit that onIconClicked enforces.
    */
   private final IconSlot[] iconViews = new IconSlot[4];

   /**
    * Collects the flagged entries of iconItems and picks an outcome by their count: none shows a
    * message dialog, several open a child dialog for the primary pick, exactly one is returned and
    * closes this dialog.
    */
   private void returnSelection() {
      DebugLog.logMethod();
      this.selectedIcons = new int[4];
      this.selectedColors = new int[4];
      // The four-slot arrays hold every pick only because onIconClicked undoes any fifth
      // selection.
      int selectedCount = 0;

      for (int index = 0; index < this.iconItems.size(); index++) {
         if (((Integer)((Map)this.iconItems.get(index)).get("KEY_NAME_SELECT")).intValue() == 1) {
            this.selectedIcons[selectedCount] = (Integer)((Map)this.iconItems.get(index)).get("ICON_RESOURCES_KEY_NAME");
            this.selectedColors[selectedCount] = (Integer)((Map)this.iconItems.get(index)).get("ICON_COLOR_KEY_NAME");
            selectedCount++;
         }
      }

      Bundle inputArgs = this.getInputArgs();
      if (selectedCount == 0) {
         Bundle args = new Bundle();
         TextDialog textDialog = TextDialog.newInstance();
         args.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.noSelectionTitle));
         args.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.noSelectionMessage));
         // The message dialog is shown with CANCEL_FLG_NAME false, and this picker is not
         // dismissed, so the selection can still be changed.
         args.putBoolean("CANCEL_FLG_NAME", false);
         textDialog.setArguments(args);
         textDialog.show(this.getChildFragmentManager());
      } else if (selectedCount > 1) {
         Bundle args = new Bundle();
         IconPickerDialog primaryDialog = IconPickerDialog.newInstance();
         args.putIntArray("SELECT_ICONS_RESOURCES_NAME", this.selectedIcons);
         args.putIntArray("SELECT_ICONS_COLOR_NAME", this.selectedColors);
         // onPrimaryResult later takes the primary data id from the child's result, not from these
         // input arguments.
         args.putInt("INPUT_PRIMARY_DATA", inputArgs.getInt("INPUT_PRIMARY_DATA"));
         primaryDialog.setArguments(args);
         primaryDialog.show(this.getChildFragmentManager());
      } else {
         Bundle result = new Bundle();
         result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
         result.putIntArray("RETURN_ICON_RESOURCES_LIST", this.selectedIcons);
         result.putIntArray("RETURN_ICON_COLOR_LIST", this.selectedColors);
         result.putInt("RETURN_PRIMARY_DATA_ID", inputArgs.getInt("INPUT_PRIMARY_DATA"));
         // INPUT_ACTIVITY_FLG decides whether the host activity gets the result directly or it
         // goes through getParentFragmentManager().setFragmentResult under the same key.
         if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity)this.getActivity()).onFragmentResult("ICON_DIALOG_REQUEST_KEY", result);
         } else {
            this.getParentFragmentManager().setFragmentResult("ICON_DIALOG_REQUEST_KEY", result);
         }

         // Dismissed only on this branch; the other two outcomes leave the picker open.
         this.dismiss();
      }
   }

   /**
    * Toggles the tapped color of the current type. position indexes colorItems, and the same type
    * and color pair is searched for in iconItems, which covers every type with the same
    * IconColor.values().
    */
   private void onIconClicked(boolean easyMode, AdapterView parent, View itemView, int position, long id) {
      ImageView iconView = itemView.findViewById(ResourceIds2.gridItemIcon);
      int countIndex = 0;
      Integer unselected = 0;
      int matchIndex = 0;

      for (int index = 0; index < this.iconItems.size(); index++) {
         if (((Integer)((Map)this.iconItems.get(index)).get("ICON_RESOURCES_KEY_NAME")).equals(((Map)this.colorItems.get(position)).get("ICON_RESOURCES_KEY_NAME"))
            && ((Integer)((Map)this.iconItems.get(index)).get("ICON_COLOR_KEY_NAME")).equals(((Map)this.colorItems.get(position)).get("ICON_COLOR_KEY_NAME"))) {
            // Keeps the last match; matchIndex stays 0 when nothing matches.
            matchIndex = index;
         }
      }

      // The flag flips in both lists: iconItems holds the state that is returned, while colorItems
      // and the cell background give immediate feedback in the grid.
      if (((Integer)((Map)this.iconItems.get(matchIndex)).get("KEY_NAME_SELECT")).intValue() == 0) {
         ((Map)this.iconItems.get(matchIndex)).put("KEY_NAME_SELECT", 1);
      } else {
         ((Map)this.iconItems.get(matchIndex)).put("KEY_NAME_SELECT", unselected);
      }

      if (((Integer)((Map)this.colorItems.get(position)).get("KEY_NAME_SELECT")).intValue() == 0) {
         iconView.setBackgroundResource(DrawableRes.selectedBackground);
         ((Map)this.colorItems.get(position)).put("KEY_NAME_SELECT", 1);
      } else {
         iconView.setBackgroundResource(DrawableRes.unselectedBackground);
         ((Map)this.colorItems.get(position)).put("KEY_NAME_SELECT", unselected);
      }

      // Outside easy mode taps accumulate; in easy mode loadItems leaves every flag 0, so this tap
      // leaves exactly one selected and returnSelection returns it.
      if (!easyMode) {
         int selectedCount = 0;

         // Counted after the toggle, so a fifth pick gives 5 and is undone below; unselecting can
         // never reach the limit.
         for (; countIndex < this.iconItems.size(); countIndex++) {
            if (((Integer)((Map)this.iconItems.get(countIndex)).get("KEY_NAME_SELECT")).intValue() == 1) {
               selectedCount++;
            }
         }

         // At most four icons can be selected; undo the selection that went over.
         if (selectedCount >= 5) {
            ((Map)this.iconItems.get(matchIndex)).put("KEY_NAME_SELECT", unselected);
            ((Map)this.colorItems.get(position)).put("KEY_NAME_SELECT", unselected);
            iconView.setBackgroundResource(DrawableRes.unselectedBackground);
            this.navigator.showShortToast(this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.selectionLimitMessage), this.getActivity());
         }

         // Returns to the type list after every tap, where a null type does not apply the scroll
         // position; the preview and type grid are rebuilt so their marks match iconItems.
         this.showIconGrid(null, this.iconGrid.getFirstVisiblePosition());
         this.updateSelectedPreview(this.iconItems);
         this.showColorGrid();
      } else {
         this.returnSelection();
      }
   }

   /**
    * items is the list captured when showColorGrid built its adapter, so position maps to the
    * tapped type; its resource id is turned back into an IconType to open that type's colors.
    */
   private void onColorClicked(List items, AdapterView parent, View itemView, int position, long id) {
      DebugLog.logMethod();
      this.showIconGrid(Constants.IconType.fromResourceId((Integer)((Map)items.get(position)).get("ICON_RESOURCES_KEY_NAME")), this.iconGrid.getFirstVisiblePosition());
   }

   /**
    * Handles the primary-pick result from the child dialog; anything but RESULT_OK leaves this
    * dialog open with the selection unchanged.
    */
   private void onPrimaryResult(String requestKey, Bundle result) {
      if (result.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
         int primaryIcon = result.getInt("RETURN_ICON_RESOURCES_PRIMARY", 0);
         int primaryColor = result.getInt("RETURN_ICON_COLOR_PRIMARY", 0);
         Bundle response = new Bundle();
         int primaryIndex = 0;

         // Finds the last slot holding the chosen pair; if none matches, primaryIndex stays 0 and
         // the order is kept.
         for (int index = 0; index < this.selectedIcons.length; index++) {
            if (this.selectedIcons[index] == primaryIcon && this.selectedColors[index] == primaryColor) {
               primaryIndex = index;
            }
         }

         // Move the chosen primary icon to the front, shifting the ones before it back.
         if (primaryIndex != 0) {
            // Example: icons [a, b, c, 0] with c chosen at index 2; copying two entries one slot
            // right gives [a, a, b, 0], then writing c at 0 gives [c, a, b, 0]. Slots after
            // primaryIndex are untouched.
            System.arraycopy(this.selectedIcons, 0, this.selectedIcons, 1, primaryIndex);
            this.selectedIcons[0] = primaryIcon;
            System.arraycopy(this.selectedColors, 0, this.selectedColors, 1, primaryIndex);
            this.selectedColors[0] = primaryColor;
         }

         response.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
         response.putIntArray("RETURN_ICON_RESOURCES_LIST", this.selectedIcons);
         response.putIntArray("RETURN_ICON_COLOR_LIST", this.selectedColors);
         response.putInt("RETURN_PRIMARY_DATA_ID", result.getInt("RETURN_PRIMARY_DATA_ID", 0));
         // Routed the same way as the single-pick case in returnSelection, under the same request
         // key.
         if (this.getInputArgs().getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity)this.getActivity()).onFragmentResult("ICON_DIALOG_REQUEST_KEY", response);
         } else {
            this.getParentFragmentManager().setFragmentResult("ICON_DIALOG_REQUEST_KEY", response);
         }

         this.dismiss();
      }
   }

   /**
    * Acts only on the back key's ACTION_UP and consumes it, stepping from a type's colors back to
    * the type list, or calling the inherited sendResult and dismissing when already on the type
    * list; other keys and ACTION_DOWN return false for default handling.
    */
   private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
         if (this.iconGrid.getVisibility() == View.VISIBLE) {
            int firstPosition = this.iconGrid.getFirstVisiblePosition();
            this.showIconGrid(null, firstPosition);
            this.updateSelectedPreview(this.iconItems);
            this.showColorGrid();
         } else {
            super.sendResult();
            this.dismiss();
         }

         return true;
      }

      return false;
   }

   /**
    * Switches between the two levels: a null type shows the type list, any other type shows one
    * entry per color of that type. The confirm button appears only on the type list and never in
    * easy mode.
    */
   private void showIconGrid(Constants.IconType iconType, int scrollPosition) {
      DebugLog.logMethod();
      if (iconType == null) {
         this.updateSelectedPreview(this.iconItems);
         // Clearing the adapter drops the old per-type cells while iconGrid is hidden.
         this.iconGrid.setAdapter(null);
         this.titleText.setText(this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.iconTypeTitle));
         this.colorGrid.setVisibility(View.VISIBLE);
         this.iconGrid.setVisibility(View.GONE);
         if (!this.navigator.isEasyMode(this.getContext())) {
            this.confirmButton.setVisibility(View.VISIBLE);
         }
      } else {
         this.titleText.setText(this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.iconColorTitle));
         this.colorGrid.setVisibility(View.GONE);
         this.iconGrid.setVisibility(View.VISIBLE);
         this.confirmButton.setVisibility(View.GONE);
         // Captured once for the click listener below, so a mode change reaches taps only after
         // this grid is rebuilt.
         boolean easyMode = this.navigator.isEasyMode(this.getContext());
         this.colorItems = new ArrayList();
         Constants.IconColor[] colors = Constants.IconColor.values();
         int colorCount = colors.length;

         for (int colorIndex = 0; colorIndex < colorCount; colorIndex++) {
            Constants.IconColor color = colors[colorIndex];
            Map item = new HashMap();
            item.put("ICON_RESOURCES_KEY_NAME", iconType.getResourceId());
            item.put("ICON_COLOR_KEY_NAME", color.getColorValue());
            Iterator iterator = this.iconItems.iterator();

            // Sets 1 only when a selected iconItems entry has this type and color and easy mode is
            // off; a match in easy mode falls through to 0, as does running out of entries.
            while (true) {
               if (iterator.hasNext()) {
                  Map iconItem = (Map)iterator.next();
                  if (((Integer)iconItem.get("KEY_NAME_SELECT")).intValue() != 1
                     || ((Integer)iconItem.get("ICON_RESOURCES_KEY_NAME")).intValue() != iconType.getResourceId()
                     || ((Integer)iconItem.get("ICON_COLOR_KEY_NAME")).intValue() != color.getColorValue()) {
                     continue;
                  }

                  if (!this.navigator.isEasyMode(this.getContext())) {
                     item.put("KEY_NAME_SELECT", 1);
                     break;
                  }
               }

               item.put("KEY_NAME_SELECT", 0);
               break;
            }

            this.colorItems.add(item);
         }

         // IconGridAdapter.getView draws each cell from the maps in colorItems.
         IconGridAdapter adapter = new IconGridAdapter(
            this.getActivity(), this.colorItems, LayoutIds.iconGridItem, new String[]{"ICON_RESOURCES_KEY_NAME", "ICON_COLOR_KEY_NAME", "KEY_NAME_SELECT"}, new int[]{0}
         );
         this.iconGrid.setAdapter(adapter);
         this.iconGrid.setOnItemClickListener((parent, itemView, position, id) -> onIconClicked(easyMode, parent, itemView, position, id));
         if (!easyMode) {
            this.updateSelectedPreview(this.iconItems);
         }

         // Position 0 is where a new adapter starts, so setSelection is skipped for it.
         if (scrollPosition != 0) {
            this.iconGrid.setSelection(scrollPosition);
         }
      }
   }

   /**
    * Rebuilds the type list: one entry per IconType.all(), drawn in orange, flagged 1 when any
    * color of that type is selected in iconItems outside easy mode. items is final so the click
    * listener keeps the list behind this adapter.
    */
   private void showColorGrid() {
      DebugLog.logMethod();
      final List items = new ArrayList();

      for (Constants.IconType iconType : Constants.IconType.all()) {
         Map item = new HashMap();
         item.put("ICON_RESOURCES_KEY_NAME", iconType.getResourceId());
         item.put("ICON_COLOR_KEY_NAME", Constants.IconColor.ORANGE.getColorValue());
         Iterator iterator = this.iconItems.iterator();

         while (true) {
            if (iterator.hasNext()) {
               Map iconItem = (Map)iterator.next();
               // Only type and flag are compared, not color, so any selected color of the type
               // marks its entry.
               if (((Integer)iconItem.get("KEY_NAME_SELECT")).intValue() != 1 || ((Integer)iconItem.get("ICON_RESOURCES_KEY_NAME")).intValue() != iconType.getResourceId()) {
                  continue;
               }

               if (!this.navigator.isEasyMode(this.getContext())) {
                  item.put("KEY_NAME_SELECT", 1);
                  break;
               }
            }

            item.put("KEY_NAME_SELECT", 0);
            break;
         }

         items.add(item);
      }

      IconGridAdapter adapter = new IconGridAdapter(
         this.getActivity(), items, LayoutIds.iconGridItem, new String[]{"ICON_RESOURCES_KEY_NAME", "ICON_COLOR_KEY_NAME", "KEY_NAME_SELECT"}, new int[]{0}
      );
      this.colorGrid.setAdapter(adapter);
      this.colorGrid.setOnItemClickListener((parent, itemView, position, id) -> onColorClicked(items, parent, itemView, position, id));
   }

   public static IconPickerDialogFragment newInstance() {
      DebugLog.logMethod();
      return new IconPickerDialogFragment();
   }

   /**
    * Registered on the child fragment manager with this fragment as lifecycle owner, so results
    * under the primary key go to onPrimaryResult.
    */
   private void registerResultListener() {
      DebugLog.logMethod();
      this.getChildFragmentManager().setFragmentResultListener("ICON_PRIMARY_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> onPrimaryResult(requestKey, bundle));
   }

   /**
    * Rebuilds iconItems with one entry per type and color pair. With reset false, pairs listed in
    * the SELECT_ICONS arguments start selected outside easy mode; reset true ignores the arguments
    * and clears every flag.
    */
   private void loadItems(boolean reset) {
      DebugLog.logMethod();
      Constants.IconType[] iconTypes = Constants.IconType.all();
      Constants.IconColor[] colors = Constants.IconColor.values();
      this.iconItems = new ArrayList();
      // Both arrays are indexed by the same argIndex, so when reset is false the color array must
      // be at least as long as the icon array.
      int[] selectedIconArgs = this.getArguments().getIntArray("SELECT_ICONS_RESOURCES_NAME");
      int[] selectedColorArgs = this.getArguments().getIntArray("SELECT_ICONS_COLOR_NAME");
      Integer unselected = 0;

      for (Constants.IconType iconType : iconTypes) {
         int colorCount = colors.length;

         for (int colorIndex = 0; colorIndex < colorCount; colorIndex++) {
            Constants.IconColor color = colors[colorIndex];
            Map item = new HashMap();
            item.put("ICON_RESOURCES_KEY_NAME", iconType.getResourceId());
            item.put("ICON_COLOR_KEY_NAME", color.getColorValue());
            if (!reset) {
               int argIndex = 0;

               // Scans the argument pairs for this type and color; a match sets 1 unless in easy
               // mode, and a match in easy mode or no match leaves 0.
               while (true) {
                  if (argIndex < selectedIconArgs.length) {
                     if (selectedIconArgs[argIndex] != iconType.getResourceId() || selectedColorArgs[argIndex] != color.getColorValue()) {
                        argIndex++;
                        continue;
                     }

                     if (!this.navigator.isEasyMode(this.getContext())) {
                        item.put("KEY_NAME_SELECT", 1);
                        break;
                     }
                  }

                  item.put("KEY_NAME_SELECT", unselected);
                  break;
               }
            } else {
               item.put("KEY_NAME_SELECT", unselected);
            }

            this.iconItems.add(item);
         }
      }
   }

   /**
    * Fills preview slots with the flagged entries of items in list order and hides the rest; the
    * header text shows and the nav buttons are disabled only when nothing is selected. More than
    * four flagged entries would run past iconViews, which the limit in onIconClicked prevents.
    */
   private void updateSelectedPreview(List items) {
      DebugLog.logMethod();
      int shownCount = 0;

      int index;
      for (index = 0; index < items.size(); index++) {
         if (((Integer)((Map)items.get(index)).get("KEY_NAME_SELECT")).intValue() == 1) {
            this.iconViews[shownCount].applyIcon(
                    (Integer)((Map)items.get(index)).get("ICON_RESOURCES_KEY_NAME"), (Integer)((Map)items.get(index)).get("ICON_COLOR_KEY_NAME"), true
            );
            this.iconViews[shownCount].setBackground(ResourcesCompat.getDrawable(this.getResources(), DrawableRes.previewBackground, this.getActivity().getTheme()));
            this.iconViews[shownCount].setVisibility(View.VISIBLE);
            this.iconViews[shownCount].refresh();
            shownCount++;
         }
      }

      IconSlot[] slots = this.iconViews;

      // Remaining slots get a placeholder icon and are hidden.
      for (index = shownCount; index < slots.length; index++) {
         slots[index].applyIcon(Constants.IconType.FIRE.getResourceId(), Constants.IconColor.BLACK.getColorValue(), true);
         this.iconViews[index].setBackground(ResourcesCompat.getDrawable(this.getResources(), DrawableRes.previewBackground, this.getActivity().getTheme()));
         this.iconViews[index].setVisibility(View.GONE);
         // The INVISIBLE call comes last and wins, so empty slots keep their layout space rather
         // than collapsing.
         this.iconViews[index].setVisibility(View.INVISIBLE);
         this.iconViews[index].refresh();
      }

      if (shownCount != 0) {
         this.headerViews.setVisibility(View.GONE);
         this.navButtons.setAvailable(true);
      } else {
         this.headerViews.setVisibility(View.VISIBLE);
         this.navButtons.setAvailable(false);
      }
   }

   /**
    * onCreateDialog passes this.dialog, so targetDialog and this.dialog are the same dialog here.
    */
   private void bindViews(Dialog targetDialog) {
      DebugLog.logMethod();
      this.iconGrid = this.dialog.findViewById(ResourceIds2.iconGrid);
      this.colorGrid = this.dialog.findViewById(ResourceIds2.colorGrid);
      this.confirmButton = this.dialog.findViewById(ResourceIds2.confirmButton);
      this.titleText = this.dialog.findViewById(ResourceIds2.titleText);
      // navButtons wraps the two reset buttons, which onClick treats alike: both clear the whole
      // selection.
      this.navButtons = new NavButtons(targetDialog.findViewById(ResourceIds2.primaryResetButton), targetDialog.findViewById(ResourceIds2.secondaryResetButton));
      this.headerViews.bind(this.dialog.findViewById(ResourceIds2.headerTextPrimary), this.dialog.findViewById(ResourceIds2.headerTextSecondary));
      this.footerLayouts.bind(this.dialog.findViewById(ResourceIds2.primaryPaneLayout), this.dialog.findViewById(ResourceIds2.secondaryPaneLayout));
      this.iconViews[0] = new IconSlot(targetDialog.findViewById(ResourceIds2.previewIcon1), targetDialog.findViewById(ResourceIds2.previewIconSub1));
      this.iconViews[1] = new IconSlot(targetDialog.findViewById(ResourceIds2.previewIcon2), targetDialog.findViewById(ResourceIds2.previewIconSub2));
      this.iconViews[2] = new IconSlot(targetDialog.findViewById(ResourceIds2.previewIcon3), targetDialog.findViewById(ResourceIds2.previewIconSub3));
      this.iconViews[3] = new IconSlot(targetDialog.findViewById(ResourceIds2.previewIcon4), targetDialog.findViewById(ResourceIds2.previewIconSub4));
      // In easy mode the footer panes and confirm button are hidden, and neither confirm nor
      // navButtons gets this fragment as listener.
      if (this.navigator.isEasyMode(this.getContext())) {
         this.footerLayouts.setVisibility(View.GONE);
         this.confirmButton.setVisibility(View.GONE);
         super.updatePanesAt(8);
      } else {
         super.updatePanes();
         // Confirm and navButtons both route to onClick in this class.
         this.confirmButton.setOnClickListener(this);
         this.navButtons.setListener(this);
      }
   }

   /**
    * Order matters: this.dialog must be set before bindViews looks views up through it, and
    * loadItems must fill iconItems before showIconGrid and showColorGrid read it. bindButtons is
    * called here because the base class reaches only the parent version through super, so this
    * override's back handling is attached only by this call.
    */
   @Override
   public Dialog onCreateDialog(Bundle savedState) {
      DebugLog.logMethod();
      Dialog baseDialog = super.createIconDialog(savedState, "ICON_DIALOG_REQUEST_KEY");
      this.dialog = super.setTitleAndReturn(this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.iconDialogTitle), baseDialog);
      this.bindViews(this.dialog);
      this.bindButtons(this.dialog);
      this.loadItems(false);
      this.showIconGrid(null, 0);
      this.showColorGrid();
      this.registerResultListener();
      return this.dialog;
   }

   /**
    * Reset buttons clear every flag and return to the type list; the back button steps back one
    * level or sends the inherited result and closes, as onDialogKey does for the back key; confirm
    * returns the selection; other views go to the parent's onClick.
    */
   @Override
   public void onClick(View view) {
      DebugLog.logMethod();
      DebugLog.logViewEvent(view, this.getContext());
      int viewId = view.getId();
      if (viewId != ResourceIds2.primaryResetButton && viewId != ResourceIds2.secondaryResetButton) {
         if (viewId == ResourceIds2.backButton) {
            if (this.iconGrid.getVisibility() == View.VISIBLE) {
               // viewId is reused here to hold the scroll position once the id has been checked.
               viewId = this.iconGrid.getFirstVisiblePosition();
               this.showIconGrid(null, viewId);
               this.updateSelectedPreview(this.iconItems);
               this.showColorGrid();
            } else {
               super.sendResult();
               this.dismiss();
            }
         } else if (viewId == ResourceIds2.confirmButton) {
            this.returnSelection();
         } else {
            super.onClick(view);
         }
      } else {
         this.loadItems(true);
         viewId = this.iconGrid.getFirstVisiblePosition();
         this.showIconGrid(null, viewId);
         this.showColorGrid();
      }
   }

   /**
    * After a configuration change, refreshes the header text and panes, then rebuilds the preview
    * and returns to the type list.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.headerViews.setText(this.navigator.getThemeString(this.getActivity().getTheme(), ResourceIds.emptySelectionText));
      if (!this.navigator.isEasyMode(this.getContext())) {
         super.updatePanes();
      }

      List items = this.iconItems;
      // iconItems is still null before onCreateDialog runs, so the preview is rebuilt only once items exist,
      // and never in easy mode.
      if (items != null && !items.isEmpty() && !this.navigator.isEasyMode(this.getContext())) {
         this.updateSelectedPreview(this.iconItems);
         this.showIconGrid(null, 0);
      }
   }

   /**
    * Wires the back button to onClick and the dialog's key events to onDialogKey, so the on-screen
    * and hardware back act alike; returns the same dialog for chaining.
    */
   @Override
   protected Dialog bindButtons(Dialog targetDialog) {
      DebugLog.logMethod();
      targetDialog.findViewById(ResourceIds2.backButton).setOnClickListener(this);
      targetDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onDialogKey(dialogInterface, keyCode, event));
      return targetDialog;
   }
}
