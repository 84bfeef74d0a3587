/*
 * Shows a compact summary of two days. Once the view exists, it looks up two sets of panel views,
 * shows a loading indicator, and starts a worker thread on itself. run builds the days from today
 * to two days later, marks trash days, stores the result in the shared events field, and sends a
 * message to a main-looper handler. The handler fills each panel with a colored date title, up to
 * a resource-defined number of item chips, a more-count and a click action, then hides the loading
 * indicator. The call order onCreate, onCreateView, onViewCreated, run, handleMessage sets
 * thisFragment, planLoaded, the view arrays and events before each is read.
 */
package com.evretor.trashmanagement.display.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.resources.DimenIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import dialogs.TrashGridDialog;
import dialogs.TrashInfoDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Calendar fragment showing two days in a compact layout.
 *
 * <p>Loads the days from the start date to two days later in a background thread and displays the first two
 * calendar days as compact day summaries with holiday, memo, and scheduled-item information.</p>
 */
public class CalendarFragment3 extends CalendarFragment2 implements Runnable {

   /**
    * Set in onCreate to this same fragment, and used by the handler for resources and theme
    * strings.
    */
   private CalendarFragment3 thisFragment;

   /**
    * In each two-slot view array, index 0 is the first day's panel and index 1 the second; all are
    * filled in onViewCreated and read by the handler.
    */
   private final CustomTextView[] htmlTexts = new CustomTextView[2];

   private final CustomTextView[] moreCounts = new CustomTextView[2];
   private final CustomTextView[] emptyLabels = new CustomTextView[2];
   private final CustomTextView[] dayTitles = new CustomTextView[2];
   private final LinearLayout[] eventContainers = new LinearLayout[2];
   private final ConstraintLayout[] dayClickAreas = new ConstraintLayout[2];

   /**
    * Creates the handler used to update the compact calendar views after day data is loaded.
    *
    * @return handler that renders the loaded days
    */
   private Handler createHandler() {
      // Bound to the main looper, so handleMessage runs on the UI thread even though the message
      // is sent from the worker thread in run.
      return new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            DebugLog.logMethod();

            // The load may finish after the fragment has left its activity. In that case nothing
            // is drawn and hideLoading is not called.
            if (getActivity() == null) return;

            // Chip limit per day, lowered to the compact value in easy mode or with the compact
            // layout.
            int maxDisplay = thisFragment.getResources().getInteger(DimenIds.maxEventsDefault);

            if (appHelper.isEasyMode(getActivity()) || systemState.isCompactLayout()) {
               maxDisplay = thisFragment.getResources().getInteger(DimenIds.maxEventsCompact);
            }

            htmlTexts[0].setHtmlText(appHelper.getThemeString(thisFragment, ResourceIds.firstDayHeader));
            htmlTexts[1].setHtmlText(appHelper.getThemeString(thisFragment, ResourceIds.secondDayHeader));

            // Rendering needs exactly two loaded days. Any other count skips straight to
            // hideLoading, leaving only the two headers set.
            if ((events != null) && (events.size() == 2)) {

               LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

               for (int i = 0; i < 2; i++) {

                  // Declared final so that the single-item click lambda can capture it.
                  final ArrayList items;

                  dayTitles[i].setHtmlText(appHelper.formatDateShort(
                     events.get(i).getDate(), weekCountPlan, ResourceIds.dayTitleFormat, getContext()));

                  // Title color priority: trash, then holiday, then Sunday, then Saturday. Holiday
                  // and Sunday share one color source, and a weekday with none of these keeps the
                  // layout's color.
                  if (events.get(i).hasTrash()) {
                     dayTitles[i].setTextColor(getDayTextColor(false, events.get(i).getMonthType()));
                  } else if (events.get(i).getHolidayName() != null) {
                     dayTitles[i].setTextColor(getDayBorderColor(false, events.get(i).getMonthType()));
                  } else if (events.get(i).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                     dayTitles[i].setTextColor(getDayBorderColor(false, events.get(i).getMonthType()));
                  } else if (events.get(i).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                     dayTitles[i].setTextColor(getDayBackgroundColor(false, events.get(i).getMonthType()));
                  }

                  items = events.get(i).getItems();

                  if (items != null && !items.isEmpty()) {

                     emptyLabels[i].setVisibility(View.GONE);

                     // Stops at whichever comes first, the item count or maxDisplay, so fewer
                     // items simply give fewer chips.
                     for (int j = 0; j < items.size() && j < maxDisplay; j++) {

                        LinearLayout view = (LinearLayout)inflater.inflate(LayoutIds.layoutEventChipCompact, null);
                        CustomIconImageView icon = view.findViewById(ResourceIds2.iconImageId);
                        CustomTextView title = view.findViewById(ResourceIds2.chipTextId);

                        title.setText(((ScheduleItem)items.get(j)).getTitle());
                        icon.setIcon(((ScheduleItem)items.get(j)).getIconResource1(), ((ScheduleItem)items.get(j)).getIconColor1());
                        icon.setContentDescription(((ScheduleItem)items.get(j)).getTitle());

                        // In dark mode, an icon whose color is black gets the dark icon
                        // background.
                        if (systemState.isDarkMode() && ((ScheduleItem)items.get(j)).getIconColor1() == Constants.IconColor.BLACK.getValue()) {
                           icon.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableRes.drawableIconDark, getActivity().getTheme()));
                        }

                        eventContainers[i].addView(view);
                     }

                     // True when there are more items than chips. Example: with maxDisplay 3 and 5
                     // items, 3 chips are drawn and the count shows 5 - 3 = 2; with exactly 3
                     // items, the count view is hidden.
                     if (items.size() >= maxDisplay + 1) {
                        moreCounts[i].setText(appHelper.formatFragmentInt(thisFragment, ResourceIds.moreCountFormat, items.size() - maxDisplay));
                     } else {
                        moreCounts[i].setVisibility(View.GONE);
                     }

                     // A single item opens its edit dialog directly. Two or more open a grid
                     // dialog that lists every item's record id, including items past maxDisplay.
                     if (items.size() == 1) {
                        dayClickAreas[i].setOnClickListener((view) -> {
                           openEditDialog(items, view);
                        });
                     } else {

                        String titleName = appHelper.formatDateShort(events.get(i).getDate(), weekCountPlan, ResourceIds.dayDialogTitleFormat, getContext());

                        // Built before the lambda, so each click uses the ids and title fixed at
                        // render time.
                        int[] inputDataList = new int[items.size()];

                        for (int j = 0; j < items.size(); j++) {
                           inputDataList[j] = ((ScheduleItem)items.get(j)).getRecordId();
                        }

                        dayClickAreas[i].setOnClickListener((view) -> {
                           openGridDialog(titleName, inputDataList, view);
                        });
                     }
                  } else {
                     // With no items, the more-count is hidden and the panel gets no click
                     // listener; the empty label stays as the layout set it.
                     moreCounts[i].setVisibility(View.GONE);
                  }
               }

               hideLoading();
            } else {
               hideLoading();
            }
         }

         /**
          * Opens the scheduled-item dialog for a calendar day with one displayed item.
          *
          * @param items scheduled items, expected to contain one item
          * @param view clicked view
          */
         private void openEditDialog(ArrayList items, View view) {
            Bundle args = new Bundle();
            TrashInfoDialogFragment dialog = TrashInfoDialogFragment.newInstance();

            // Only the first item's record id is passed, together with the edit flag.
            args.putInt("INPUT_PRIMARY_DATA", ((ScheduleItem)items.get(0)).getRecordId());
            args.putBoolean("EDIT_FLG_NAME", true);
            dialog.setArguments(args);
            dialog.show(getChildFragmentManager());
         }

         /**
          * Opens the grid dialog that shows scheduled items for a calendar day.
          *
          * @param titleName dialog title text
          * @param inputDataList scheduled item identifiers to display
          * @param view clicked view
          */
         private void openGridDialog(String titleName, int[] inputDataList, View view) {
            DebugLog.logMethod();

            Bundle args = new Bundle();
            TrashGridDialog dialog = TrashGridDialog.newInstance();

            args.putString("TITLE_NAME", titleName);
            args.putIntArray("INPUT_PRIMARY_DATA_LIST", inputDataList);

            dialog.setArguments(args);
            dialog.show(getChildFragmentManager());
         }
      };
   }

   /**
    * Returns a copy of the provided calendar moved two days ahead.
    *
    * @param start start calendar
    * @return end calendar for the compact calendar span
    */
   private Calendar plusTwoDays(Calendar start) {
      DebugLog.logMethod();

      // Works on a clone, so the caller's calendar is unchanged; add carries across month ends, so
      // January 30 plus two days is February 1.
      Calendar calendar = (Calendar)start.clone();

      calendar.add(Calendar.DAY_OF_MONTH, 2);

      return calendar;
   }

   private Calendar clearTime(Calendar date) {
      DebugLog.logMethod();

      // Works on a clone and zeroes the hour, minute and second; milliseconds are left as they
      // were.
      Calendar calendar = (Calendar)date.clone();

      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);

      return calendar;
   }

   /**
    * Starts the compact calendar loading process.
    */
   private void startLoad() {

      DebugLog.logMethod();

      // Inside MainMenuActivity, loading is reported as startup step 0 of that activity; elsewhere
      // the inherited loading indicator is shown. The handler calls hideLoading once rendering
      // ends.
      if (getActivity() instanceof MainMenuActivity) {
         ((MainMenuActivity)getActivity()).beginStartupStep(0);
      } else {
         super.showLoading();
      }

      // The fragment itself is the Runnable, so run executes on this new thread.
      new Thread(this).start();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      DebugLog.logMethod();

      super.onCreate(savedInstanceState);

      // Kept for the handler that run creates later.
      thisFragment = this;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      DebugLog.logMethod();

      super.onCreateView(inflater, container, savedInstanceState);

      // planLoaded is false when either the overall week-count plan or the top week-count type
      // preference is NONE, and true otherwise.
      if (settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE) == Constants.WeekCountPlan.NONE.getValue() || settings.getInt(Preferences.PrefKey.OVERALL_TOP_WEEK_COUNT_TYPE) == Constants.WeekCountType.NONE.getValue()) {
         planLoaded = false;
      } else {
         planLoaded = true;
      }

      return inflater.inflate(LayoutIds.layoutCalendarFragment3, container, false);
   }

   @Override
   public void onDestroy() {
      DebugLog.logMethod();

      super.onDestroy();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      DebugLog.logMethod();

      super.onViewCreated(view, savedInstanceState);

      // These lookups must finish before startLoad, because the handler writes into these views.
      htmlTexts[0] = view.findViewById(ResourceIds2.htmlText0Id);
      htmlTexts[1] = view.findViewById(ResourceIds2.htmlText1Id);
      dayTitles[0] = view.findViewById(ResourceIds2.dayTitle0Id);
      dayTitles[1] = view.findViewById(ResourceIds2.dayTitle1Id);
      moreCounts[0] = view.findViewById(ResourceIds2.moreCount0Id);
      moreCounts[1] = view.findViewById(ResourceIds2.moreCount1Id);
      emptyLabels[0] = view.findViewById(ResourceIds2.emptyLabel0Id);
      emptyLabels[1] = view.findViewById(ResourceIds2.emptyLabel1Id);
      eventContainers[0] = view.findViewById(ResourceIds2.eventContainer0Id);
      eventContainers[1] = view.findViewById(ResourceIds2.eventContainer1Id);
      dayClickAreas[0] = view.findViewById(ResourceIds2.dayClickArea0Id);
      dayClickAreas[1] = view.findViewById(ResourceIds2.dayClickArea1Id);

      startLoad();
   }

   @Override
   public void run() {
      // The range starts at today with its time cleared and ends two days later with the time
      // kept; assigning inside the argument list also sets rangeEnd to the current time.
      DebugLog.logMethod();

      // Builds the days from the start date (time cleared) to two days later.
      events = buildDays(clearTime(today), plusTwoDays(today), rangeEnd = Calendar.getInstance(), today);

      // Runs on the worker thread. events is replaced with the trash-marked list before the
      // message is sent, so the handler reads the final list.
      events = markTrashDays(events);

      // A new handler is made for each load. The message carries no data, since the handler reads
      // events and the view arrays directly.
      createHandler().sendEmptyMessage(0);
   }
}
