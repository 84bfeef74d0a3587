/*
 * Turns a list of calendar day items into RecyclerView rows. onCreateViewHolder inflates the
 * configured item layout into a DayViewHolder, and onBindViewHolder passes each row to bindDay.
 * bindDay reads the day's date, trash flag, holiday name and scheduled items. From them it sets
 * the split day number and weekday, an optional week label with a colored divider, the title text,
 * one chip per scheduled item, and a today, past or future background. The week-label helpers scan
 * earlier entries of the same list, so their result depends on list order; chip clicks come back
 * to this adapter with the record id as the chip's tag.
 */
package com.evretor.trashmanagement.display.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.base.BaseListAdapter;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.model.ScheduleItem;
import app.resources.AppStringId;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter for the calendar RecyclerView.
 *
 * <p>Binds {@link CalendarFragment2.DayItem} data to day-view item layouts, including day number,
 * holidays or memo titles, scheduled event chips, week labels, and day styling.</p>
 */
public class CalendarAdapter extends BaseListAdapter {

   /**
    * Backing list, held by reference and not copied. getItemCount, every binding and the
    * week-label scans all read from it.
    */
   final ArrayList<CalendarFragment2.DayItem> days;

   /**
    * When true, bindDay shows the divider and week label and hides the Saturday icon box; when
    * false it does the reverse.
    */
   private final boolean showWeekBar;
   /**
    * When true, every event chip icon gets the highlight drawable as its background.
    */
   private final boolean highlightIcons;
   /**
    * Reference date that each row is compared against to pick today, past or future styling.
    */
   private final Calendar today;
   private final Context context;
   /**
    * Chooses how week labels are computed: NORMAL uses fixed seven-day bands of the month, and any
    * other value uses the calendar's week-of-month.
    */
   private final Constants.WeekCountPlan displayMode;
   /**
    * Layout resource inflated for each row in onCreateViewHolder.
    */
   private final int itemLayout;

   /**
    * Creates a new calendar adapter.
    *
    * @param items          calendar day items to display
    * @param highlightIcons whether event icons should be highlighted
    * @param showWeekBar    whether week labels and dividers should be visible
    * @param displayMode    current weekly count plan display mode
    * @param today          calendar representing today
    * @param ctx            context used for resources and layout inflation
    * @param itemLayout     layout resource for each day item
    */
   public CalendarAdapter(ArrayList<CalendarFragment2.DayItem> items, boolean highlightIcons, boolean showWeekBar, Constants.WeekCountPlan displayMode,
                          Calendar today, Context ctx, int itemLayout) {
      DebugLog.logMethodIf(false);
      this.days = items;
      this.highlightIcons = highlightIcons;
      this.showWeekBar = showWeekBar;
      this.displayMode = displayMode;
      this.today = today;
      this.context = ctx;
      this.itemLayout = itemLayout;
   }

   /**
    * Checks whether no earlier item in the list falls in the specified week of the month.
    *
    * @param weekNumber week-of-month number to check
    * @param currentPosition current adapter position
    * @return {@code true} when this is the first matching week
    */
   private boolean isWeekFirstAt(int weekNumber, int currentPosition) {

      DebugLog.logMethodIf(false);

      // Only the week number is compared, not the month, and any earlier match means the label has
      // already been shown. Position 0 has nothing before it and always returns true.
      for (int i = 0; i < currentPosition; i++) {

         if (weekNumber == days.get(i).getDate().get(Calendar.WEEK_OF_MONTH)) {

            return false;
         }
      }

      return true;
   }

   /**
    * Checks whether no earlier item in the list has a day of month at or after the specified day.
    *
    * @param dayNumber day-of-month value to check
    * @param currentPosition current adapter position
    * @return {@code true} when all earlier items lie before the specified day
    */
   private boolean isDayRangeFirst(int dayNumber, int currentPosition) {
      DebugLog.logMethodIf(false);

      // Returns false as soon as an earlier item's day of month is at or past dayNumber. Example:
      // with days 1 to 31 in order, isDayRangeFirst(8, 7) sees only days 1 to 7 and returns true,
      // while isDayRangeFirst(8, 8) meets day 8 and returns false. Position 0 always returns true.
      for (int i = 0; i < currentPosition; i++) {
         if (dayNumber <= days.get(i).getDate().get(Calendar.DAY_OF_MONTH)) {

            return false;
         }
      }
      return true;
   }

   /**
    * Binds a calendar day item to a view holder.
    *
    * @param holder   view holder to update
    * @param position adapter position
    */
   public void bindDay(DayViewHolder holder, int position) {
      DebugLog.logMethodIf(false);

      holder.itemView.setClickable(false);
      super.bindRowClick(holder, position);

      // Holders are reused, so chips added by an earlier binding are removed before the new chips
      // are added further down.
      holder.eventsContainer.removeAllViews();

      // Both flags come from the same comparison of today against the row's date: 0 marks today,
      // and 1 or more marks past. Any other result leaves both false, and the row is styled as
      // future.
      boolean isToday = helper.compareYearMonthDay(today, days.get(position).getDate()) == 0;
      boolean isPast = helper.compareYearMonthDay(today, days.get(position).getDate()) >= 1;

      // Splits the day of month across two views. Example: day 27 takes the >= 20 branch and gives
      // tens "2" and ones 27 % 20 = 7. Day 5 gives tens "0" made INVISIBLE, which keeps its space
      // in the layout, and ones "5".
      if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) >= 30) {
         holder.dayNumberTens.setText("3");
         holder.dayNumberTens.setVisibility(View.VISIBLE);
         holder.dayNumberOnes.setText(String.valueOf(days.get(position).getDate().get(Calendar.DAY_OF_MONTH) % 30));
      } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) >= 20) {
         holder.dayNumberTens.setText("2");
         holder.dayNumberTens.setVisibility(View.VISIBLE);
         holder.dayNumberOnes.setText(String.valueOf(days.get(position).getDate().get(Calendar.DAY_OF_MONTH) % 20));
      } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) >= 10) {
         holder.dayNumberTens.setText("1");
         holder.dayNumberTens.setVisibility(View.VISIBLE);
         holder.dayNumberOnes.setText(String.valueOf(days.get(position).getDate().get(Calendar.DAY_OF_MONTH) % 10));
      } else {
         holder.dayNumberTens.setText("0");
         holder.dayNumberTens.setVisibility(View.INVISIBLE);
         holder.dayNumberOnes.setText(String.valueOf(days.get(position).getDate().get(Calendar.DAY_OF_MONTH)));
      }

      // Weekday name with a leading slash; it is set on weekdayText once the week-bar branch is
      // done.
      String weekdayText = "/" + helper.getWeekdayName(days.get(position).getDate().get(Calendar.DAY_OF_WEEK), context);

      if (showWeekBar) {
         // Rows with the week bar never show the Saturday icon box.
         holder.dayIconBox.setVisibility(View.GONE);

         if (displayMode == Constants.WeekCountPlan.NORMAL) {
            // [NORMAL mode] Sets visibility and color using day-of-month ranges.
            holder.divider.setVisibility(View.VISIBLE);

            // Colors the divider in alternating seven-day bands: days 1–7 primary, 8–14 secondary,
            // 15–21 primary, 22–28 secondary, and 29 onward primary.
            if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 7) {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 14) {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 21) {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 28) {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
            } else {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
            }

            // The text is the occurrence of this weekday within the month; for day 10,
            // DAY_OF_WEEK_IN_MONTH is (10 - 1) / 7 + 1 = 2. It is set on every row, and visibility
            // is decided below.
            holder.noteView.setText(helper.formatThemeInt(context.getTheme(), ResourceIds.weekInMonthFormat, days.get(position).getDate().get(Calendar.DAY_OF_WEEK_IN_MONTH)));

            int day = days.get(position).getDate().get(Calendar.DAY_OF_MONTH);

            // Shows the label, in the band's color, only on the first row of each band.
            // isDayRangeFirst gets the band's start day, and any earlier row whose day is at or
            // past that start hides the label. Example: for day 16 at position 15 of a list of
            // days 1 to 31, day 15 comes earlier, so the label is hidden.
            if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 7) {

               if (isDayRangeFirst(1, position)) {
                  holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
                  holder.noteView.setVisibility(View.VISIBLE);
               } else {
                  holder.noteView.setVisibility(View.GONE);
               }
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 14) {

               if (isDayRangeFirst(8, position)) {
                  holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
                  holder.noteView.setVisibility(View.VISIBLE);
               } else {
                  holder.noteView.setVisibility(View.GONE);
               }
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 21) {

               if (isDayRangeFirst(15, position)) {
                  holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
                  holder.noteView.setVisibility(View.VISIBLE);
               } else {
                  holder.noteView.setVisibility(View.GONE);
               }
            } else if (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) <= 28) {

               if (isDayRangeFirst(22, position)) {
                  holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
                  holder.noteView.setVisibility(View.VISIBLE);
               } else {
                  holder.noteView.setVisibility(View.GONE);
               }
            } else {

               if (isDayRangeFirst(29, position)) {
                  holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
                  holder.noteView.setVisibility(View.VISIBLE);
               } else {
                  holder.noteView.setVisibility(View.GONE);
               }
            }
         } else {
            // [Element for Weeks 1 to 5] Sets visibility and color using week-of-month values.

            holder.divider.setVisibility(View.VISIBLE);

            // An even WEEK_OF_MONTH gives primary for both divider and label, and an odd one gives
            // secondary, so week 1 is secondary and week 2 is primary.
            if (days.get(position).getDate().get(Calendar.WEEK_OF_MONTH) % 2 == 0) {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
               holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandPrimary, context.getTheme()));
            } else {
               holder.divider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
               holder.noteView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorBandSecondary, context.getTheme()));
            }

            // The label is hidden only when all three conditions hold: the day is not Sunday, it
            // is not the 1st, and an earlier row already has this week number. So it appears on
            // each Sunday, on the 1st, and on the first row of each week in the list.
            if ((days.get(position).getDate().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) && (days.get(position).getDate().get(Calendar.DAY_OF_MONTH) != 1) && (!isWeekFirstAt(days.get(position).getDate().get(Calendar.WEEK_OF_MONTH), position))) {
               holder.noteView.setVisibility(View.GONE);
            } else {
               holder.noteView.setText(helper.formatThemeInt(context.getTheme(), ResourceIds.weekOfMonthFormat, days.get(position).getDate().get(Calendar.WEEK_OF_MONTH)));
               holder.noteView.setVisibility(View.VISIBLE);
            }
         }
      } else {
         // Without the week bar, only Saturdays show the icon box.
         holder.noteView.setVisibility(View.GONE);
         holder.divider.setVisibility(View.GONE);

         if (days.get(position).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            holder.dayIconBox.setVisibility(View.VISIBLE);
         } else {
            holder.dayIconBox.setVisibility(View.GONE);
         }
      }

      holder.weekdayText.setText(weekdayText);

      // [ACTION] Sets day-number color according to the memo, holiday, Sunday and Saturday.
      int dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorDayDefault, context.getTheme());

      // Order of priority: a trash day takes its colors first, then a Sunday or a named holiday,
      // then a Saturday; any other day keeps the default. Each case has a past and a not-past
      // color chosen by isPast, so today gets the not-past color.
      if (days.get(position).hasTrash()) {

         if (isPast) {
            dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorTrashPast, context.getTheme());
         } else {
            dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorTrashFuture, context.getTheme());
         }
      } else {

         if ((days.get(position).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || (days.get(position).getHolidayName() != null))  {

            if (isPast) {
               dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorHolidayPast, context.getTheme());
            } else {
               dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorHolidayFuture, context.getTheme());
            }
         } else if (days.get(position).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {

            if (isPast) {
               dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorSundayPast, context.getTheme());
            } else {
               dayColor = ResourcesCompat.getColor(context.getResources(), ColorIds.colorSundayFuture, context.getTheme());
            }
         }
      }

      // One color is applied to both digit views and the weekday text.
      holder.dayNumberTens.setTextColor(dayColor);
      holder.dayNumberOnes.setTextColor(dayColor);
      holder.weekdayText.setTextColor(dayColor);

      // [ACTION] Displays the holiday name and memo.
      if (days.get(position).getHolidayName() != null) {

         // A holiday with trash shows the holiday name, a slash and the memo label; trash alone
         // shows only the memo label; with neither, the title is hidden.
         String title = days.get(position).getHolidayName();

         if (days.get(position).hasTrash()) {
            title += "/" + context.getString(AppStringId.stringMemoLabel);
         }

         holder.titleText.setVisibility(View.VISIBLE);
         holder.titleText.setText(title);
      } else {

         if (days.get(position).hasTrash()) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(context.getString(AppStringId.stringMemoLabel));
         } else {
            holder.titleText.setVisibility(View.GONE);
         }
      }

      // eventsContainer

      if (days.get(position).getItems() != null && !days.get(position).getItems().isEmpty()) {
         // getItems returns a raw list, and the loop below treats each element as a ScheduleItem.
         ArrayList items = days.get(position).getItems();
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         for (ScheduleItem item : (ArrayList<ScheduleItem>)items) {
            // Each chip is inflated fresh for this binding and without a parent; it joins
            // eventsContainer at the end of the loop body.
            LinearLayout view = (LinearLayout)inflater.inflate(LayoutIds.layoutEventChip, null);
            CustomIconImageView icon = view.findViewById(ResourceIds2.iconImageId);
            LinearLayout chipContainer = view.findViewById(ResourceIds2.chipContainerId);
            CustomTextView title = view.findViewById(ResourceIds2.chipTextId);

            title.setText(item.getTitle());
            icon.setIcon(item.getIconResource1(), item.getIconColor1());
            icon.setContentDescription(item.getTitle());
            // The record id goes on the clickable container as its tag, and this adapter is the
            // listener, so a click can be matched back to its ScheduleItem.
            chipContainer.setTag(item.getRecordId());
            chipContainer.setOnClickListener(this);

            // Today's chips and past chips get their own backgrounds; future chips keep the
            // layout's default.
            if (isToday) {
               view.findViewById(ResourceIds2.chipBackgroundId).setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableChipToday, context.getTheme()));
            } else if (isPast) {
               view.findViewById(ResourceIds2.chipBackgroundId).setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableChipPast, context.getTheme()));
            }

            if (highlightIcons) {
               icon.setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableIconHighlight, context.getTheme()));
            }

            holder.eventsContainer.addView(view);
         }
      }

      // dayContainer Background Color

      if (isToday) {
         // Today, past and future rows each get a different container background.
         holder.dayContainer.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorTodayBackground, context.getTheme()));
      } else if (isPast) {
         holder.dayContainer.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorPastBackground, context.getTheme()));
      } else {
         holder.dayContainer.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorFutureBackground, context.getTheme()));
      }
   }

   @Override
   public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      DebugLog.logMethodIf(false);

      // Inflates with attachToRoot false so that RecyclerView adds the view itself while the
      // parent's layout params still apply.
      return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
   }

   @Override
   public int getItemCount() {
      DebugLog.logMethodIf(false);

      // The count is the current size of the shared list.
      return days.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      // The cast holds because onCreateViewHolder only ever creates DayViewHolder instances.
      bindDay((DayViewHolder)holder, position);
   }

   /**
    * View holder for one calendar day item.
    */
   static class DayViewHolder extends BaseListAdapter.BaseViewHolder {

      final LinearLayout dayContainer;
      final LinearLayout eventsContainer;
      final CustomTextView noteView;
      final LinearLayout dayIconBox;

      final View divider;

      final CustomTextView dayNumberTens;
      final CustomTextView dayNumberOnes;
      final CustomTextView weekdayText;
      final CustomTextView titleText;

      /**
       * Creates a holder for the specified calendar day item view.
       *
       * @param itemView day item view
       */
      DayViewHolder(View itemView) {
         super(itemView);

         DebugLog.logMethodIf(false);

         // Each view is looked up once per inflated row and reused for every later binding. The
         // adapter's itemLayout must contain all of these ids, because bindDay uses each one
         // without a null check.
         dayContainer = itemView.findViewById(ResourceIds2.dayContainerId);
         eventsContainer = itemView.findViewById(ResourceIds2.eventsContainerId);
         noteView = itemView.findViewById(ResourceIds2.noteViewId);
         dayIconBox = itemView.findViewById(ResourceIds2.dayIconBoxId);

         divider = itemView.findViewById(ResourceIds2.dividerId);

         dayNumberTens = itemView.findViewById(ResourceIds2.dayNumberTensId);
         dayNumberOnes = itemView.findViewById(ResourceIds2.dayNumberOnesId);
         weekdayText = itemView.findViewById(ResourceIds2.weekdayTextId);
         titleText = itemView.findViewById(ResourceIds2.titleTextId);
      }
   }
}
