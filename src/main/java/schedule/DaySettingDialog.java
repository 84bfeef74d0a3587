/*
 * Lets the user build a list of dates: single days come from a date picker, ranges from a message
 * followed by start and end pickers, rows can be deleted, and a choice dialog clears past or all
 * dates. Dates are kept in entries as DayEntry objects; after each change refreshList sorts them,
 * sets the 100-date limit flag and rebuilds the RecyclerView adapter, whose row ids are indexes
 * into that sorted list. onCreateDialog reads the arguments, binds views, loads the initial dates
 * and registers the child dialog result listeners. OK returns the date strings with RESULT_OK;
 * close, Back and cancel return RESULT_CANCELED.
 */
package schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.Constants.ClearMode;
import app.analytics.Constants.WeekCountPlan;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.BaseListAdapter;
import app.base.InputDialogFragment;
import app.choicedialog.ChoiceDialog;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import dialogs.TextDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

  //************** 設定日ダイアログ クラス **************
  public class DaySettingDialog extends InputDialogFragment implements View.OnClickListener, BaseListAdapter.OnButtonClickListener
  {
    //****************  インナークラス：日付比較  ****************
    private class DateComparator implements Comparator<DayEntry>
    {
      /**
       * Orders by the full Calendar timestamps; refreshList and the past-dates clear both sort
       * entries with it.
       */
      @Override
      public int compare(DayEntry entry1, DayEntry entry2)
      {
        //ログ出力
        DebugLog.logMethod();

        return entry1.calendar.compareTo(entry2.calendar);
      }
    }

    //****************  インナークラス：日付  ****************
    private static class DayEntry
    {
      /**
       * Dash-separated year, month and day text with a 1-based month; addDate compares it to find
       * duplicates, and OK returns it as is.
       */
      private String      date     ;
      private String      title    ;
      private Calendar    calendar ;
      private WeekCountPlan weekPlan;

      /**
       * The text must split on '-' into at least three integer parts, or the split or parseInt
       * throws; a month part of 3 becomes Calendar month 2.
       */
      public DayEntry(String date, WeekCountPlan weekPlan, Context context)
      {
        //初期化
        AppHelper appHelper           ;
        String[]  dateTextValues      ;
        int       calendarYear        ;
        int       calendarMonth       ;
        int       calendarDate        ;

        this.date     = date               ;
        this.weekPlan = weekPlan           ;
        appHelper     = new AppHelper()    ;
        dateTextValues= date.split("-")    ;
        // getInstance supplies the current time of day, which set keeps, so each entry carries the
        // moment of its creation on its date.
        calendar      = Calendar.getInstance() ;
        calendarYear  = Integer.parseInt(dateTextValues[0]) ;
        calendarMonth = Integer.parseInt(dateTextValues[1]) - 1 ;
        calendarDate  = Integer.parseInt(dateTextValues[2]) ;
        calendar.set(calendarYear, calendarMonth, calendarDate) ;
        // The title depends on the week plan, so weekPlan must be known before an entry is built.
        this.title    = appHelper.formatDateWithYear(calendar, this.weekPlan, ResourceIds.dateFormat, context) ;
      }

      //getCalendar：日付の取得
      public Calendar getCalendar()
      {
        //初期化
        Calendar calendar ;

        calendar = this.calendar ;

        return calendar ;
      }

      //getDate：日付の取得
      public String getDate()
      {
        //初期化
        String result ;

        result = this.date ;

        return result ;
      }

      //getTitle：タイトルの取得
      public String getTitle()
      {
        //初期化
        String result ;

        result = this.title ;

        return result ;
      }
    }

    //****************  定数  ****************
    private final int kind = 1 ;

    //****************  変数定義  ****************
    private Calendar    calendar ;
    /**
     * Read from EDIT_FLG_NAME; copied into every row map so the delete button shows only while
     * editing is allowed.
     */
    private boolean     editFlag ;
    /**
     * True while the list holds 100 or more dates; only refreshList sets it, and the add and
     * period buttons check it before opening a picker.
     */
    private boolean     limitReached = false;
    /**
     * Holds the chosen dates; refreshList sorts it in place, so after each refresh its indexes
     * match the row ids shown.
     */
    private ArrayList<DayEntry> entries = new ArrayList<>();
    /**
     * Set from WEEK_PLAN_NAME in onCreateDialog and passed to every DayEntry.
     */
    private WeekCountPlan weekPlan;

    private CustomButton confirmButton;
    private CustomRecyclerView recyclerView;
    private CustomTextView emptyText, headerText;
    private LinearLayout headerLayout;

    ///addDate：日付の追加
    private void addDate(int year, int month, int date, boolean unique)
    {
      //初期化
      String                dateText    ;
      DayEntry              entry       ;
      Iterator<DayEntry>    entryIt     ;

      //ログ出力
      DebugLog.logMethod();

      //入力引数のセット
      calendar.set(year, month, date) ;
      // this.calendar now holds the picked day and is what the add and range-start pickers receive
      // next; month arrives 0-based as in Calendar, and the text needs it 1-based, so 0 is written
      // as 1.
      month++ ;

      //入力値の初期化
      if (this.entries == null)
      {
        // Guards against a null list even though the field starts as an empty ArrayList.
        this.entries = new ArrayList<DayEntry>();
      }

      //日付の取得
      dateText = navigator.formatDateString(year, month, date) ;

      //重複チェック
      entryIt = entries.iterator() ;
      // Matches on formatted text, so a date already listed, for example from an earlier range,
      // returns early with no entry added and no refresh.
      while (entryIt.hasNext())
      {
        //日付の取得
        entry = entryIt.next() ;

        //登録済みの日付は追加しない
        if (entry.getDate().equals(dateText)) return ;
      }

      //項目の追加
      entries.add(new DayEntry(navigator.formatDateString(year, month, date), weekPlan, getContext())) ;

      //リストの作成
      refreshList() ;
    }

    ///addDateRange：日付範囲指定の追加
    private void addDateRange(int year1, int month1, int date1, int year2, int month2, int date2)
    {
      //初期化
      AppHelper appHelper     ;
      Calendar  startDay        ;
      Calendar  endDay           ;
      Duration  duration ;

      //カレンダーの取得
      startDay      = Calendar.getInstance() ;
      // Cloning before either set gives both Calendars the same time of day, so only year, month
      // and day differ.
      endDay        = (Calendar) startDay.clone() ;
      startDay.set(year1, month1, date1) ;
      endDay.set(year2, month2, date2)   ;
      // LocalDateTime takes 1-based months, hence the +1; with both ends at midnight, toDays is
      // the whole day count, so the 1st to the 11th of a month gives 10.
      duration    = Duration.between(LocalDateTime.of(year1, month1 + 1 , date1 , 0, 0),
                                     LocalDateTime.of(year2, month2 + 1 , date2 , 0, 0)) ;

      //入力値の初期化
      appHelper = navigator ;

      //日付範囲チェック
      if (appHelper.compareYearMonthDay(startDay, endDay) > 0)
      {
        //メッセージの取得
        appHelper.showShortToast(appHelper.getThemeString(getActivity().getTheme(), ResourceIds.msgDateRangeReversed), getContext()) ;
      }
      else {
          // Spans of up to 10 days, so at most 11 dates, pass; the 1st to the 12th gives 11 and
          // only a toast is shown.
          if (duration.toDays() > 10){
              //メッセージの取得
              appHelper.showShortToast(appHelper.formatThemeInt(getActivity().getTheme(), ResourceIds.msgDateRangeTooLong,10),getContext()) ;
          } else {
              // Adds the span to the current count: with 95 dates a 4-day span (5 dates) sums to
              // 99 and passes, a 5-day span sums to 100 and is refused; dates that addDate would
              // skip as duplicates still count here.
              if (duration.toDays()+entries.size() >= 100) {
                  //メッセージの取得
                  appHelper.showShortToast(appHelper.getThemeString(getActivity().getTheme(), ResourceIds.msgDateCountOver), getContext());
              } else {
                  // The bound is inclusive, so toDays plus one dates are offered; startDay keeps
                  // the 0-based month that addDate expects, and addDate refreshes the list after
                  // each new date.
                  for (int i = 0; i <= duration.toDays(); i++) {
                      //項目の追加
                      addDate(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH), startDay.get(Calendar.DATE), false);
                      // Calendar.add rolls over month and year ends, so a span across the 31st
                      // continues on the 1st of the next month.
                      startDay.add(Calendar.DATE, 1);
                  }

                  //リストの作成
                  refreshList();
              }
          }
      }
    }

    ///DatePickerDialogのリスナークラス: 予定日選択
    private void onDatePicked(DatePicker d, int year, int month, int date)
    {
      //項目の追加
      addDate(year, month, date, true) ;
    }

    ///DatePickerDialogのリスナークラス: 予定期間選択（終了日）
    private void onRangeEndPicked(int startYear, int startMonth, int startDate, DatePicker d, int endYear, int endMonth, int endDate)
    {
      //項目の追加
      addDateRange(startYear, startMonth, startDate, endYear, endMonth, endDate) ;
    }

    ///DatePickerDialogのリスナークラス: 予定期間選択（開始日）
    private void onRangeStartPicked(DatePicker d, int year, int month, int date)
    {
      //初期化
      DaySettingDialog   dialog  ;
      Calendar        startDay ;

      //カレンダーの取得
      startDay = Calendar.getInstance() ;
      startDay.set(year, month, date) ;

      //メッセージの表示
      navigator.showToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.msgSelectEndDate), Toast.LENGTH_LONG, getContext()) ;

      //カレンダー表示（日付選択）
      dialog = this ;
      // The lambda keeps the start year, month and day, so when the end is picked both ends reach
      // addDateRange; startDay is handed to the end picker.
      navigator.showCalendarPicker(getActivity(), startDay, (v, year1, month1, date1) -> dialog.onRangeEndPicked(year, month, date, v, year1, month1, date1)) ;
    }

    ///onTextDialogResult：テキストダイアログ選択の結果による処理
    private void onTextDialogResult(String queryKey, Bundle resultBundle)
    {
      //初期化
      int               buttonId=0       ;
      int               primaryDataId=0  ;
      int               returnId       ;

      //入力値の取得
      buttonId      = resultBundle.getInt("RETURN_BTN_ID", buttonId) ;
      primaryDataId = resultBundle.getInt("RETURN_PRIMARY_DATA_ID", primaryDataId) ;
      // getInt defaults to 0, which equals RESULT_CANCELED, so a bundle without a result id stops
      // at the check below.
      returnId      = resultBundle.getInt("RETURN_RESULT_ID") ;

      //戻り値の判定
      if (returnId != Activity.RESULT_OK) return ;

      //「期間を指定」のメッセージを閉じると、カレンダーを表示する
      if(buttonId == 3) {
          // Button id 3 is the one put into the period message's arguments in onClick. The limit
          // message uses 2, so closing it opens no picker. onResume reads these two fields and resets
          // them.
          resultTag = "TEXT_DIALOG_REQUEST_KEY";
          stateCode = 1;
          // Calling onResume directly opens the start picker now rather than at the next resume.
          onResume();
      }
    }

    ///onChoiceDialogResult：選択ダイアログ選択の結果による処理
    private void onChoiceDialogResult(String queryKey, Bundle resultBundle)
    {
      //初期化
      int             buttonId=0       ;
      int               selectedId =0    ;
      ClearMode         clearMode     ;
      Calendar          selectedDay   ;
      SimpleDateFormat  simpleDateFormat;
      int               returnId         ;

      //入力値の取得
      buttonId       = resultBundle.getInt("RETURN_BTN_ID", buttonId) ;
      selectedId     = resultBundle.getInt("RETURN_PRIMARY_DATA_ID", selectedId) ;
      // As above, a missing result id reads as canceled and nothing is cleared.
      returnId       = resultBundle.getInt("RETURN_RESULT_ID") ;

      //戻り値の判定
      if (returnId != Activity.RESULT_OK) return ;

      //データの取得
      clearMode = ClearMode.fromId(selectedId) ;

      //********** データ単位 **********
      switch (clearMode)
      {
        //********** 過去の日付 **********
        case PAST:

          //物理削除
          Collections.sort(entries, new DateComparator()) ;
          // The cutoff is this moment minus one day, and entries are compared with their full
          // timestamps; at 10:00 an entry on yesterday's date made at 09:00 is removed, one made
          // at 11:00 is kept.
          selectedDay = Calendar.getInstance() ;
          selectedDay.add(Calendar.DATE, -1) ;

          simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

          // Walks from the end so removing index i does not shift the entries still to be checked.
          for(int i = entries.size() - 1; i >= 0; i--){
              if(entries.get(i).getCalendar().getTime().before(selectedDay.getTime())){
                  entries.remove(i);
              }
          }

          break ;

        //********** 全て **********
        case ALL:

          //配列のクリア
          entries.clear() ;
          break ;
      }

      //リストの作成
      refreshList() ;
    }

    ///onDialogKey：ダイアログのキー処理
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
      //戻るキー
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
      {
        //閉じる
        sendResult();

        // Acts only on the release of Back and returns true to consume it; any other key returns
        // false and gets normal handling.
        return true ;
      }

      return false ;
    }

    //refreshList：リストの作成
    private void refreshList()
    {
      //ログ出力
      DebugLog.logMethod();

      //初期化
      String               headerText      ;
      // Rebuilds the whole list on every call: header, empty state, sort, row maps and limit flag,
      // then a new adapter and layout manager.
      List<Map<String,Object>> listData    ;
      Map<String,Object>      mapData      ;
      int                     position     ;
      BaseListAdapter         adapter      ;
      GridLayoutManager layoutManager ;

      //リストデータの作成
      layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(DimenIds.gridSpanCount));

      //ヘッダの設定
      headerText = this.getArguments().getString("INPUT_HEADER_TEXT", null) ;
      // The header shows only when INPUT_HEADER_TEXT is present in the arguments, so arguments
      // must be set before any refresh.
      if (headerText != null)
      {
        this.headerLayout.setVisibility(View.VISIBLE) ;
        this.headerText.setText(headerText) ;
      }
      else {
          this.headerLayout.setVisibility(View.GONE);
      }

      //入力値の初期化
      listData = new ArrayList<>() ;

      //データリストの作成
      if (entries == null || entries.isEmpty())
      {
        // confirmButton is the clear button (see bindViews), so clearing is disabled while nothing
        // is listed; the limit flag drops with the list.
        this.emptyText.setVisibility(View.VISIBLE);
        this.confirmButton.setEnabled(false);
        this.limitReached = false;
      }
      else {
          //日付順にソート
          Collections.sort(entries, new DateComparator());
          this.emptyText.setVisibility(View.GONE);
          this.confirmButton.setEnabled(true);

          // Sorting happened before numbering, so each row id equals the entry's index in entries,
          // which onButtonClick uses to remove the tapped date.
          position = 0;
          for (DayEntry entry : entries) {
              mapData = new HashMap<String, Object>();
              mapData.put("KEY_NAME_ID", position);
              mapData.put("KEY_NAME_TITLE", entry.getTitle());
              mapData.put("KEY_NAME_EDIT_FLG", editFlag);
              listData.add(mapData);
              position++;
          }
          // Reached at exactly 100: from 99, one single add makes 100 and the next add or period
          // click shows the limit message.
          this.limitReached = entries.size() >= 100;
      }


      //アダプターの作成
        this.recyclerView.setHasFixedSize(true);

      // A fresh adapter is built from the new maps each time; its button clicks return to
      // onButtonClick through the listener set below.
      adapter = new DayAdapter(listData, getContext()) ;
        recyclerView.setLayoutManager(layoutManager);

      //クリックリスナーのセット
      adapter.setOnButtonClickListener(this);

      //アダプターのセット
      recyclerView.setAdapter(adapter) ;
    }

    /// fragmentがnewされる時に呼ばれるメソッド
    public static DaySettingDialog newInstance() {
        //*********************************************
        // ログ出力
        //*********************************************
        DebugLog.logMethod();

        return new DaySettingDialog();
    }

    /// 同一フラグメント内リスナー登録
    /// onCreateDialogから呼ばれるメソッド
    private void registerResultListeners()
    {
        //*********************************************
        // ログ出力
        //*********************************************
        DebugLog.logMethod();

        final DaySettingDialog dialog;

        // インスタンス化
        dialog = this;

        //編集後リスナー登録
        getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (requestKey, result) -> { dialog.onTextDialogResult(requestKey, result);});
        // The message and choice dialogs are shown on the child fragment manager, so their results
        // arrive here; with this fragment as lifecycle owner, a result is held until it is at
        // least started.
        getChildFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this, (requestKey, result) -> { dialog.onChoiceDialogResult(requestKey, result);});

    }

    ///********************************************************************************************
    ///**                                                                                        **
    ///**  親オーバライド                                                                          **
    ///**                                                                                        **
    ///********************************************************************************************
    ///onCancel：キャンセル
    @Override
    public void onCancel(DialogInterface dialog)
    {
      //ログ出力
      DebugLog.logMethod();
      // A cancellation reports the same canceled result as the close button and Back.
      super.onCancel(dialog);

      //結果の送信
      sendResult();
    }

    ///onClick：クリックボタンイベント
    @Override
    public void onClick(View v)
    {
      //初期化
      TextDialog  messageDialog ;
      Bundle      inputArgs     ;
      Bundle      outputArgs    ;
      String      message       ;
        ChoiceDialog choiceDialog           ;
        DaySettingDialog dialog ;

      //ログ出力
      DebugLog.logMethod();
      DebugLog.logViewEvent(v, getContext());

      //ボタンによる分岐
      int viewId = v.getId();
      if (viewId == ResourceIds2.clearButton)
      {
        // Choice ids come from ClearMode.getIds, so the picked id maps back through
        // ClearMode.fromId in onChoiceDialogResult.
        choiceDialog = ChoiceDialog.newInstance() ;
        choiceDialog.newChoiceDialog(choiceDialog,
                1,   // 選択ボタン区分
                navigator.getThemeString(getActivity().getTheme(), ResourceIds.clearTitle), //ダイアログのタイトル
                ClearMode.getIds(),
                Constants.localizeLabels(ClearMode.getLabels(), getActivity()));
        choiceDialog.show(getChildFragmentManager());

      } else if (viewId == ResourceIds2.addButton) {
          if (limitReached) {
              showLimitMessage();
          } else {
              //カレンダー表示（日付選択）
              dialog = this;
              // The picker gets this.calendar, which addDate moves to the last added day.
              navigator.showCalendarPicker(getActivity(), calendar, (v1, year, month, date) -> dialog.onDatePicked(v1, year, month, date));
          }
      } else if (viewId == ResourceIds2.periodAddButton) {
          if (limitReached) {
              showLimitMessage();
          } else {
              //「期間を指定」ボタンに メッセージを表示

              //メッセージの表示
              inputArgs = new Bundle();
              // Starts the range chain: closing this message leads through onTextDialogResult and
              // onResume to the start picker, then the end picker, then addDateRange.
              messageDialog = TextDialog.newInstance();

              //メッセージの取得
              message = navigator.getThemeString(getActivity().getTheme(), ResourceIds.periodTitle);
              inputArgs.putString("TITLE_NAME", message);
              message = navigator.getThemeString(getActivity().getTheme(), ResourceIds.periodMessage);
              inputArgs.putString("MESSAGE_NAME", message);
              inputArgs.putBoolean("CANCEL_FLG_NAME", false);

              //引数のセット
              inputArgs.putInt("INPUT_BTN_ID", 3);

              //引数のセット
              messageDialog.setArguments(inputArgs);

              //ダイアログの表示
              messageDialog.show(getChildFragmentManager());
          }
      } else {
        if (v.getId() == ResourceIds2.okButton)
        {
          //入力引数の再設定
          inputArgs = getInputArgs() ;
          outputArgs = new Bundle()  ;
          outputArgs.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
          // Echoes INPUT_BTN_ID from the input arguments, as sendResult does for a cancel.
          outputArgs.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID")) ;

          ArrayList<String> datePlanList = new ArrayList<String>();
          // Dates go out in the order of entries, sorted by the last refresh, in the same text
          // form that INPUT_PRIMARY_DATA_LIST supplies on open.
          for(int i = 0; i < entries.size(); i++) datePlanList.add(entries.get(i).date);
          outputArgs.putStringArrayList("RETURN_PRIMARY_DATA_LIST_ID", datePlanList);

          //結果の設定
          if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false) == true)
          {
            //結果の送信（アクティビティモード）
            ((BaseActivity)getActivity()).onFragmentResult("DAY_SETTING_DIALOG_REQUEST_KEY", outputArgs);
          }
          else
          {
            //結果の送信（ダイアログモード）
            getParentFragmentManager().setFragmentResult("DAY_SETTING_DIALOG_REQUEST_KEY", outputArgs);
          }

          //閉じる
          dismiss() ;
        } else {
          //閉じるボタン
          if (v.getId() == ResourceIds2.closeButton)
          {
            //キャンセル結果の送信
            sendResult();
          } else {
            //共通ボタンの処理
            super.onClick(v);
          }
        }
      }

    }

    ///onCreateDialog：ダイアログ表示の作成
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      //初期化
      Dialog          dialog    ;
      View            view      ;
      String          title     ;
      Bundle          inputArgs ;
      ArrayList<String> dateList;

      //ログ出力
      DebugLog.logMethod();
      dialog = super.onCreateDialog(savedInstanceState) ;

      //ダイアログ表示の作成
      dialog = super.setContentLayout(LayoutIds.daySettingDialog, dialog, "DAY_SETTING_DIALOG_REQUEST_KEY") ;

      title   = navigator.getThemeString(getActivity().getTheme(), ResourceIds.daySettingTitle)   ;
      dialog  = super.setTitleAndReturn(title, dialog) ;

      // getArguments is dereferenced here, in bindViews and in refreshList, so the dialog needs
      // arguments before it is shown; EDIT_FLG_NAME defaults to true when absent.
      inputArgs = getArguments() ;

      //編集権限の設定
      editFlag = inputArgs.getBoolean("EDIT_FLG_NAME", true) ;
      // Set before the initial dates are loaded, since each DayEntry title is formatted with this
      // plan.
      weekPlan = WeekCountPlan.fromCode(inputArgs.getInt("WEEK_PLAN_NAME"));

      //ボタンの設定
      if (editFlag)
      {
        //ボタンの設定
        dialog = bindButtons(dialog) ;
      } else {
          //閉じるボタンを表示しない
          view = dialog.findViewById(ResourceIds2.closeButton);
          // In read-only mode no key listener is set either, so Back takes the default cancel path
          // into onCancel.
          view.setVisibility(View.GONE);
      }

      //画面項目の設定
      bindViews(dialog) ;

      //入力値の取得
      dateList = inputArgs.getStringArrayList("INPUT_PRIMARY_DATA_LIST") ;
      // Loading runs after bindViews because refreshList, which follows, needs the bound views;
      // each string must be in DayEntry's dash-separated form.
      if (dateList != null && !dateList.isEmpty())
      {
        //日付リストの設定
        for (int i = 0; i < dateList.size(); i++)
        {
          //リストの作成
          entries.add(new DayEntry(dateList.get(i), this.weekPlan, getContext())) ;
        }
      }

      //リストの作成
      refreshList() ;

      //カレンダーの初期化
      calendar = Calendar.getInstance() ;

        //リスナー登録
      registerResultListeners() ;

      return dialog ;
    }

    ///********************************************************************************************
    ///**                                                                                        **
    ///**  オーバライド                                                                            **
    ///**                                                                                        **
    ///********************************************************************************************
    ///onResume：戻りタグに応じた処理
    @Override
    public void onResume()
    {
      //ログ出力
      DebugLog.logMethod();
      // The start picker opens only when onTextDialogResult has just set the text-dialog tag and
      // state 1; any other tag or state just falls through to the reset.
      super.onResume();

      //戻りタグ処理
      switch (resultTag != null ? resultTag : "")
      {
        //テキストダイアログ
        case "TEXT_DIALOG_REQUEST_KEY":

          //処理分岐
          if (stateCode == 1)
          {
            //メッセージの表示
            navigator.showToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.msgSelectStartDate), Toast.LENGTH_LONG, getContext()) ;

            //カレンダー表示（日付選択の開始日）
            navigator.showCalendarPicker(getActivity(), calendar, (v, year, month, date) -> onRangeStartPicked(v, year, month, date)) ;
          }
          break ;
      }

      // Reset after every call so a later onResume does not reopen the start picker.
      resultTag = null ;
      stateCode = 0 ;
    }

    ///********************************************************************************************
    ///**                                                                                        **
    ///**  リスナー                                                                               **
    ///**                                                                                        **
    ///********************************************************************************************
    ///onButtonClick：ボタンクリックリスナー
    @Override
    public void onButtonClick(View view)
    {
      //ログ出力
      DebugLog.logMethod();

      //data部削除ボタン
      if (view.getId() == ResourceIds2.deleteButton)
      {
        //日付の削除
        entries.remove(Integer.parseInt(view.getTag().toString())) ;

        //リストの作成
        refreshList() ;
      }
    }

    ///********************************************************************************************
    ///**                                                                                        **
    ///**  保護用                                                                                **
    ///**                                                                                        **
    ///********************************************************************************************
    ///sendResult：結果の送信
    @Override
    protected void sendResult()
    {
      //ログ出力
      DebugLog.logMethod();

      //初期化
      Bundle    inputArgs ;
      Bundle    outputArgs ;

      //入力引数の再設定
      inputArgs = getInputArgs() ;
      // Same routing as OK in onClick, but with RESULT_CANCELED and no date list;
      // INPUT_ACTIVITY_FLG chooses BaseActivity.onFragmentResult over the parent fragment manager.
      outputArgs = new Bundle()  ;
      outputArgs.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
      outputArgs.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID")) ;

      //結果の設定
      if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false))
      {
        //結果の送信（アクティビティモード）
        ((BaseActivity)getActivity()).onFragmentResult("DAY_SETTING_DIALOG_REQUEST_KEY", outputArgs);
      }
      else
      {
        //結果の送信（ダイアログモード）
        getParentFragmentManager().setFragmentResult("DAY_SETTING_DIALOG_REQUEST_KEY", outputArgs);
      }

      // Dismissing after sending means close, Back and cancel each both report and close.
      dismiss() ;
    }

    ///bindButtons：ボタン設定
    @Override
    protected Dialog bindButtons(Dialog dialog)
    {
      //ログ出力
      DebugLog.logMethod();

      //変数定義
      View acceptBtn ;
        // Wires only the close button and the Back key; onCreateDialog calls it only when editFlag
        // is true.
        final DaySettingDialog dialogFlg;

      //入力値の初期化
      acceptBtn = dialog.findViewById(ResourceIds2.closeButton) ;

      // リスナーの設定
      acceptBtn.setOnClickListener(this) ;
        dialogFlg = this;
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> dialogFlg.onDialogKey(dialogInterface, keyCode, event));

      return dialog ;
    }

    ///********************************************************************************************
    ///**                                                                                        **
    ///**  プライベート                                                                          **
    ///**                                                                                        **
    ///********************************************************************************************
    private void bindViews(Dialog dialog)
    {
      //変数定義
        headerLayout =  dialog.findViewById(ResourceIds2.headerLayout);
      // confirmButton holds the clear button; the OK button has no field and is only given the
      // click listener.
      headerText = dialog.findViewById(ResourceIds2.headerText);
      recyclerView = dialog.findViewById(ResourceIds2.dayList);
      emptyText = dialog.findViewById(ResourceIds2.emptyText);
      confirmButton = dialog.findViewById(ResourceIds2.clearButton);
      confirmButton.setOnClickListener(this);
        //期間指定のボタン
      dialog.findViewById(ResourceIds2.periodAddButton).setOnClickListener(this);
      dialog.findViewById(ResourceIds2.addButton).setOnClickListener(this);
      dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);

      // The period button shows only when PERIOD_ADD_FLG_NAME is true, and read-only mode below
      // hides it regardless.
      if (getArguments().getBoolean("PERIOD_ADD_FLG_NAME",false) == true)
      {
          //期間指定ボタンを表示する
        dialog.findViewById(ResourceIds2.periodAddButton).setVisibility(View.VISIBLE);
      }  else
      {
          //期間指定ボタンを表示しない
        dialog.findViewById(ResourceIds2.periodAddButton).setVisibility(View.GONE);
      }

        //編集不可の場合
      if (!editFlag) {
          //空表示とクリアボタンを表示しない
          emptyText.setVisibility(View.GONE);
          confirmButton.setVisibility(View.GONE);
          //日付追加ボタンと期間指定ボタンを表示しない
          dialog.findViewById(ResourceIds2.addButton).setVisibility(View.GONE);
          dialog.findViewById(ResourceIds2.periodAddButton).setVisibility(View.GONE);
      }
    }

    private void showLimitMessage() {
      //メッセージの表示
      Bundle inputArgs = new Bundle();
      // Button id 2 lets onTextDialogResult tell this message from the period one; the text is
      // formatted with 100, the same limit refreshList and addDateRange use.
      TextDialog messageDialog = TextDialog.newInstance();

      //メッセージの取得
      String message = navigator.getThemeString(getActivity().getTheme(), ResourceIds.limitTitle);
      inputArgs.putString("TITLE_NAME", message);
      message = navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.limitMessage, new String[]{String.valueOf(100)});
      inputArgs.putString("MESSAGE_NAME", message);
      inputArgs.putBoolean("CANCEL_FLG_NAME", false);

      //引数のセット
      inputArgs.putInt("INPUT_BTN_ID", 2);

      //引数のセット
      messageDialog.setArguments(inputArgs);

      //ダイアログの表示
      messageDialog.show(getChildFragmentManager());
    }
  }
