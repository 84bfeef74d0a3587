package app.choicedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * リスト表示用のダイアログ。<br/>
 * 選択結果は{@code CHOICE_DIALOG_REQUEST_KEY}をキーとして返却します。<br/>
 * 文言の装飾も適用可能です。<br/>
 * {@link #newInstance()}で生成したインスタンスに対し、
 * {@link #newChoiceDialog(ChoiceDialog, int, String, int[], String[])}などで表示するアイテムを設定してから表示してください。<br/>
 *
 * @see InputDialogFragment
 */
public class ChoiceDialog extends InputDialogFragment {
    /** ヘッダー文言。*/
    private CustomTextView headerTextView;
    /** ヘッダー情報格納レイアウト。*/
    private LinearLayout headerLayout;
    private ListView itemList;
    private CustomButton actionBtn;

    /**
     * Rows for the list, one HashMap per item with the keys put in populateList. The adapter is
     * given this same list object, so clearing or adding here changes what it shows.
     */
    private final List items = new ArrayList<Map<String, Object>>();

    /**
    * キャンセル可否フラグ。
    */
    private boolean cancelable;

    /** ダイアログ表示時にリストに表示するアイテムを生成し、表示します。*/

    private void populateList() {
        // Rebuilds the rows from the arguments bundle. idArray must not be null. nameArray, and
        // the sub-name and icon arrays when non-empty, are indexed by the same i, so each must be
        // at least as long as idArray. Example: ids {10, 20}, names {"A", "B"}, no sub names or
        // icons gives two rows with KEY_NAME_TEXT_2 null and ICON_KEY_NAME 0.
        DebugLog.logMethod();
        final String headerText = getArguments().getString(
                "INPUT_HEADER_TEXT", null);
        // Defaults to false. Only setHtmlEnabled puts this key.
        final boolean htmlFlg = getArguments().getBoolean(
                "INPUT_HTML_FLG_NAME", Boolean.FALSE);
        final int[] list_ids = getArguments().getIntArray(
                "INPUT_DATA_ID_LIST");
        final String[] list_names = getArguments().getStringArray(
                "INPUT_DATA_NAME_LIST");
        final int[] list_images = getArguments().getIntArray(
                "INPUT_DATA_IMAGE_LIST");
        final boolean image_left_flg = getArguments().getBoolean(
                "INPUT_IMAGE_LEFT_FLG", false);
        final String[] list_sub_names = getArguments().getStringArray(
                "INPUT_DATA_SUB_NAME_LIST");

        Map map;

        // Cleared first so that building the dialog again does not append a second copy of every
        // row.
        items.clear();

        // A null header hides the whole header layout rather than showing an empty text.
        if (headerText != null) {
            headerLayout.setVisibility(View.VISIBLE);
            headerTextView.setText(headerText);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < list_ids.length; i++) {
            map = new HashMap();
            map.put("ID_KEY_NAME", list_ids[i]);
            map.put("ICON_LEFT_FLG_KEY_NAME", image_left_flg);
            map.put("KEY_NAME_TEXT_1", list_names[i]);
            // データ文言をHTMLとして扱うか否か
            map.put("HTML_FLG_NAME", htmlFlg);
            // An absent or empty sub-name array leaves KEY_NAME_TEXT_2 null, which makes the
            // adapter hide the sub text view.
            if (getArguments().getStringArray("INPUT_DATA_SUB_NAME_LIST") != null &&
                    getArguments().getStringArray("INPUT_DATA_SUB_NAME_LIST").length != 0) {
                map.put("KEY_NAME_TEXT_2", list_sub_names[i]);
            } else {
                map.put("KEY_NAME_TEXT_2", null);
            }

            // Icon id 0 means no icon, and the adapter hides both icon views for it.
            if (getArguments().getIntArray("INPUT_DATA_IMAGE_LIST") != null &&
                    getArguments().getIntArray("INPUT_DATA_IMAGE_LIST").length != 0) {
                map.put("ICON_KEY_NAME", list_images[i]);
            } else {
                map.put("ICON_KEY_NAME", 0);
            }
            items.add(map);
        }

        // The from/to keys bind the two texts. ListItemAdapter.getView sets them again so the HTML
        // flag is applied.
        ListItemAdapter adapter = new ListItemAdapter(
                getActivity(),
                items,
                LayoutIds.choiceListItem,
                new String[] {"KEY_NAME_TEXT_1", "KEY_NAME_TEXT_2"},
                new int[] {ResourceIds2.choiceItemText, ResourceIds2.choiceItemSubText}
        );

        itemList.setAdapter(adapter);
        // Single choice mode lets onChoiceSelected read the tapped row through
        // getCheckedItemPosition. Without it that call returns INVALID_POSITION.
        itemList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        itemList.setOnItemClickListener(this::onChoiceSelected);
        // The action button stays hidden, since a tap on a row completes the choice by itself.
        actionBtn.setVisibility(View.GONE);
    }

    /**
     * 選択結果を返却します。<br/>
     * リストの項目をタップすると実行されます。<br/>
     *
     * @throws java.lang.ClassCastException 本アプリケーションの{@code Activity}以外のクラスからの呼出しの場合。
     */
    private void onChoiceSelected(AdapterView<?> parent,
                                  View view,
                                  int position,
                                  long id) {
        // The row is read through the list's checked position, not the position argument. The
        // announced text and the returned ID and text all come from that same map.
        DebugLog.logMethod();
        // 所定のメッセージ
        if (navigator.isEasyMode(getActivity())) {
            navigator.announce(
                    navigator.formatThemeArgs(
                            getActivity().getTheme(), ResourceIds.selectedItemMessage, new String[] {String.valueOf(
                                    ((Map) items.get(itemList.getCheckedItemPosition()))
                                            .get("KEY_NAME_TEXT_1")
                            )}), getActivity());
        }
        final Bundle data = new Bundle();
        final Bundle b = getInputArgs();

        // The result ID is always -1 for a selection.
        data.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
        data.putInt("RETURN_BTN_ID", b.getInt("INPUT_BTN_ID"));
        // 識別情報
        data.putInt("RETURN_PRIMARY_DATA_ID",
                ((int) ((Map) items.get(itemList.getCheckedItemPosition()))
                        .get("ID_KEY_NAME")));
        // Secondary data and primary text are passed back from the input arguments unchanged.
        // buildChoiceDialog never puts INPUT_SECONDARY_DATA, so this is 0 unless some other caller
        // sets it.
        data.putInt("RETURN_SECONDARY_DATA_ID",
                b.getInt("INPUT_SECONDARY_DATA"));
        data.putString("RETURN_DATA_TEXT",
                (String) ((Map) items.get(itemList.getCheckedItemPosition()))
                        .get("KEY_NAME_TEXT_1"));
        data.putString("RETURN_PRIMARY_TEXT",
                b.getString("INPUT_PRIMARY_TEXT", null));

        // buildChoiceDialog never puts INPUT_ACTIVITY_FLG, so the else branch is taken unless the
        // key is added elsewhere. The true branch throws ClassCastException when getActivity() is not a
        // BaseActivity.
        if (b.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult("CHOICE_DIALOG_REQUEST_KEY", data);
        } else {
            getParentFragmentManager().setFragmentResult(
                    "CHOICE_DIALOG_REQUEST_KEY", data);
        }

        // Called only after the result has been handed on.
        dismiss();
    }

    /**
     * インスタンスを生成します。
     */
    public static ChoiceDialog newInstance() {
        DebugLog.logMethod();
        return new ChoiceDialog();
    }

    /** コンポーネントを結びつけます。*/
    private void bindViews(Dialog dialog) {
        // Must run after setContentLayout so the IDs resolve, and after cancelable is read. When
        // not cancelable, the cancel button is hidden and disabled, so it cannot fire
        // onNegativeClicked even though bindButtons attached that listener.
        DebugLog.logMethod();
        headerLayout = dialog.findViewById(ResourceIds2.choiceHeaderLayout);

        headerTextView = dialog.findViewById(ResourceIds2.choiceHeaderText);

        itemList = dialog.findViewById(ResourceIds2.choiceList);

        actionBtn = dialog.findViewById(ResourceIds2.choiceActionButton);
        actionBtn.setOnClickListener(this);

        if (!cancelable) {
            // キャンセルボタンなし
            dialog.findViewById(ResourceIds2.cancelButtonContainer).setVisibility(View.GONE);
            dialog.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
            dialog.findViewById(ResourceIds2.cancelButton).setEnabled(Boolean.FALSE);
        }
    }

    /** 選択肢の取消し。*/
    private void onNegativeClicked(View view) {
        // Cancelling sends an error result instead of a selection, then calls dismiss() just as a
        // selection does.
        sendResult();
        dismiss();
    }

    /*
     * バックキーによる選択肢の取消し。
     */
    private boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Reacts only to ACTION_UP, so one press, which also delivers ACTION_DOWN, sends the error
        // result once. When not cancelable the event is left unconsumed by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                keyEvent.getAction() == KeyEvent.ACTION_UP &&
                cancelable) {
            sendResult();
            dismiss();

            return true;
        } else {
            return false;
        }
    }

    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param idArray        選択する対象を表す{@code ID}の配列。
     * @param nameArray      選択する対象の文言の配列。
     * @return ChoiceDialog
     */
    public ChoiceDialog newChoiceDialog(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray) {
        DebugLog.logMethod();
        // Each overload fills its missing arguments with null, then with true for cancelable and
        // imageLeftFlg, and ends in buildChoiceDialog. The object returned is the dialog argument,
        // not this instance.
        return newChoiceDialogWithImages(dialog, callerId, titleTextId, idArray, nameArray, null, null);
    }

    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param idArray        選択する対象を表す{@code ID}の配列。
     * @param nameArray      選択する対象の文言の配列。
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     * @return ChoiceDialog
     */
    public ChoiceDialog newChoiceDialogWithSubNames(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray,
            String[] subNameArray) {
        DebugLog.logMethod();
        return newChoiceDialogWithImages(dialog, callerId, titleTextId, idArray,
                nameArray, subNameArray, null);
    }


    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param idArray        選択する対象を表す{@code ID}の配列。
     * @param nameArray      選択する対象の文言の配列。
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     * @param setIconArray  選択する対象に関わるアイコンid。idArray、nameArrayにぶらさがり利用。本パラメータはNULL可。
     * @return choiceDialog
     */
    public ChoiceDialog newChoiceDialogWithImages(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray,
            String[] subNameArray,
            int[] setIconArray) {
        DebugLog.logMethod();
        return newChoiceDialogWithHeader(dialog, callerId, titleTextId, idArray, nameArray,
                subNameArray, setIconArray, null);
    }


    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param idArray        選択する対象を表す{@code ID}の配列。
     * @param nameArray      選択する対象の文言の配列。
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     *                       本パラメータはNULL可。
     * @param setIconArray  選択する対象に関わるアイコンid。idArray、nameArrayにぶらさがり利用。本パラメータはNULL可。
     * @param headerText    ヘッダーに表記する文言。
     *                      本パラメータはNULL可。NULLの場合ヘッダーは非表示となる。
     * @return choiceDialog
     */
    public ChoiceDialog newChoiceDialogWithHeader(ChoiceDialog dialog,
                                                  int callerId,
                                                  String titleTextId,
                                                  int[] idArray,
                                                  String[] nameArray,
                                                  String[] subNameArray,
                                                  int[] setIconArray,
                                                  String headerText) {
        DebugLog.logMethod();
        return newChoiceDialogWithPrimaryText(dialog, callerId, titleTextId, idArray, nameArray, subNameArray,
                setIconArray, headerText, null);
    }

    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     * @param setIconArray  選択する対象に関わるアイコンid。idArray、nameArrayにぶらさがり利用。本パラメータはNULL可。
     * @param headerText    ヘッダーに表記する文言。本パラメータはNULL可。NULLの場合ヘッダーは非表示となる。
     * @param primaryText   選択結果とともにそのまま返却される文言。
     *                      本パラメータはNULL可。
     * @return choiceDialog
     * @see #newChoiceDialogWithHeader(ChoiceDialog, int, String, int[], String[], String[], int[], String)
     */
    public ChoiceDialog newChoiceDialogWithPrimaryText(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray,
            String[] subNameArray,
            int[] setIconArray,
            String headerText,
            String primaryText) {
        DebugLog.logMethod();

        return buildChoiceDialog(dialog, callerId, titleTextId, idArray, nameArray, subNameArray, setIconArray
                , headerText, primaryText, true, true);
    }

    /**
     * 表示するアイテムを設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param nameArray      選択する対象の文言の配列。
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     * @param setIconArray  選択する対象に関わるアイコンid。idArray、nameArrayにぶらさがり利用。本パラメータはNULL可。
     * @param headerText    ヘッダーに表記する文言。本パラメータはNULL可。NULLの場合ヘッダーは非表示となる。
     * @param primaryText   選択結果とともにそのまま返却される文言。本パラメータはNULL可。
     * @param cancelable    キャンセル可能。trueの場合キャンセルボタンが表示され、falseの場合キャンセルは表示されません。
     * @return choiceDialog
     * @see #newChoiceDialogWithHeader(ChoiceDialog, int, String, int[], String[], String[], int[], String)
     */
    public ChoiceDialog newChoiceDialogWithCancelFlag(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray,
            String[] subNameArray,
            int[] setIconArray,
            String headerText,
            String primaryText,
            boolean cancelable) {
        DebugLog.logMethod();

        // Unlike the other overloads, cancelable is passed through here. imageLeftFlg is still
        // always true.
        return buildChoiceDialog(dialog, callerId, titleTextId, idArray, nameArray, subNameArray, setIconArray
                , headerText, primaryText, cancelable, true);
    }

    /**
     * 表示するアイテムを引数として設定します。
     *
     * @param dialog         インスタンス
     * @param callerId       呼び出し元（の呼び出しボタン）の識別id
     * @param titleTextId    タイトル
     * @param nameArray      選択する対象の文言の配列。
     * @param subNameArray   選択する対象の補足文言の配列。{@code name}にぶらさがり利用される。
     * @param setIconArray  選択する対象に関わるアイコンid。idArray、nameArrayにぶらさがり利用。本パラメータはNULL可。
     * @param headerText    ヘッダーに表記する文言。本パラメータはNULL可。NULLの場合ヘッダーは非表示となる。
     * @param primaryText   選択結果とともにそのまま返却される文言。
     *                      本パラメータはNULL可。
     * @param cancelable    キャンセル可能。trueの場合キャンセルボタンが表示され、falseの場合キャンセルは表示されません。
     * @param imageLeftFlg  trueの場合アイコンを左側に表示します。
     * @return choiceDialog
     */
    public ChoiceDialog buildChoiceDialog(
            ChoiceDialog dialog,
            int callerId,
            String titleTextId,
            int[] idArray,
            String[] nameArray,
            String[] subNameArray,
            int[] setIconArray,
            String headerText,
            String primaryText,
            boolean cancelable,
            boolean imageLeftFlg) {
        // Builds a new bundle from the parameters and passes it to dialog.K1. Nothing is stored on
        // this instance. The keys must match those read in onCreateDialog, populateList and onChoiceSelected.
        DebugLog.logMethod();
        final Bundle b = new Bundle();
        b.putInt("INPUT_BTN_ID", callerId);
        b.putString("TITLE_NAME", titleTextId);
        b.putIntArray("INPUT_DATA_ID_LIST", idArray);
        b.putStringArray("INPUT_DATA_NAME_LIST", nameArray);
        b.putStringArray("INPUT_DATA_SUB_NAME_LIST", subNameArray);
        b.putIntArray("INPUT_DATA_IMAGE_LIST", setIconArray);
        b.putBoolean("INPUT_IMAGE_LEFT_FLG", imageLeftFlg);
        b.putString("INPUT_HEADER_TEXT", headerText);
        b.putString("INPUT_PRIMARY_TEXT", primaryText);
        // onCreateDialog treats a missing key as true.
        b.putBoolean("CANCEL_FLG_NAME", cancelable);

        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        // Order matters. The content layout comes first so later findViewById calls resolve.
        // cancelable must be read before bindViews uses it. bindViews must come before
        // populateList, which writes into the bound views.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Dialog dialog1 = super.setContentLayout(LayoutIds.choiceDialog, dialog, "CHOICE_DIALOG_REQUEST_KEY");

        // Bundle 取出し
        cancelable = getArguments().getBoolean("CANCEL_FLG_NAME", true);
        final Dialog dialog2 = bindButtons(dialog1);

        final Dialog dialog3 = super.setTitleAndReturn(getArguments().getString("TITLE_NAME"), dialog2);
        bindViews(dialog3);
        populateList();

        return dialog3;
    }


    /**
     * 表示文言をHTMLとして装飾するか否かを設定します。
     * 本メソッドはダイアログ表示前に利用してください。
     *
     * @param htmlFlag 装飾を有効にする場合true。無効にする場合false。
     */
    public void setHtmlEnabled(Boolean htmlFlag) {
        // htmlFlag is unboxed for putBoolean, so it must not be null. The flag is read only in
        // populateList while the dialog is being created, so later changes show only when it is
        // created again.
        DebugLog.logMethod();
        final Bundle b = getArguments();

        b.putBoolean("INPUT_HTML_FLG_NAME", htmlFlag);
        setArguments(b);
    }

    /** キャンセルボタンとバックキーに処理を設定。*/
    @Override
    protected Dialog bindButtons(Dialog dialog) {
        // The cancel listener is attached even when not cancelable. bindViews then hides and
        // disables the button in that case.
        DebugLog.logMethod();
        // cancelボタン
        dialog.findViewById(ResourceIds2.cancelButton)
                .setOnClickListener(this::onNegativeClicked);

        // バックキー押下
        dialog.setOnKeyListener(this::onBackKey);
        return dialog;
    }
}
