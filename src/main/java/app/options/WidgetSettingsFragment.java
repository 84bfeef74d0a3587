/*
 * Lets the user set up a home-screen widget in two variants, a normal one and a near one, and
 * shows a live preview of both. bindViews finds the views and wires listeners. loadWidgetSettings
 * copies the stored values into int fields and their labels, and refreshPreviews redraws both
 * preview panels from those fields. A tap opens a RadioDialog picker, and its result comes back
 * through a fragment result listener to handleDialogResult, which updates one field and redraws.
 * The fields are written back to settings on every pause, and an alarm refresh follows.
 */
package app.options;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.analytics.Constants;
import app.analytics.Constants.ColorStyle;
import app.analytics.Constants.DataType;
import app.analytics.Constants.DateStyle;
import app.analytics.Constants.DateType;
import app.analytics.Constants.DesignType;
import app.analytics.Constants.IconColor;
import app.analytics.Constants.IconKind;
import app.analytics.Constants.IconType;
import app.analytics.Constants.NearTimeType;
import app.analytics.Constants.TextSize;
import app.analytics.Constants.TouchType;
import app.analytics.Constants.WeekCountPlan;
import app.analytics.DebugLog;
import app.analytics.Preferences.PrefKey;
import app.base.BaseFragment;
import app.radio.RadioDialog;
import app.reminder.AlarmScheduler;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;
import com.evretor.trashmanagement.display.option.OptionActivity;

import java.util.Calendar;

/**
 * Acts as the click listener and the checked-change listener for every view it wires, and tells
 * events apart by view id. Most per-variant state sits in two-element arrays, with index 0 for the
 * normal widget and 1 for the near widget. Views are null until onViewCreated runs bindViews, so
 * every method that touches a view depends on that step having run first.
 */
public class WidgetSettingsFragment extends BaseFragment implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{

    /**
     * Argument key for the help flag, read in onCreate. If the arguments or the key are missing,
     * showHelp stays false.
     */
    private static final String WIDGET_HELP_FLG_BUNDLE_NAME = "WIDGET_HELP_FLG_BUNDLE_NAME";

    private CustomScrollView scrollView;
    private CustomTextView previewText;
    private EditText touchTypeEdit;
    private EditText designTypeEdit;
    private EditText dataTypeEdit;
    private EditText dateTypeEdit;
    private EditText iconTypeEdit;
    private EditText textSizeEdit;
    private EditText timeEdit;
    private CustomSwitch nearSwitch;
    private CustomTextView noticeText;
    private LinearLayout alarmRow;
    private LinearLayout nearRow;
    private LinearLayout designRow;
    private LinearLayout touchRow;
    private LinearLayout timeRow;
    private LinearLayout dateRow;
    private LinearLayout dataRow;
    private LinearLayout footerRow;
    private LinearLayout captionRow;
    private LinearLayout weekRow;
    private LinearLayout modeRow;
    /**
     * Whole near preview panel, kept as a field so refreshPreviews can hide or show it as one
     * unit.
     */
    private View nearPreviewPanel;
    private LinearLayout nearOptionRow;

    /**
     * Decides which option rows updateModeVisibility shows. It starts as normal simple, the mode
     * toggles switch it between simple and full, and loadWidgetSettings forces easy simple when
     * the app runs in easy mode.
     */
    private Constants.DisplayMode displayMode;
    /**
     * Index 0 is the simple toggle and index 1 the full toggle. onCheckedChanged makes them act as
     * a pair in which one stays checked.
     */
    private final CustomToggleButton[] modeButtons = new CustomToggleButton[2];

    /**
     * Each type field holds the id chosen in picker 1 to 6, is saved under its own key, and is
     * shown in its EditText as a label resolved from that id.
     */
    private int touchType;
    private int designType;
    private int dataType;
    private int dateType;
    private int iconType;
    private int textSizeType;

    // 0:通常 1:ニア
    private final LinearLayout[] borderToggleRows = new LinearLayout[2];
    /**
     * Edit fields that display the label of the colour chosen for each variant; the picked id
     * itself lives in the int arrays below.
     */
    private final EditText[] bgColorEdits = new EditText[2];
    private final EditText[] imageColorEdits = new EditText[2];
    private final EditText[] textColorEdits = new EditText[2];
    private final EditText[] saturdayColorEdits = new EditText[2];
    private final EditText[] sundayColorEdits = new EditText[2];
    private final CustomSwitch[] bgBorderSwitches = new CustomSwitch[2];
    private final CustomSwitch[] imageBorderSwitches = new CustomSwitch[2];
    /**
     * Values are ColorStyle ids, not ARGB colours. They are turned into real colours through
     * ColorStyle.colorRes and ResourcesCompat.getColor. These defaults last only until
     * loadWidgetSettings overwrites both slots.
     */
    private final int[] bgColors = new int[]{
            ColorStyle.WHITE.getValue(),
            ColorStyle.BLUE.getValue()
    };
    private final int[] imageBgColors = new int[]{
            ColorStyle.WHITE.getValue(),
            ColorStyle.BLUE.getValue()
    };
    private final int[] textColors = new int[]{
            ColorStyle.BLACK.getValue(),
            ColorStyle.RED.getValue()
    };
    private final int[] saturdayColors = new int[]{
            ColorStyle.BLUE.getValue(),
            ColorStyle.BLUE.getValue()
    };
    private final int[] sundayColors = new int[]{
            ColorStyle.RED.getValue(),
            ColorStyle.RED.getValue()
    };

    /**
     * Ids of the three day cells. Both preview panels use the same ids, so bindViews looks them up
     * under each panel separately to get two distinct sets of views.
     */
    private final int[] cellIds = {
            R.id._1st_cell,
            R.id._2nd_cell,
            R.id._3rd_cell
    };
    /**
     * Ids of the three status text views per panel. Slots 1 and 2 get sample texts in bindViews,
     * and all three take the image background in refreshPreviews.
     */
    private final int[] statusIds = {
            R.id.buy_text,
            R.id.buy_text_1,
            R.id.buy_text_2
    };
    /**
     * Three rows of four icon ids. bindViews fills iconViews[panel][row][column] in this exact
     * shape, and its sample drawable setup reaches up to row 2 and column 3, so the table must
     * keep at least that size.
     */
    private final int[][] iconIds = {
            {R.id.burn_1, R.id.bin_4, R.id.book_7, R.id.dish_10},
            {R.id.burn_2, R.id.bin_5, R.id.book_8, R.id.dish_11},
            {R.id.burn_3, R.id.bin_6, R.id.book_9, R.id.dish_12},
    };
    /**
     * Three rows of two layout ids. They are bound only into a local array in bindViews, which
     * hides slot 1 of the first two rows.
     */
    private final int[][] layoutIds = {
            {R.id.burn_3_id, R.id.dish_13_id},
            {R.id.burn_4_id, R.id.dish_14_id},
            {R.id.burn_5_id, R.id.dish_15_id}
    };
    private final LinearLayout[] headerRows = new LinearLayout[2];
    private final LinearLayout[] dividerRows = new LinearLayout[2];
    private final LinearLayout[] previewFrames = new LinearLayout[2];
    private final LinearLayout[] previewRows = new LinearLayout[2];
    private final TextView[] titleViews = new TextView[2];
    private final TextView[] labelViews = new TextView[2];
    private final TextView[] captionViews = new TextView[2];
    /**
     * The first index is the panel and the second picks the main line (0) or the sub line (1) of
     * that day cell.
     */
    private final TextView[][] firstDayViews = new TextView[2][2];
    private final TextView[][] secondDayViews = new TextView[2][2];
    private final TextView[][] thirdDayViews = new TextView[2][2];
    /**
     * bindViews replaces these arrays with ones sized from statusIds and iconIds, so they must be
     * changed together if the tables grow.
     */
    private TextView[][] statusViews = new TextView[2][2];
    private ImageView[][][] iconViews = new ImageView[2][3][4];
    /**
     * Both stay null until bindViews builds them, so refreshPreviews and updateModeVisibility must
     * not run before it.
     */
    private LinearLayout[] cardLayouts;
    private LinearLayout[][] cellLayouts;
    /**
     * Tapping one of these rows flips the matching border switch in onClick.
     */
    private final LinearLayout[] toggleRows = new LinearLayout[2];
    private final LinearLayout[] imageToggleRows = new LinearLayout[2];
    private final TextView[] bgColorPreviews = new TextView[2];
    private final TextView[] imageColorPreviews = new TextView[2];
    private final TextView[] textColorPreviews = new TextView[2];
    private final TextView[] saturdayPreviews = new TextView[2];
    private final TextView[] sundayPreviews = new TextView[2];
    /**
     * Id picked in dialog 17 and saved as the near time.
     */
    private int nearTimeType;
    /**
     * Set once in onCreate from the arguments and read in bindViews to decide whether the footer
     * rows are shown.
     */
    private boolean showHelp = false;

    /**
     * zeroValue and firstValue are used as indices 0 and 1 into the normal and near arrays, and as
     * start and end bounds of the per-panel loops.
     */
    private final int zeroValue = 0;
    private final int firstValue = 1;
    private final int secondValue = 1;

    /**
     * Fragments need a public no-argument constructor so FragmentManager can recreate them. These
     * defaults matter only until onViewCreated loads the stored values.
     */
    public WidgetSettingsFragment() {
        DebugLog.logMethod();
        displayMode = Constants.DisplayMode.NORMAL_SIMPLE_MODE;
        touchType = TouchType.TOP.getValue();
        designType = DesignType.NORMAL.getValue();
        dataType = DataType.NEAR.getValue();
        dateType = DateType.NAME.getValue();
        iconType = IconKind.PRIMARY.getValue();
        textSizeType = TextSize.NORMAL.getValue();
        nearTimeType = NearTimeType.TIME6.getValue();
    }

    private void updateModeVisibility() {
        DebugLog.logMethod();
        // Every row is hidden first, so that switching from full to simple never leaves full-only
        // rows on screen. Each mode then turns on only its own rows.
        setBottomRowsVisibility(View.GONE);
        nearOptionRow.setVisibility(View.GONE);
        designRow.setVisibility(View.GONE);
        touchRow.setVisibility(View.GONE);
        timeRow.setVisibility(View.GONE);
        dataRow.setVisibility(View.GONE);
        dateRow.setVisibility(View.GONE);
        borderToggleRows[zeroValue].setVisibility(View.GONE);
        borderToggleRows[firstValue].setVisibility(View.GONE);
        modeRow.setVisibility(View.GONE);
        alarmRow.setVisibility(View.GONE);
        footerRow.setVisibility(View.GONE);
        captionRow.setVisibility(View.GONE);
        nearRow.setVisibility(View.GONE);
        weekRow.setVisibility(View.GONE);
        switch (displayMode) {
            case NORMAL_FULL_MODE:
                designRow.setVisibility(View.VISIBLE);
                touchRow.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.VISIBLE);
                dataRow.setVisibility(View.VISIBLE);
                dateRow.setVisibility(View.VISIBLE);
                borderToggleRows[zeroValue].setVisibility(View.VISIBLE);
                borderToggleRows[firstValue].setVisibility(View.VISIBLE);
                modeRow.setVisibility(View.VISIBLE);
                alarmRow.setVisibility(View.VISIBLE);
                nearRow.setVisibility(View.VISIBLE);
                weekRow.setVisibility(View.VISIBLE);
                // Footer and caption rows follow the design type, which is the same rule
                // handleDialogResult applies when design picker 2 returns.
                if (designType == DesignType.NORMAL.getValue()) {
                    setBottomRowsVisibility(View.VISIBLE);
                }
                // The near option row follows the switch in both the full and simple modes.
                if (nearSwitch.isChecked()) {
                    nearOptionRow.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_SIMPLE_MODE:
                modeRow.setVisibility(View.VISIBLE);
                nearRow.setVisibility(View.VISIBLE);
                if (nearSwitch.isChecked()) {
                    nearOptionRow.setVisibility(View.VISIBLE);
                }
                break;
            // Easy mode shows only the time row, and it also hides the near preview row and the
            // preview frame inside the normal preview row.
            case EASY_SIMPLE_MODE:
                timeRow.setVisibility(View.VISIBLE);
                previewRows[firstValue].setVisibility(View.GONE);
                previewRows[zeroValue].findViewById(R.id.preview_frame).setVisibility(View.GONE);
                break;
        }
        // Runs after the switch, so it overrides all three modes. The near preview row is hidden,
        // the switch is forced off and disabled, and a notice explains why.
        if (appHelper.isNearDisabled(getActivity())) {
            previewRows[firstValue].setVisibility(View.GONE);
            nearSwitch.setChecked(false);
            nearSwitch.setEnabled(false);
            nearOptionRow.setVisibility(View.GONE);
            noticeText.setText(appHelper.textOf(this, R.string.widget_near_unavailable));
        }
    }

    /**
     * Returns an index into a backgrounds array from ColorStyle.backgroundsFor, and the caller
     * passes the cell index as widgetIndex. For example, on API 33 with borders on and the near
     * preview off, cell 0 gets LEFT_CUT, cell 1 NOT_CUT and cell 2 RIGHT_CUT, so the three cells
     * join into one framed strip.
     */
    private int resolveCutStyle(int widgetIndex, boolean enclosed) {
        DebugLog.logMethod();
        // Below API 31 every cell uses the NORMAL shape, whether or not borders are on.
        if (Build.VERSION.SDK_INT < 31){
            return ColorStyle.CutStyle.NORMAL.getValue();
        }
        // With borders on and the near preview showing, refreshPreviews hides cells 1 and 2 of
        // both panels. The single visible cell therefore takes the whole NORMAL shape rather than
        // a left cut. This condition must stay in step with the one that shows the near panel.
        if (enclosed){
            if (nearSwitch.isChecked() && !appHelper.isEasyMode(getActivity()) && !appHelper.isNearDisabled(getActivity())){
                return ColorStyle.CutStyle.NORMAL.getValue();
            }
        }else{
            // Without borders, every cell uses the uncut shape.
            return ColorStyle.CutStyle.NOT_CUT.getValue();
        }
        if (widgetIndex == zeroValue) {
            return ColorStyle.CutStyle.LEFT_CUT.getValue();
        }
        if (widgetIndex == firstValue) {
            return ColorStyle.CutStyle.NOT_CUT.getValue();
        }
        // Any index other than 0 or 1, which in practice means cell 2, gets the right-hand cut.
        return ColorStyle.CutStyle.RIGHT_CUT.getValue();
    }

    /**
     * Results with a RETURN_RESULT_ID other than RESULT_OK are dropped and change nothing. rowId is the
     * dialog id given when the dialog was opened: 1 to 6 are the type pickers, 7 to 11 the normal
     * colours, 12 to 16 the near colours, and 17 the near time. An unknown rowId changes no field
     * but still refreshes the previews.
     */
    private void handleDialogResult(String requestKey, Bundle data) {
        if (data.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        // A missing button id or data id reads as 0. Since no branch matches 0, such a result
        // changes no field and only triggers the refresh at the end.
        int rowId = data.getInt("RETURN_BTN_ID", 0);
        int selectedId = data.getInt("RETURN_PRIMARY_DATA_ID", 0);
        String selectedText = data.getString("RETURN_DATA_TEXT");
        if (rowId == 1) {
            touchType = selectedId;
            touchTypeEdit.setText(selectedText);
        } else if (rowId == 2) {
            designType = selectedId;
            designTypeEdit.setText(selectedText);
            // The footer and caption rows are shown only for the normal design, so picking a
            // different design hides them straight away.
            if (designType == DesignType.NORMAL.getValue()) {
                setBottomRowsVisibility(View.VISIBLE);
            } else {
                setBottomRowsVisibility(View.GONE);
            }
        } else if (rowId == 3) {
            dataType = selectedId;
            dataTypeEdit.setText(selectedText);
        } else if (rowId == 4) {
            dateType = selectedId;
            dateTypeEdit.setText(selectedText);
        } else if (rowId == 5) {
            iconType = selectedId;
            iconTypeEdit.setText(selectedText);
        } else if (rowId == 6) {
            textSizeType = selectedId;
            textSizeEdit.setText(selectedText);
        } else if (rowId == 7) {
            bgColors[zeroValue] = selectedId;
            bgColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(bgColors[zeroValue]), null));
            bgColorEdits[zeroValue].setText(selectedText);
            // In normal simple mode with the normal design, changing the background also resets
            // that variant's image background to TRANSPARENT_ON_BORDER. Its swatch and label are
            // updated to match, because that mode offers no separate image row.
            if (displayMode == Constants.DisplayMode.NORMAL_SIMPLE_MODE && designType == DesignType.NORMAL.getValue()) {
                imageBgColors[zeroValue] = ColorStyle.TRANSPARENT_ON_BORDER.getValue();
                imageColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[zeroValue]), null));
                imageColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(imageBgColors[zeroValue])));
            }
        } else if (rowId == 8) {
            imageBgColors[zeroValue] = selectedId;
            imageColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[zeroValue]), null));
            imageColorEdits[zeroValue].setText(selectedText);
        } else if (rowId == 9) {
            textColors[zeroValue] = selectedId;
            textColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(textColors[zeroValue]), null));
            textColorEdits[zeroValue].setText(selectedText);
        } else if (rowId == 10) {
            saturdayColors[zeroValue] = selectedId;
            saturdayPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(saturdayColors[zeroValue]), null));
            saturdayColorEdits[zeroValue].setText(selectedText);
        } else if (rowId == 11) {
            sundayColors[zeroValue] = selectedId;
            sundayPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(sundayColors[zeroValue]), null));
            sundayColorEdits[zeroValue].setText(selectedText);
        } else if (rowId == 12) {
            bgColors[firstValue] = selectedId;
            bgColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(bgColors[firstValue]), null));
            bgColorEdits[firstValue].setText(selectedText);
            if (displayMode == Constants.DisplayMode.NORMAL_SIMPLE_MODE && designType == DesignType.NORMAL.getValue()) {
                imageBgColors[firstValue] = ColorStyle.TRANSPARENT_ON_BORDER.getValue();
                imageColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[firstValue]), null));
                imageColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(imageBgColors[firstValue])));
            }
        } else if (rowId == 13) {
            imageBgColors[firstValue] = selectedId;
            imageColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[firstValue]), null));
            imageColorEdits[firstValue].setText(selectedText);
        } else if (rowId == 14) {
            textColors[firstValue] = selectedId;
            textColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(textColors[firstValue]), null));
            textColorEdits[firstValue].setText(selectedText);
        } else if (rowId == 15) {
            saturdayColors[firstValue] = selectedId;
            saturdayPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(saturdayColors[firstValue]), null));
            saturdayColorEdits[firstValue].setText(selectedText);
        } else if (rowId == 16) {
            sundayColors[firstValue] = selectedId;
            sundayPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(sundayColors[firstValue]), null));
            sundayColorEdits[firstValue].setText(selectedText);
        } else if (rowId == 17) {
            nearTimeType = selectedId;
            timeEdit.setText(selectedText);
        }
        // Every accepted result redraws both panels, so any picked value shows in the preview at
        // once.
        refreshPreviews();
    }

    private void saveWidgetSettings() {
        // Writes every type, colour and time field under its key. Values are the picker ids, and
        // loadWidgetSettings reads the same keys back.
        DebugLog.logMethod();
        settings.setInt(PrefKey.WIDGET_TOUCH, touchType);
        settings.setInt(PrefKey.WIDGET_DESIGN_TYPE, designType);
        settings.setInt(PrefKey.WIDGET_DATA_TYPE, dataType);
        settings.setInt(PrefKey.WIDGET_DATE_TYPE, dateType);
        settings.setInt(PrefKey.WIDGET_ICON_TYPE, iconType);
        settings.setInt(PrefKey.WIDGET_TEXT_SIZE, textSizeType);
        settings.setInt(PrefKey.WIDGET_NORMAL_BG_COLOR, bgColors[zeroValue]);
        settings.setInt(PrefKey.WIDGET_NORMAL_IMAGE_BG_COLOR, imageBgColors[zeroValue]);
        settings.setInt(PrefKey.WIDGET_NORMAL_TEXT_COLOR, textColors[zeroValue]);
        settings.setInt(PrefKey.WIDGET_NORMAL_SATURDAY_TEXT_COLOR, saturdayColors[zeroValue]);
        settings.setInt(PrefKey.WIDGET_NORMAL_SUNDAY_TEXT_COLOR, sundayColors[zeroValue]);
        settings.setInt(PrefKey.WIDGET_NEAR_TIME, nearTimeType);
        settings.setInt(PrefKey.WIDGET_NEAR_BG_COLOR, bgColors[firstValue]);
        settings.setInt(PrefKey.WIDGET_NEAR_IMAGE_BG_COLOR, imageBgColors[firstValue]);
        settings.setInt(PrefKey.WIDGET_NEAR_TEXT_COLOR, textColors[firstValue]);
        settings.setInt(PrefKey.WIDGET_NEAR_SATURDAY_TEXT_COLOR, saturdayColors[firstValue]);
        settings.setInt(PrefKey.WIDGET_NEAR_SUNDAY_TEXT_COLOR, sundayColors[firstValue]);
        // The near flag is written only while near is available. While it is disabled the switch
        // is forced off, but the stored choice is left as it was.
        if (!appHelper.isNearDisabled(getActivity())) {
            settings.setBoolean(PrefKey.WIDGET_NEAR_USE, nearSwitch.isChecked());
        }
        // In easy mode the four border flags are not written. The stored flags stay unset or
        // unchanged, and loadWidgetSettings then falls back to its easy-mode default of true.
        if (!appHelper.isEasyMode(getActivity())) {
            settings.setBoolean(PrefKey.WIDGET_NORMAL_BG_BORDER, bgBorderSwitches[zeroValue].isChecked());
            settings.setBoolean(PrefKey.WIDGET_NORMAL_IMAGE_BG_BORDER, imageBorderSwitches[zeroValue].isChecked());
            settings.setBoolean(PrefKey.WIDGET_NEAR_BG_BORDER, bgBorderSwitches[firstValue].isChecked());
            settings.setBoolean(PrefKey.WIDGET_NEAR_IMAGE_BG_BORDER, imageBorderSwitches[firstValue].isChecked());
        }
        // save runs once, after all the values have been set.
        settings.save();
    }

    //region リスナー登録
    private void registerResultListener() {
        // The listener is registered on the child fragment manager, which is the same manager
        // every picker is shown on, under the shared request key. Because this fragment is the
        // lifecycle owner, results are delivered only while it is at least started, and the
        // listener is dropped when it is destroyed. Registering in onCreate puts it in place
        // before any dialog can open.
        DebugLog.logMethod();
        getChildFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY", this, this::handleDialogResult);
    }
    //endregion

    private void loadWidgetSettings() {
        // Needs bindViews to have run, since it writes into the bound views. For each stored value
        // it sets the field, then the label text and, for colours, the swatch, so the screen
        // matches the fields before refreshPreviews draws.
        DebugLog.logMethod();
        touchType = settings.getInt(PrefKey.WIDGET_TOUCH);
        touchTypeEdit.setText(appHelper.textOf(this,TouchType.labelRes(touchType)));
        designType = settings.getInt(PrefKey.WIDGET_DESIGN_TYPE);
        designTypeEdit.setText(appHelper.textOf(this,DesignType.labelRes(designType)));
        dataType = settings.getInt(PrefKey.WIDGET_DATA_TYPE);
        dataTypeEdit.setText(appHelper.textOf(this,DataType.labelRes(dataType)));
        dateType = settings.getInt(PrefKey.WIDGET_DATE_TYPE);
        dateTypeEdit.setText(appHelper.textOf(this,DateType.labelRes(dateType)));
        iconType = settings.getInt(PrefKey.WIDGET_ICON_TYPE);
        iconTypeEdit.setText(appHelper.textOf(this,IconKind.labelRes(iconType)));
        textSizeType = settings.getInt(PrefKey.WIDGET_TEXT_SIZE);
        textSizeEdit.setText(appHelper.textOf(this,TextSize.labelRes(textSizeType)));
        bgColors[zeroValue] = settings.getInt(PrefKey.WIDGET_NORMAL_BG_COLOR);
        bgColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(bgColors[zeroValue])));
        bgColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(bgColors[zeroValue]), null));
        // When no border flag is stored, the default is true in easy mode and false otherwise.
        bgBorderSwitches[zeroValue].setChecked(settings.getBooleanOr(PrefKey.WIDGET_NORMAL_BG_BORDER, appHelper.isEasyMode(getActivity())));
        imageBgColors[zeroValue] = settings.getInt(PrefKey.WIDGET_NORMAL_IMAGE_BG_COLOR);
        imageColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(imageBgColors[zeroValue])));
        imageColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[zeroValue]), null));
        imageBorderSwitches[zeroValue].setChecked(settings.getBooleanOr(PrefKey.WIDGET_NORMAL_IMAGE_BG_BORDER, appHelper.isEasyMode(getActivity())));
        textColors[zeroValue] = settings.getInt(PrefKey.WIDGET_NORMAL_TEXT_COLOR);
        textColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(textColors[zeroValue])));
        textColorPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(textColors[zeroValue]), null));
        saturdayColors[zeroValue] = settings.getInt(PrefKey.WIDGET_NORMAL_SATURDAY_TEXT_COLOR);
        saturdayColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(saturdayColors[zeroValue])));
        saturdayPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(saturdayColors[zeroValue]), null));
        sundayColors[zeroValue] = settings.getInt(PrefKey.WIDGET_NORMAL_SUNDAY_TEXT_COLOR);
        sundayColorEdits[zeroValue].setText(appHelper.textOf(this,ColorStyle.labelRes(sundayColors[zeroValue])));
        sundayPreviews[zeroValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(sundayColors[zeroValue]), null));
        // Any stored near flag is shown here, but updateModeVisibility unchecks the switch again
        // when near is disabled.
        nearSwitch.setChecked(settings.getBoolean(PrefKey.WIDGET_NEAR_USE));
        bgColors[firstValue] = settings.getInt(PrefKey.WIDGET_NEAR_BG_COLOR);
        bgColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(bgColors[firstValue])));
        bgColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(bgColors[firstValue]), null));
        bgBorderSwitches[firstValue].setChecked(settings.getBooleanOr(PrefKey.WIDGET_NEAR_BG_BORDER, appHelper.isEasyMode(getActivity())));
        imageBgColors[firstValue] = settings.getInt(PrefKey.WIDGET_NEAR_IMAGE_BG_COLOR);
        imageColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(imageBgColors[firstValue])));
        imageColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(imageBgColors[firstValue]), null));
        imageBorderSwitches[firstValue].setChecked(settings.getBooleanOr(PrefKey.WIDGET_NEAR_IMAGE_BG_BORDER, appHelper.isEasyMode(getActivity())));
        textColors[firstValue] = settings.getInt(PrefKey.WIDGET_NEAR_TEXT_COLOR);
        textColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(textColors[firstValue])));
        textColorPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(textColors[firstValue]), null));
        saturdayColors[firstValue] = settings.getInt(PrefKey.WIDGET_NEAR_SATURDAY_TEXT_COLOR);
        saturdayColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(saturdayColors[firstValue])));
        saturdayPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(saturdayColors[firstValue]), null));
        sundayColors[firstValue] = settings.getInt(PrefKey.WIDGET_NEAR_SUNDAY_TEXT_COLOR);
        sundayColorEdits[firstValue].setText(appHelper.textOf(this,ColorStyle.labelRes(sundayColors[firstValue])));
        sundayPreviews[firstValue].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(sundayColors[firstValue]), null));
        nearTimeType = settings.getInt(PrefKey.WIDGET_NEAR_TIME);
        timeEdit.setText(appHelper.textOf(this,NearTimeType.labelRes(nearTimeType)));
        // The labels are set without the extra option (false), and simple is checked on every
        // load. displayMode is not among the saved values.
        modeButtons[zeroValue].setLabel(appHelper.textOf(this,R.string.widget_mode_simple), false);
        modeButtons[firstValue].setLabel(appHelper.textOf(this,R.string.widget_mode_full), false);
        modeButtons[zeroValue].setChecked(true);
        if (nearSwitch.isChecked()) {
            nearOptionRow.setVisibility(View.VISIBLE);
        } else {
            nearOptionRow.setVisibility(View.GONE);
        }
        // Easy mode sets displayMode after the toggles are checked and right before the final
        // visibility pass, so that pass uses easy simple.
        if (appHelper.isEasyMode(getActivity())) {
            displayMode = Constants.DisplayMode.EASY_SIMPLE_MODE;
        }
        updateModeVisibility();
    }

    private void bindViews(View parentView) {
        DebugLog.logMethod();

        // Mode toggles: simple at index 0 and full at index 1. Their listener is attached later,
        // by setToggleListeners(true).
        modeButtons[zeroValue] = parentView.findViewById(R.id.simple);
        modeButtons[firstValue] = parentView.findViewById(R.id.full);

        // The four border rows each get this fragment as click listener; onClick flips the switch
        // inside the tapped row.
        toggleRows[zeroValue] = parentView.findViewById(R.id.normal_bg_border_row);
        toggleRows[zeroValue].setOnClickListener(this);

        imageToggleRows[zeroValue] = parentView.findViewById(R.id.normal_image_bg_border_row);
        imageToggleRows[zeroValue].setOnClickListener(this);

        toggleRows[firstValue] = parentView.findViewById(R.id.near_bg_border_row);
        toggleRows[firstValue].setOnClickListener(this);

        imageToggleRows[firstValue] = parentView.findViewById(R.id.near_image_bg_border_row);
        imageToggleRows[firstValue].setOnClickListener(this);

        scrollView = parentView.findViewById(R.id.widget_scroll);

        previewText = parentView.findViewById(R.id.prev_label);

        touchTypeEdit = parentView.findViewById(R.id.touchEdit);
        designTypeEdit = parentView.findViewById(R.id.designEdit);
        dataTypeEdit = parentView.findViewById(R.id.dataEdit);
        dateTypeEdit = parentView.findViewById(R.id.dateEdit);
        iconTypeEdit = parentView.findViewById(R.id.iconEdit);
        textSizeEdit = parentView.findViewById(R.id.sizeEdit);
        timeEdit = parentView.findViewById(R.id.timeEdit);
        noticeText = parentView.findViewById(R.id.notice);

        bgColorEdits[zeroValue] = parentView.findViewById(R.id.bgEdit);
        bgColorPreviews[zeroValue] = parentView.findViewById(R.id.bgView);
        imageColorEdits[zeroValue] = parentView.findViewById(R.id.imgEdit);
        imageColorPreviews[zeroValue] = parentView.findViewById(R.id.imgView);
        textColorEdits[zeroValue] = parentView.findViewById(R.id.textEdit);
        textColorPreviews[zeroValue] = parentView.findViewById(R.id.textView);
        saturdayColorEdits[zeroValue] = parentView.findViewById(R.id.satEdit);
        saturdayPreviews[zeroValue] = parentView.findViewById(R.id.satView);
        sundayColorEdits[zeroValue] = parentView.findViewById(R.id.sunEdit);
        sundayPreviews[zeroValue] = parentView.findViewById(R.id.sunView);
        bgColorEdits[firstValue] = parentView.findViewById(R.id.bgEdit_2);
        bgColorPreviews[firstValue] = parentView.findViewById(R.id.bgView_2);
        imageColorEdits[firstValue] = parentView.findViewById(R.id.imgEdit_2);
        imageColorPreviews[firstValue] = parentView.findViewById(R.id.imgView_2);
        textColorEdits[firstValue] = parentView.findViewById(R.id.textEdit_2);
        textColorPreviews[firstValue] = parentView.findViewById(R.id.textView_2);
        saturdayColorEdits[firstValue] = parentView.findViewById(R.id.satEdit_2);
        saturdayPreviews[firstValue] = parentView.findViewById(R.id.satView_2);
        sundayColorEdits[firstValue] = parentView.findViewById(R.id.sunEdit_2);
        sundayPreviews[firstValue] = parentView.findViewById(R.id.sunView_2);

        // Each area opens its picker in onClick. The footer views finish the host activity.
        parentView.findViewById(R.id.touchTypeArea).setOnClickListener(this);
        parentView.findViewById(R.id.designTypeArea).setOnClickListener(this);
        parentView.findViewById(R.id.dataTypeArea).setOnClickListener(this);
        parentView.findViewById(R.id.dateTypeArea).setOnClickListener(this);
        parentView.findViewById(R.id.iconTypeArea).setOnClickListener(this);
        parentView.findViewById(R.id.sizeArea).setOnClickListener(this);
        parentView.findViewById(R.id.timeArea).setOnClickListener(this);
        parentView.findViewById(R.id.footer).setOnClickListener(this);
        parentView.findViewById(R.id.footer_dv).setOnClickListener(this);

        dataRow = parentView.findViewById(R.id.dataRow);
        designRow = parentView.findViewById(R.id.designRow);
        touchRow = parentView.findViewById(R.id.touchRow);
        timeRow = parentView.findViewById(R.id.timeRow);
        dateRow = parentView.findViewById(R.id.dateRow);

        // alarmRow and weekRow point to the same row views as toggleRows[0] and toggleRows[1], so
        // updateModeVisibility controls the visibility of those border rows through these fields.
        alarmRow = parentView.findViewById(R.id.normal_bg_border_row);
        nearRow = parentView.findViewById(R.id.nearRow);
        footerRow = parentView.findViewById(R.id.footerRow);
        captionRow = parentView.findViewById(R.id.captionRow);
        weekRow = parentView.findViewById(R.id.near_bg_border_row);
        modeRow = parentView.findViewById(R.id.modeRow);
        nearOptionRow = parentView.findViewById(R.id.nearOpRow);

        parentView.findViewById(R.id.bgArea).setOnClickListener(this);
        parentView.findViewById(R.id.imgArea).setOnClickListener(this);
        parentView.findViewById(R.id.textArea).setOnClickListener(this);
        parentView.findViewById(R.id.satArea).setOnClickListener(this);
        parentView.findViewById(R.id.sunArea).setOnClickListener(this);
        parentView.findViewById(R.id.timeArea).setOnClickListener(this);
        parentView.findViewById(R.id.bgArea_2).setOnClickListener(this);
        parentView.findViewById(R.id.imgArea_2).setOnClickListener(this);
        parentView.findViewById(R.id.textArea_2).setOnClickListener(this);
        parentView.findViewById(R.id.satArea_2).setOnClickListener(this);
        parentView.findViewById(R.id.sunArea_2).setOnClickListener(this);

        // Border switches and the near switch call onCheckedChanged, which redraws the preview.
        // The border areas in borderToggleRows are only shown or hidden in updateModeVisibility.
        bgBorderSwitches[zeroValue] = parentView.findViewById(R.id.normal_bg_border_switch);
        bgBorderSwitches[zeroValue].setOnCheckedChangeListener(this);
        imageBorderSwitches[zeroValue] = parentView.findViewById(R.id.normal_image_bg_border_switch);
        imageBorderSwitches[zeroValue].setOnCheckedChangeListener(this);
        borderToggleRows[zeroValue] = parentView.findViewById(R.id.normal_bg_border_area);

        nearSwitch = parentView.findViewById(R.id.nearSwitch);
        nearSwitch.setOnCheckedChangeListener(this);

        bgBorderSwitches[firstValue] = parentView.findViewById(R.id.near_bg_border_switch);
        bgBorderSwitches[firstValue].setOnCheckedChangeListener(this);

        imageBorderSwitches[firstValue] = parentView.findViewById(R.id.near_image_bg_border_switch);
        imageBorderSwitches[firstValue].setOnCheckedChangeListener(this);

        borderToggleRows[firstValue] = parentView.findViewById(R.id.near_bg_border_area);

        // The mode toggles are wired only after they are bound, and always through
        // setToggleListeners, so that onCheckedChanged can detach them and attach them again.
        setToggleListeners(true);

        setPanes((LinearLayout) parentView.findViewById(R.id.option_tab),
                (LinearLayout) parentView.findViewById(R.id.option_down_tab));

        // Easy mode shows the panes and hides one divider. Otherwise the panes start hidden,
        // unless the help branch below shows them.
        if (appHelper.isEasyMode(getActivity())) {
            updatePanesAt(View.VISIBLE);
            parentView.findViewById(R.id.om_down_divider).setVisibility(View.GONE);
        } else {
            updatePanesAt(View.GONE);
        }

        // When help is shown, the footer rows become visible, and tapping either one finishes the host activity.
        if (showHelp) {
            updatePanesAt(View.VISIBLE);
            parentView.findViewById(R.id.om_help_divider).setVisibility(View.GONE);
            parentView.findViewById(R.id.om_help_divider_dv).setVisibility(View.GONE);
            parentView.findViewById(R.id.footer).setVisibility(View.VISIBLE);
            parentView.findViewById(R.id.footer_dv).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.footer).setVisibility(View.GONE);
            parentView.findViewById(R.id.footer_dv).setVisibility(View.GONE);
        }

        // Both panels come from the same inner layout. Every lookup below is done per panel, so
        // index 0 and index 1 get separate views.
        View normalPreviewPanel = parentView.findViewById(R.id.normal);
        nearPreviewPanel = parentView.findViewById(R.id.near);
        previewRows[zeroValue] = parentView.findViewById(R.id.normal_row);
        previewRows[firstValue] = parentView.findViewById(R.id.near_row);

        // The week label is hidden in both preview rows once at bind time, and nothing later shows
        // it again.
        previewRows[zeroValue].findViewById(R.id.week_label).setVisibility(View.GONE);
        previewRows[firstValue].findViewById(R.id.week_label).setVisibility(View.GONE);

        //region 一段目
        titleViews[zeroValue] = normalPreviewPanel.findViewById(R.id.title);
        headerRows[zeroValue] = normalPreviewPanel.findViewById(R.id.widget_common_data);
        dividerRows[zeroValue] = normalPreviewPanel.findViewById(R.id.div_trace_begin);

        previewFrames[zeroValue] = normalPreviewPanel.findViewById(R.id.preview_frame);
        labelViews[zeroValue] = normalPreviewPanel.findViewById(R.id.trace_date);
        captionViews[zeroValue] = normalPreviewPanel.findViewById(R.id.buy_date);

        firstDayViews[zeroValue][zeroValue] = normalPreviewPanel.findViewById(R.id.mon_1);
        firstDayViews[zeroValue][firstValue] = normalPreviewPanel.findViewById(R.id.mon_1_sub);
        secondDayViews[zeroValue][zeroValue] = normalPreviewPanel.findViewById(R.id.tue_1);
        secondDayViews[zeroValue][firstValue] = normalPreviewPanel.findViewById(R.id.tue_1_sub);
        thirdDayViews[zeroValue][zeroValue] = normalPreviewPanel.findViewById(R.id.wed_1);
        thirdDayViews[zeroValue][firstValue] = normalPreviewPanel.findViewById(R.id.wed_1_sub);
        //endregion

        //region ニア
        titleViews[firstValue] = nearPreviewPanel.findViewById(R.id.title);
        headerRows[firstValue] = nearPreviewPanel.findViewById(R.id.widget_common_data);

        dividerRows[firstValue] = nearPreviewPanel.findViewById(R.id.div_trace_begin);

        previewFrames[firstValue] = nearPreviewPanel.findViewById(R.id.preview_frame);

        labelViews[firstValue] = nearPreviewPanel.findViewById(R.id.trace_date);
        captionViews[firstValue] = nearPreviewPanel.findViewById(R.id.buy_date);

        firstDayViews[firstValue][zeroValue] = nearPreviewPanel.findViewById(R.id.mon_1);
        firstDayViews[firstValue][firstValue] = nearPreviewPanel.findViewById(R.id.mon_1_sub);
        secondDayViews[firstValue][zeroValue] = nearPreviewPanel.findViewById(R.id.tue_1);
        secondDayViews[firstValue][firstValue] = nearPreviewPanel.findViewById(R.id.tue_1_sub);
        thirdDayViews[firstValue][zeroValue] = nearPreviewPanel.findViewById(R.id.wed_1);
        thirdDayViews[firstValue][firstValue] = nearPreviewPanel.findViewById(R.id.wed_1_sub);
        //endregion

        cellLayouts = new LinearLayout[2][cellIds.length];
        statusViews = new TextView[2][statusIds.length];
        iconViews = new ImageView[2][iconIds.length][iconIds[0].length];
        LinearLayout[][][] layouts = new LinearLayout[2][layoutIds.length][layoutIds[0].length];
        cardLayouts = new LinearLayout[2];
        cardLayouts[zeroValue] = normalPreviewPanel.findViewById(R.id.widget_non_data);
        cardLayouts[firstValue] = nearPreviewPanel.findViewById(R.id.widget_non_data);

        // Each id is looked up in both panels in one pass, so the same index refers to the same
        // place in the normal and near previews.
        int cellIndex = zeroValue;
        for (int cellId : cellIds) {
            cellLayouts[zeroValue][cellIndex] = normalPreviewPanel.findViewById(cellId);
            cellLayouts[firstValue][cellIndex] = nearPreviewPanel.findViewById(cellId);
            cellIndex++;
        }

        int statusIndex = zeroValue;
        for (int statusId : statusIds) {
            statusViews[zeroValue][statusIndex] = normalPreviewPanel.findViewById(statusId);
            statusViews[firstValue][statusIndex] = nearPreviewPanel.findViewById(statusId);
            statusIndex++;
        }

        int iconRowIndex = zeroValue;
        for (int[] iconRow : iconIds) {
            int iconIndex = zeroValue;
            for (int iconId : iconRow) {
                iconViews[zeroValue][iconRowIndex][iconIndex] = normalPreviewPanel.findViewById(iconId);
                iconViews[firstValue][iconRowIndex][iconIndex] = nearPreviewPanel.findViewById(iconId);
                iconIndex++;
            }
            iconRowIndex++;
        }

        int layoutRowIndex = zeroValue;
        for (int[] layoutRow : layoutIds) {
            int layoutIndex = zeroValue;
            for (int layoutId : layoutRow) {
                layouts[zeroValue][layoutRowIndex][layoutIndex] = normalPreviewPanel.findViewById(layoutId);
                layouts[firstValue][layoutRowIndex][layoutIndex] = nearPreviewPanel.findViewById(layoutId);
                layoutIndex++;
            }
            layoutRowIndex++;
        }

        // A new drawable is loaded per panel and per icon, wrapped and tinted with SRC_ATOP, which
        // paints the tint over the icon's drawn pixels. Rows 0, 1 and 2 get one, two and three
        // sample icons.
        for (int previewIndex = zeroValue; previewIndex <= firstValue; previewIndex++) {
            Drawable flameDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.FIRE.getValue())));
            DrawableCompat.setTint(flameDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.RED.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(flameDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][0][zeroValue].setImageDrawable(flameDrawable);

            Drawable potDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.NOT_FIRE.getValue())));
            DrawableCompat.setTint(potDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.LITE_BLUE.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(potDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][1][zeroValue].setImageDrawable(potDrawable);

            Drawable binDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.POT.getValue())));
            DrawableCompat.setTint(binDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.GREEN.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(binDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][1][firstValue].setImageDrawable(binDrawable);

            Drawable bookDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.BOOK.getValue())));
            DrawableCompat.setTint(bookDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.ORANGE.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(bookDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][2][zeroValue].setImageDrawable(bookDrawable);

            Drawable dishDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.TRAY.getValue())));
            DrawableCompat.setTint(dishDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.YELLOW.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(dishDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][2][firstValue].setImageDrawable(dishDrawable);

            Drawable recycleDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), IconType.drawableRes(IconType.PAPER_BOX.getValue())));
            DrawableCompat.setTint(recycleDrawable, ResourcesCompat.getColor(getActivity().getResources(), IconColor.GRAY.colorRes(), getActivity().getTheme()));
            DrawableCompat.setTintMode(recycleDrawable, PorterDuff.Mode.SRC_ATOP);
            iconViews[previewIndex][2][2].setImageDrawable(recycleDrawable);

            // Status slot 1 shows the nothing sample text and slot 2 the over text, and both are
            // made visible.
            statusViews[previewIndex][firstValue].setText(IconType.NOTHING.textRes());
            statusViews[previewIndex][2].setText(IconType.OVER.textRes());
            statusViews[previewIndex][firstValue].setVisibility(View.VISIBLE);
            statusViews[previewIndex][2].setVisibility(View.VISIBLE);
            // Hiding the unused columns leaves row 0 with one icon, row 1 with two and row 2 with
            // three. This matches the drawables set above.
            iconViews[previewIndex][0][firstValue].setVisibility(View.GONE);
            iconViews[previewIndex][1][2].setVisibility(View.GONE);
            iconViews[previewIndex][1][3].setVisibility(View.GONE);
            iconViews[previewIndex][2][3].setVisibility(View.GONE);
            statusViews[previewIndex][2].setVisibility(View.VISIBLE);
            // Slot 1 of the first two layout rows is hidden in both panels, which fits those rows
            // having fewer icons.
            layouts[previewIndex][zeroValue][firstValue].setVisibility(View.GONE);
            layouts[previewIndex][firstValue][firstValue].setVisibility(View.GONE);
            // Starting caption only. refreshPreviews replaces it according to the data type.
            captionViews[previewIndex].setText(appHelper.textOf(this,R.string.widget_collect_caption));
        }
    }

    private void setToggleListeners(boolean enabled) {
        // With false, the mode toggles get a null listener, so setChecked calls made inside
        // onCheckedChanged do not call it again. With true, they get this fragment again.
        DebugLog.logMethod();
        CompoundButton.OnCheckedChangeListener listener = enabled ? this : null;
        for (CustomToggleButton button : modeButtons) {
            button.setOnCheckedChangeListener(listener);
        }
    }

    //region 画面表示
    private void refreshPreviews() {
        // Redraws both panels from the current fields and switches, then shows or hides the near
        // panel. Every picker result and every switch change ends here, so it must stay free of
        // side effects on the fields.
        DebugLog.logMethod();
        for (int previewIndex = zeroValue; previewIndex <= firstValue; previewIndex++) {
            titleViews[previewIndex].setVisibility(View.GONE);
            headerRows[previewIndex].setVisibility(View.VISIBLE);

            // The label and caption text follow the data type: near gets the near texts, and any
            // other value gets the collect texts.
            if (dataType == DataType.NEAR.getValue()) {
                labelViews[previewIndex].setText(appHelper.textOf(this,DataType.NEAR.textRes()));
                captionViews[previewIndex].setText(appHelper.textOf(this,R.string.widget_near_caption));
            } else {
                labelViews[previewIndex].setText(appHelper.textOf(this,DataType.COLLECT.textRes()));
                captionViews[previewIndex].setText(appHelper.textOf(this,R.string.widget_collect_caption));
            }

            // Today and the next two days are built from one clone source. Calendar.add rolls over
            // month ends, for example 31 January plus 1 gives 1 February.
            Calendar firstCalendar = Calendar.getInstance();
            Calendar secondCalendar = (Calendar) firstCalendar.clone();
            Calendar thirdCalendar = (Calendar) firstCalendar.clone();
            Calendar[] previewCalendars = new Calendar[]{firstCalendar, secondCalendar, thirdCalendar};
            secondCalendar.add(Calendar.DATE, 1);
            thirdCalendar.add(Calendar.DATE, 2);

            // The result is read as [row][day]. Rows 0 and 1 give the main and sub text for each
            // of the three days. A non-null entry in row 2 makes that day's main text use the
            // Sunday colour below.
            String[][] dateRows = appHelper.buildWeekLabels(
                    DateType.of(dateType),
                    WeekCountPlan.of(settings.getInt(PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE)),
                    DateStyle.of(settings.getInt(PrefKey.OVERALL_HOLIDAY_TYPE)),
                    getContext(),
                    previewCalendars
            );

            firstDayViews[previewIndex][zeroValue].setText(appHelper.formatDate(getContext(), dateRows[zeroValue][zeroValue]));
            firstDayViews[previewIndex][firstValue].setText(appHelper.formatDate(getContext(), dateRows[firstValue][zeroValue]));
            secondDayViews[previewIndex][zeroValue].setText(appHelper.formatDate(getContext(), dateRows[zeroValue][firstValue]));
            secondDayViews[previewIndex][firstValue].setText(appHelper.formatDate(getContext(), dateRows[firstValue][firstValue]));
            thirdDayViews[previewIndex][zeroValue].setText(appHelper.formatDate(getContext(), dateRows[zeroValue][2]));
            thirdDayViews[previewIndex][firstValue].setText(appHelper.formatDate(getContext(), dateRows[firstValue][2]));

            // The colour fields hold ColorStyle ids, so they are resolved to ARGB here, once per
            // panel.
            int textColor = ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(textColors[previewIndex]), null);
            int saturdayColor = ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(saturdayColors[previewIndex]), null);
            int sundayColor = ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(sundayColors[previewIndex]), null);
            // Default layering: the card stays transparent, the cells take the chosen background
            // with its border flag, and the image parts take the image colour.
            int[] cardBackgrounds = ColorStyle.backgroundsFor(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
            int[] cellBackgrounds = ColorStyle.backgroundsFor(bgColors[previewIndex], bgBorderSwitches[previewIndex].isChecked());
            int imageBackground = ColorStyle.singleBackground(imageBgColors[previewIndex], imageBorderSwitches[previewIndex].isChecked());

            // Easy mode fixes Saturday to blue and Sunday to red and drops the image colour. If
            // the text colour equals one of those, that day switches to a status colour. The
            // status colour is yellow, or green on a yellow background, so the day still stands
            // out. For example, yellow background with red text gives a green Sunday.
            if (appHelper.isEasyMode(getActivity())) {
                cardBackgrounds = ColorStyle.backgroundsFor(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
                // In easy mode the image background's border flag is true only below API 31.
                imageBackground = ColorStyle.singleBackground(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), Build.VERSION.SDK_INT < 31);
                saturdayColor = ResourcesCompat.getColor(getResources(), ColorStyle.BLUE.colorRes(), null);
                sundayColor = ResourcesCompat.getColor(getResources(), ColorStyle.RED.colorRes(), null);
                int statusColorStyle = ColorStyle.YELLOW.getValue();
                if (bgColors[previewIndex] == ColorStyle.YELLOW.getValue()) {
                    statusColorStyle = ColorStyle.GREEN.getValue();
                }
                if (textColors[previewIndex] == ColorStyle.RED.getValue()) {
                    sundayColor = ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(statusColorStyle), null);
                } else if (textColors[previewIndex] == ColorStyle.BLUE.getValue()) {
                    saturdayColor = ResourcesCompat.getColor(getResources(), ColorStyle.colorRes(statusColorStyle), null);
                }
            } else if (designType == DesignType.SIMPLE.getValue()) {
                // simple design: the chosen background goes to the card, the cells stay transparent
                imageBackground = ColorStyle.singleBackground(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
                int[] transparentBackgrounds = ColorStyle.backgroundsFor(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
                cardBackgrounds = cellBackgrounds;
                cellBackgrounds = transparentBackgrounds;
            }

            // The card takes the NORMAL shape when the background border is on and the uncut shape
            // otherwise. The backgrounds arrays are indexed by CutStyle value.
            boolean enclosed = bgBorderSwitches[previewIndex].isChecked();
            if (enclosed) {
                cardLayouts[previewIndex].setBackgroundResource(cardBackgrounds[ColorStyle.CutStyle.NORMAL.getValue()]);
            } else {
                cardLayouts[previewIndex].setBackgroundResource(cardBackgrounds[ColorStyle.CutStyle.NOT_CUT.getValue()]);
            }

            // Each cell's shape comes from resolveCutStyle, which depends on cell position, border
            // flag, API level and whether the near preview shows.
            for (int cellIndex = zeroValue; cellIndex < cellLayouts[previewIndex].length; cellIndex++) {
                cellLayouts[previewIndex][cellIndex].setBackgroundResource(
                        cellBackgrounds[resolveCutStyle(cellIndex, enclosed)]
                );
            }

            // The same image background is applied to the frame, every icon view and every status
            // view, including views that are hidden.
            previewFrames[previewIndex].setBackgroundResource(imageBackground);
            for (ImageView[] iconRow : iconViews[previewIndex]) {
                for (ImageView iconView : iconRow) {
                    iconView.setBackgroundResource(imageBackground);
                }
            }
            for (TextView statusView : statusViews[previewIndex]) {
                statusView.setBackgroundResource(imageBackground);
            }

            // Every text takes the text colour first. The weekend checks below then recolour only
            // the main date line of each day.
            firstDayViews[previewIndex][zeroValue].setTextColor(textColor);
            firstDayViews[previewIndex][firstValue].setTextColor(textColor);
            secondDayViews[previewIndex][zeroValue].setTextColor(textColor);
            secondDayViews[previewIndex][firstValue].setTextColor(textColor);
            thirdDayViews[previewIndex][zeroValue].setTextColor(textColor);
            thirdDayViews[previewIndex][firstValue].setTextColor(textColor);
            labelViews[previewIndex].setTextColor(textColor);
            captionViews[previewIndex].setTextColor(textColor);
            statusViews[previewIndex][firstValue].setTextColor(textColor);
            statusViews[previewIndex][2].setTextColor(textColor);

            // Sunday, or a non-null row-2 entry, wins over Saturday. For example, if today is
            // Saturday the first day takes the Saturday colour, the second (Sunday) the Sunday
            // colour, and the third keeps the text colour unless its row-2 entry is set.
            if (firstCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateRows[2][zeroValue] != null) {
                firstDayViews[previewIndex][zeroValue].setTextColor(sundayColor);
            } else if (firstCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                firstDayViews[previewIndex][zeroValue].setTextColor(saturdayColor);
            }

            if (secondCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateRows[2][firstValue] != null) {
                secondDayViews[previewIndex][zeroValue].setTextColor(sundayColor);
            } else if (secondCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                secondDayViews[previewIndex][zeroValue].setTextColor(saturdayColor);
            }

            if (thirdCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateRows[2][2] != null) {
                thirdDayViews[previewIndex][zeroValue].setTextColor(sundayColor);
            } else if (thirdCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                thirdDayViews[previewIndex][zeroValue].setTextColor(saturdayColor);
            }

            // Sizes come from dimenOf for the chosen text size and are applied in SP. Status slot
            // 2 uses its own size, and status slot 1 shares the type-text size.
            TextSize textSizeStyle = TextSize.of(textSizeType);
            int dateSize = appHelper.dimenOf(getActivity(), R.string.widget_date_text_size, textSizeStyle);
            int typeTextSize = appHelper.dimenOf(getActivity(), R.string.widget_type_text_size, textSizeStyle);
            int buyTextSize = appHelper.dimenOf(getActivity(), R.string.widget_buy_text_size, textSizeStyle);
            labelViews[previewIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, typeTextSize);
            captionViews[previewIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, typeTextSize);
            statusViews[previewIndex][firstValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, typeTextSize);
            statusViews[previewIndex][2].setTextSize(TypedValue.COMPLEX_UNIT_SP, buyTextSize);
            firstDayViews[previewIndex][zeroValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
            firstDayViews[previewIndex][firstValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
            secondDayViews[previewIndex][zeroValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
            secondDayViews[previewIndex][firstValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
            thirdDayViews[previewIndex][zeroValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
            thirdDayViews[previewIndex][firstValue].setTextSize(TypedValue.COMPLEX_UNIT_SP, dateSize);
        }

        // This is the same condition resolveCutStyle checks. When it holds, the normal panel
        // shrinks to its first cell and both dividers are hidden; otherwise the normal panel shows
        // all three cells and its dividers.
        if (nearSwitch.isChecked() && !(appHelper.isEasyMode(getActivity())) && !appHelper.isNearDisabled(getActivity())) {
            nearPreviewPanel.setVisibility(View.VISIBLE);
            previewRows[firstValue].setVisibility(View.VISIBLE);
            dividerRows[zeroValue].setVisibility(View.GONE);
            cellLayouts[zeroValue][firstValue].setVisibility(View.GONE);
            cellLayouts[zeroValue][2].setVisibility(View.GONE);
            dividerRows[firstValue].setVisibility(View.GONE);
        } else {
            previewRows[firstValue].setVisibility(View.GONE);
            nearPreviewPanel.setVisibility(View.GONE);
            dividerRows[zeroValue].setVisibility(View.VISIBLE);
            cellLayouts[zeroValue][firstValue].setVisibility(View.VISIBLE);
            cellLayouts[zeroValue][2].setVisibility(View.VISIBLE);
            dividerRows[firstValue].setVisibility(View.VISIBLE);
        }

        // The near panel always shows only its first cell, whichever branch ran.
        cellLayouts[firstValue][firstValue].setVisibility(View.GONE);
        cellLayouts[firstValue][2].setVisibility(View.GONE);
    }
    //endregion

    private void setBottomRowsVisibility(int visibility) {
        // Footer and caption rows always change together, both here and in updateModeVisibility.
        DebugLog.logMethod();
        footerRow.setVisibility(visibility);
        captionRow.setVisibility(visibility);
    }

    private void showPickerDialog(int dialogId, int selectedId, boolean imageStyle, boolean textStyle) {
        // Colour picker without a header line; same as the header version with null.
        DebugLog.logMethod();
        showPickerDialogWithHeader(dialogId, selectedId, imageStyle, textStyle, null);
    }

    private void showPickerDialogWithHeader(int dialogId, int selectedId, boolean imageStyle, boolean textStyle, String headerText) {
        // Builds the arguments for a colour picker. dialogId is the row id that handleDialogResult
        // later matches: 7 to 11 for normal and 12 to 16 for near. selectedId marks the current
        // choice.
        DebugLog.logMethod();
        Bundle arguments = new Bundle();
        RadioDialog radioDialog = RadioDialog.newInstance();

        arguments.putInt("INPUT_BTN_ID", dialogId);
        arguments.putInt("INPUT_PRIMARY_DATA", selectedId);
        arguments.putSerializable("INPUT_IMAGE_HEIGHT", RadioDialog.ImageSize.SMALL);
        arguments.putSerializable("INPUT_IMAGE_SCALE_TYPE", ImageView.ScaleType.FIT_XY);
        arguments.putString("TITLE_NAME", appHelper.textOf(this,R.string.widget_color_title));
        // The header key is added only when text is given, so a null header leaves it out
        // entirely.
        if (headerText != null) {
            arguments.putString("INPUT_HEADER_TEXT", headerText);
        }

        // textStyle is checked first, so it wins if both flags are true. With both false the
        // background colour list is used.
        if (textStyle) {
            arguments.putIntArray("INPUT_DATA_ID_LIST", ColorStyle.textColorIds());
            arguments.putStringArray("INPUT_DATA_NAME_LIST", Constants.resolveNames(ColorStyle.textColorNameIds(), getActivity()));
            arguments.putIntArray("INPUT_DATA_IMAGE_LIST", ColorStyle.textColorImageIds());
        } else if (imageStyle) {
            arguments.putIntArray("INPUT_DATA_ID_LIST", ColorStyle.imageColorIds());
            arguments.putStringArray("INPUT_DATA_NAME_LIST", Constants.resolveNames(ColorStyle.imageColorNameIds(), getActivity()));
            arguments.putIntArray("INPUT_DATA_IMAGE_LIST", ColorStyle.imageColorImageIds());
        } else {
            arguments.putIntArray("INPUT_DATA_ID_LIST", ColorStyle.bgColorIds());
            arguments.putStringArray("INPUT_DATA_NAME_LIST", Constants.resolveNames(ColorStyle.bgColorNameIds(), getActivity()));
            arguments.putIntArray("INPUT_DATA_IMAGE_LIST", ColorStyle.bgColorImageIds());
        }

        // Shown on the child fragment manager, where registerResultListener listens, so the result
        // reaches handleDialogResult.
        radioDialog.setArguments(arguments);
        radioDialog.show(getChildFragmentManager());
    }

    //region ライフサイクルイベント
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The help flag must be read here, before onViewCreated runs bindViews, which uses it. The
        // result listener is also registered here.
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            showHelp = arguments.getBoolean(WIDGET_HELP_FLG_BUNDLE_NAME, false);
        }
        registerResultListener();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view itself. The base call's return value is not used.
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.option_widget, container, false);
        return root;
    }

    @Override
    public void onPause() {
        // Settings are written on every pause, so leaving the screen in any way keeps the current
        // choices. The alarm refresh runs after that save.
        DebugLog.logMethod();
        super.onPause();
        saveWidgetSettings();
        new AlarmScheduler(getActivity()).refreshAlerts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: bind first, because the other two use the views, then load the stored
        // values, then draw the previews from them.
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadWidgetSettings();
        refreshPreviews();
    }
    //endregion

    //region Click
    //region リスナー実装
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles the mode toggles, the near switch and the four border switches. The mode toggles
        // are detached for the whole call, so the setChecked calls inside do not re-enter, and
        // they are attached again at the end.
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView,getActivity());
        super.applyDefaultTransition();
        setToggleListeners(false);
        int buttonId = buttonView.getId();
        // Checking one toggle unchecks the other, and unchecking the checked one checks it again,
        // so the pair always keeps one selection. displayMode is then set, and the rows are
        // re-laid out.
        if (buttonId == R.id.simple) {
            if (isChecked) {
                modeButtons[1].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
            displayMode = Constants.DisplayMode.NORMAL_SIMPLE_MODE;
            updateModeVisibility();
        } else if (buttonId == R.id.full) {
            if (isChecked) {
                modeButtons[0].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
            displayMode = Constants.DisplayMode.NORMAL_FULL_MODE;
            updateModeVisibility();
        } else if (buttonId == R.id.nearSwitch) {
            if (nearSwitch.isChecked()) {
                nearOptionRow.setVisibility(View.VISIBLE);
                scrollView.scrollToViewAfterLayoutIf(previewText, nearOptionRow, visibleFlag);
            } else {
                nearOptionRow.setVisibility(View.GONE);
            }
            refreshPreviews();
        } else if (buttonId == R.id.normal_bg_border_switch
                || buttonId == R.id.normal_image_bg_border_switch
                || buttonId == R.id.near_bg_border_switch
                || buttonId == R.id.near_image_bg_border_switch) {
            refreshPreviews();
        }
        setToggleListeners(true);
    }

    /**
     * Border rows flip their switch, which then goes through onCheckedChanged and redraws. Picker
     * areas open a RadioDialog whose id ties its result to a field: 1 to 6 for types, 17 for near
     * time, 7 to 16 for colours.
     */
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view,getActivity());
        super.applyDefaultTransition();
        int viewId = view.getId();
        if (viewId == R.id.nearOptionArea) {
            nearSwitch.setChecked(!nearSwitch.isChecked());
        } else if (viewId == R.id.normal_bg_border_row) {
            bgBorderSwitches[0].setChecked(!bgBorderSwitches[0].isChecked());
        } else if (viewId == R.id.normal_image_bg_border_row) {
            imageBorderSwitches[0].setChecked(!imageBorderSwitches[0].isChecked());
        } else if (viewId == R.id.near_bg_border_row) {
            bgBorderSwitches[1].setChecked(!bgBorderSwitches[1].isChecked());
        } else if (viewId == R.id.near_image_bg_border_row) {
            imageBorderSwitches[1].setChecked(!imageBorderSwitches[1].isChecked());
        } else {
            // Each type picker gets the current value as its preselected id. The label texts come
            // from resource ids resolved against the activity.
            if (viewId == R.id.touchTypeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureSimple(radioDialog, 1, touchType, appHelper.textOf(this,R.string.widget_touch_title),
                        TouchType.ids(),
                        Constants.resolveNames(TouchType.nameIds(), getActivity()));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.designTypeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithImages(radioDialog, 2, designType, appHelper.textOf(this,R.string.widget_design_title),
                        DesignType.ids(),
                        Constants.resolveNames(DesignType.nameIds(), getActivity()),
                        Constants.resolveNames(DesignType.helpIds(), getActivity()),
                        DesignType.imageIds());
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.dataTypeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithHeader(radioDialog, 3, dataType, appHelper.textOf(this,R.string.widget_data_title),
                        DataType.ids(),
                        Constants.resolveNames(DataType.nameIds(), getActivity()),
                        Constants.resolveNames(DataType.helpIds(), getActivity()),
                        DataType.imageIds(),
                        false,
                        appHelper.textOf(this,R.string.widget_dialog_header));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.dateTypeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithHeader(radioDialog, 4, dateType, appHelper.textOf(this,R.string.widget_date_title),
                        DateType.ids(),
                        Constants.resolveNames(DateType.nameIds(), getActivity()),
                        Constants.resolveNames(DateType.helpIds(), getActivity()),
                        DateType.imageIds(),
                        false,
                        appHelper.textOf(this,R.string.widget_dialog_header));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.iconTypeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithHeader(radioDialog, 5, iconType, appHelper.textOf(this,R.string.widget_icon_title),
                        IconKind.ids(),
                        Constants.resolveNames(IconKind.nameIds(), getActivity()),
                        Constants.resolveNames(IconKind.helpIds(), getActivity()),
                        null,
                        false,
                        appHelper.textOf(this,R.string.widget_dialog_header));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.sizeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithHeader(radioDialog, 6, textSizeType, appHelper.textOf(this,R.string.widget_text_size_title),
                        TextSize.ids(),
                        Constants.resolveNames(TextSize.nameIds(), getActivity()),
                        null,
                        null,
                        false,
                        appHelper.textOf(this,TextSize.helpTextRes));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.timeArea) {
                RadioDialog radioDialog = RadioDialog.newInstance();
                RadioDialog configuredDialog = radioDialog.configureWithHeader(radioDialog, 17, nearTimeType, appHelper.textOf(this,R.string.widget_near_time_title),
                        NearTimeType.ids(),
                        Constants.resolveNames(NearTimeType.nameIds(), getActivity()),
                        null,
                        null,
                        false,
                        appHelper.textOf(this,NearTimeType.helpTextRes));
                configuredDialog.show(getChildFragmentManager());
            } else if (viewId == R.id.bgArea) {
                // For the background picker, the normal design opens without a header and any
                // other design adds the colour header. The image picker uses the opposite rule.
                if (designType == DesignType.NORMAL.getValue()) {
                    showPickerDialog(7, bgColors[zeroValue], false, false);
                } else {
                    showPickerDialogWithHeader(7, bgColors[zeroValue], false, false, appHelper.textOf(this,R.string.widget_color_header));
                }
            } else if (viewId == R.id.imgArea) {
                if (designType == DesignType.NORMAL.getValue()) {
                    showPickerDialogWithHeader(8, imageBgColors[zeroValue], true, false, appHelper.textOf(this,R.string.widget_color_header));
                } else {
                    showPickerDialog(8, imageBgColors[zeroValue], true, false);
                }
            } else if (viewId == R.id.textArea) {
                showPickerDialog(9, textColors[zeroValue], false, true);
            } else if (viewId == R.id.satArea) {
                showPickerDialog(10, saturdayColors[zeroValue], false, true);
            } else if (viewId == R.id.sunArea) {
                showPickerDialog(11, sundayColors[zeroValue], false, true);
            } else if (viewId == R.id.bgArea_2) {
                if (designType == DesignType.NORMAL.getValue()) {
                    showPickerDialog(12, bgColors[firstValue], false, false);
                } else {
                    showPickerDialogWithHeader(12, bgColors[firstValue], false, false, appHelper.textOf(this,R.string.widget_color_header));
                }
            } else if (viewId == R.id.imgArea_2) {
                if (designType == DesignType.NORMAL.getValue()) {
                    showPickerDialogWithHeader(13, imageBgColors[firstValue], true, false, appHelper.textOf(this,R.string.widget_color_header));
                } else {
                    showPickerDialog(13, imageBgColors[firstValue], true, false);
                }
            } else if (viewId == R.id.textArea_2) {
                showPickerDialog(14, textColors[firstValue], false, true);
            } else if (viewId == R.id.satArea_2) {
                showPickerDialog(15, saturdayColors[firstValue], false, true);
            } else if (viewId == R.id.sunArea_2) {
                showPickerDialog(16, sundayColors[firstValue], false, true);
            } else if (viewId == R.id.footer || viewId == R.id.footer_dv) {
                getActivity().finish();
            } else if (viewId == R.id.om_help_divider || viewId == R.id.om_help_divider_dv) {
                ((OptionActivity) getActivity()).showFragmentForOption(zeroValue);
            }
        }
    }
    //endregion
    //endregion
}
