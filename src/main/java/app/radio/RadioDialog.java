/*
 * Shows a single-choice list dialog and reports the chosen row's id and title. The configure
 * methods pack ids, names, optional sub-texts, images, a header, a help id and an image size into
 * the fragment's arguments. When the dialog is created, onCreateDialog binds the views, then
 * setupList turns the arguments into row maps and preselects the row whose id matches the primary
 * data. Pressing OK sends the checked row's id and title, with the button id and secondary data
 * echoed back, either to the activity or as a fragment result.
 */
package app.radio;

import android.app.Activity;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.IntegerIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioDialog extends InputDialogFragment implements View.OnClickListener {
    /**
     * Pixel sizes for row icons. The chosen value is stored under INPUT_IMAGE_HEIGHT, and
     * RadioAdapter uses it as both the maximum height and the maximum width.
     */
    public enum ImageSize {
        SMALL(100),
        MIDDLE(300),
        LARGE(400);

        ImageSize(int size) {
            DebugLog.logMethod();
            this.pixels = size;
        }

        public int getPixels() {
            DebugLog.logMethod();
            return pixels;
        }
        final int pixels;
    }
    private LinearLayout helpLayout;
    private LinearLayout headerLayout;
    private CustomTextView headerText;
    private CustomTextView detailText;
    /**
     * Row maps that are shared with RadioAdapter. Each map's index equals its list position, which
     * lets onClick and showDetail look up the checked row directly.
     */
    private final List dataList = new ArrayList();
    private ListView listView;

    /**
     * Reads the checked row rather than the clicked position; in single-choice mode the ListView
     * marks the clicked row as checked before it calls this listener. As a result, the detail text
     * updates in normal mode as well.
     */
    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        this.showDetail((String)((Map)this.dataList.get(this.listView.getCheckedItemPosition())).get("TITLE_TEXT_KEY_NAME"));
    }

    /**
     * Needs bindViews to have run first, because it writes to headerLayout, listView and
     * helpLayout. The length of ids sets the row count, and names must be at least as long.
     * Sub-texts and images are read by the same index whenever their arrays are non-empty.
     */
    private void setupList() {
        DebugLog.logMethod();
        boolean easyMode = this.navigator.isEasyMode(this.getActivity());
        String header = this.getArguments().getString("INPUT_HEADER_TEXT", (String)null);
        int[] ids = this.getArguments().getIntArray("INPUT_DATA_ID_LIST");
        int[] images = this.getArguments().getIntArray("INPUT_DATA_IMAGE_LIST");
        String[] names = this.getArguments().getStringArray("INPUT_DATA_NAME_LIST");
        String[] subNames = this.getArguments().getStringArray("INPUT_DATA_SUB_NAME_LIST");
        // Clearing first means that building the list again does not leave earlier rows behind.
        this.dataList.clear();
        if (header != null) {
            this.headerLayout.setVisibility(View.VISIBLE);
            this.headerText.setText(header);
        } else {
            this.headerLayout.setVisibility(View.GONE);
        }
        // -1 means no row's id matched the primary data, so nothing is preselected.
        int checkedIndex = -1;
        for(int i = 0; i < ids.length; ++i) {
            Map item = new HashMap();
            item.put("ID_KEY_NAME", ids[i]);
            item.put("TITLE_TEXT_KEY_NAME", names[i]);
            item.put("EASY_FLG_NAME", easyMode);
            // The same left or right placement flag is copied into every row.
            item.put("ICON_LEFT_FLG_KEY_NAME", this.getArguments().getBoolean("INPUT_IMAGE_LEFT_FLG", false));
            if (this.getArguments().getStringArray("INPUT_DATA_SUB_NAME_LIST") != null && this.getArguments().getStringArray("INPUT_DATA_SUB_NAME_LIST").length != 0) {
                item.put("SUB_TEXT_KEY_NAME", subNames[i]);
            } else {
                item.put("SUB_TEXT_KEY_NAME", (Object)null);
            }
            if (this.getArguments().getIntArray("INPUT_DATA_IMAGE_LIST") != null && this.getArguments().getIntArray("INPUT_DATA_IMAGE_LIST").length != 0) {
                item.put("ICON_KEY_NAME", images[i]);
            } else {
                item.put("ICON_KEY_NAME", 0);
            }
            this.dataList.add(item);
            // getInt returns 0 when the key is missing. If several ids match, the last one wins;
            // for example, with ids {5, 7, 5} and primary data 5, checkedIndex ends at 2.
            if (ids[i] == this.getArguments().getInt("INPUT_PRIMARY_DATA")) {
                checkedIndex = i;
            }
        }

        // The from and to arrays satisfy SimpleAdapter's constructor, but RadioAdapter.getView
        // binds each row from the map keys itself.
        RadioAdapter adapter = new RadioAdapter(this.getActivity(), this.dataList, LayoutIds.radioListItem, new String[]{"TITLE_TEXT_KEY_NAME", "SUB_TEXT_KEY_NAME", "ICON_KEY_NAME"}, new int[]{ResourceIds2.radioItemTitle, ResourceIds2.radioItemSubText, ResourceIds2.radioItemIcon});
        adapter.setImageSize((RadioDialog.ImageSize)this.getArguments().getSerializable("INPUT_IMAGE_HEIGHT"));
        adapter.setScaleType((ImageView.ScaleType)this.getArguments().getSerializable("INPUT_IMAGE_SCALE_TYPE"));
        this.listView.setAdapter(adapter);
        // 1 is CHOICE_MODE_SINGLE, so at most one row is checked at a time, and that row is the
        // one OK returns.
        this.listView.setChoiceMode(1);
        if (checkedIndex != -1) {
            this.listView.setItemChecked(checkedIndex, true);
            // setSelection scrolls the list so the preselected row is visible.
            this.listView.setSelection(checkedIndex);
        }

        // In easy mode, the help area is shown, and a preselected row's title is put into it right
        // away.
        if (this.navigator.isEasyMode(this.getActivity())) {
            if (checkedIndex != -1) {
                this.showDetail((String)((Map)this.dataList.get(this.listView.getCheckedItemPosition())).get("TITLE_TEXT_KEY_NAME"));
            }
            this.helpLayout.setVisibility(View.VISIBLE);
        } else {
            this.helpLayout.setVisibility(View.GONE);
        }
        RadioDialog self = this;
        // Item clicks are passed to onListItemClick through the captured dialog reference.
        this.listView.setOnItemClickListener((view, view1, i, l) -> {
            self.onListItemClick(view,view1,i,l);
        });
    }

    public static RadioDialog newInstance() {
        DebugLog.logMethod();
        return new RadioDialog();
    }

    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        this.headerLayout = dialog.findViewById(ResourceIds2.radioHeaderLayout);
        this.headerText = dialog.findViewById(ResourceIds2.radioHeaderText);
        this.helpLayout = dialog.findViewById(ResourceIds2.radioDetailLayout);
        this.detailText = dialog.findViewById(ResourceIds2.radioDetailText);
        this.listView = dialog.findViewById(ResourceIds2.radioListView);
        dialog.findViewById(ResourceIds2.dialogOkButton).setOnClickListener(this);
        BaseBundle args = this.getArguments();
        if (args != null) {
            // -1 marks the absence of help, and the shorter configure variants pass exactly that;
            // any other value shows the action button.
            int helpData = args.getInt("INPUT_HELP_DATA", -1);
            if (helpData != -1) {
                super.showActionButton(helpData);
            }
        }
    }

    // Shows the selected title, cut to the configured maximum length.
    private void showDetail(String text) {
        DebugLog.logMethod();
        int maxLength = this.getResources().getInteger(IntegerIds.radioDetailMaxLength);
        // For example, if the configured maximum were 20, a 30-character title would keep its
        // first 20 characters before being formatted as HTML.
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength) + "";
        }
        this.detailText.setHtmlText(this.navigator.buildHtmlText(this.getActivity().getTheme(), StringIds.radioDetailFormat, text));
    }

    /**
     * Like every configure variant, this one writes its arguments into the dialog it is given and
     * returns that dialog, not this instance. It forwards to configureWithHelp with help data -1.
     */
    public RadioDialog configure(RadioDialog dialog, int buttonId, int primaryData, int secondaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft, String header) {
        DebugLog.logMethod();
        return this.configureWithHelp(dialog, buttonId, primaryData, secondaryData, title, ids, names, subNames, images, imageLeft, header, -1);
    }

    public RadioDialog configureWithHelp(RadioDialog dialog, int buttonId, int primaryData, int secondaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft, String header, int helpData) {
        DebugLog.logMethod();
        // Uses MIDDLE (300 px) as the icon size when the caller does not choose one.
        return this.configureAll(dialog, buttonId, primaryData, secondaryData, title, ids, names, subNames, images, imageLeft, header, helpData, RadioDialog.ImageSize.MIDDLE);
    }

    /**
     * The end point of every configure chain, and the only one that builds the Bundle. It must run
     * before the dialog is shown, because onCreateDialog and setupList read these keys.
     */
    public RadioDialog configureAll(RadioDialog dialog, int buttonId, int primaryData, int secondaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft, String header, int helpData, RadioDialog.ImageSize imageSize) {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        args.putInt("INPUT_BTN_ID", buttonId);
        args.putInt("INPUT_PRIMARY_DATA", primaryData);
        args.putInt("INPUT_SECONDARY_DATA", secondaryData);
        args.putString("TITLE_NAME", title);

        args.putIntArray("INPUT_DATA_ID_LIST", ids);
        args.putStringArray("INPUT_DATA_NAME_LIST", names);
        args.putStringArray("INPUT_DATA_SUB_NAME_LIST", subNames);
        args.putIntArray("INPUT_DATA_IMAGE_LIST", images);
        args.putBoolean("INPUT_IMAGE_LEFT_FLG", imageLeft);
        args.putString("INPUT_HEADER_TEXT", header);

        args.putInt("INPUT_HELP_DATA", helpData);
        args.putSerializable("INPUT_IMAGE_HEIGHT", imageSize);
        dialog.setArguments(args);
        return dialog;
    }

    public RadioDialog configureSimple(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names) {
        DebugLog.logMethod();
        // For example, configureSimple(d, 3, 7, "Pick", ids, names) ends in configureAll with null
        // sub-texts, null images, left flag false, secondary 0, header null, help -1 and size
        // MIDDLE.
        return this.configureWithImages(dialog, buttonId, primaryData, title, ids, names, (String[])null, (int[])null);
    }

    public RadioDialog configureWithSubText(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names, String[] subNames) {
        DebugLog.logMethod();
        return this.configureWithImages(dialog, buttonId, primaryData, title, ids, names, subNames, (int[])null);
    }

    public RadioDialog configureWithImages(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names, String[] subNames, int[] images) {
        DebugLog.logMethod();
        return this.configureWithImageLeft(dialog, buttonId, primaryData, title, ids, names, subNames, images, false);
    }

    public RadioDialog configureWithImageLeft(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft) {
        DebugLog.logMethod();
        // Secondary data defaults to 0 and no header is shown.
        return this.configure(dialog, buttonId, primaryData, 0, title, ids, names, subNames, images, imageLeft, (String)null);
    }

    public RadioDialog configureWithHeader(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft, String header) {
        DebugLog.logMethod();
        return this.configure(dialog, buttonId, primaryData, 0, title, ids, names, subNames, images, imageLeft, header);
    }

    public RadioDialog configureWithImageSize(RadioDialog dialog, int buttonId, int primaryData, String title, int[] ids, String[] names, String[] subNames, int[] images, boolean imageLeft, String header, RadioDialog.ImageSize imageSize) {
        DebugLog.logMethod();
        // Lets the caller set the image size while help stays off (-1) and secondary data stays 0.
        return this.configureAll(dialog, buttonId, primaryData, 0, title, ids, names, subNames, images, imageLeft, header, -1, imageSize);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The content layout has to be set before bindViews looks up its views, and the request
        // key given here is the same one onClick later uses for the result.
        dialog = super.setContentLayout(LayoutIds.radioDialog, dialog, "RADIO_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);
        dialog = super.setTitleAndReturn(this.getArguments().getString("TITLE_NAME"), dialog);
        this.bindViews(dialog);
        this.setupList();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view,getContext());
        int viewId = view.getId();
        if (viewId == ResourceIds2.dialogOkButton) {
            // Pressing OK with nothing checked does nothing, and the dialog stays open.
            if (this.listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                return; // no row is checked yet, so there is no choice to return
            }
            BaseBundle input = this.getInputArgs();
            Bundle result = new Bundle();
            result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);

            result.putInt("RETURN_BTN_ID", input.getInt("INPUT_BTN_ID"));
            // The returned primary data is the checked row's id, not its list position; the title
            // goes with it as RETURN_DATA_TEXT.
            result.putInt("RETURN_PRIMARY_DATA_ID", (Integer)((Map)this.dataList.get(this.listView.getCheckedItemPosition())).get("ID_KEY_NAME"));
            result.putInt("RETURN_SECONDARY_DATA_ID", input.getInt("INPUT_SECONDARY_DATA"));
            result.putString("RETURN_DATA_TEXT", (String)((Map)this.dataList.get(this.listView.getCheckedItemPosition())).get("TITLE_TEXT_KEY_NAME"));
            // This flag decides where the result goes: with it set, the hosting BaseActivity gets
            // the result directly; otherwise the parent fragment manager delivers it under the
            // request key.
            if (input.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity)this.getActivity()).onFragmentResult("RADIO_DIALOG_REQUEST_KEY", result);
            } else {
                this.getParentFragmentManager().setFragmentResult("RADIO_DIALOG_REQUEST_KEY", result);
            }

            // Dismisses only after the result has been delivered; other clicks are passed to the
            // base dialog's handler.
            this.dismiss();
        } else {
            super.onClick(view);
        }

    }
}
