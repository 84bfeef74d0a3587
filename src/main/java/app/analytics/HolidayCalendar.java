/*
 * Looks up named holidays in a fixed in-memory table grouped by year, and answers three questions
 * about a Calendar date: whether its year lies within the table's years, which holiday name falls
 * on it, and whether it is a holiday at all. Each entry's date string is parsed again on every
 * lookup. isHoliday delegates to findHoliday, which walks the table. Holiday names are resolved
 * through the Context given to the constructor.
 */
package app.analytics;

import android.content.Context;

import java.util.Calendar;

/**
 * 暦日情報表を管理するクラスです。
 */
public class HolidayCalendar {

	protected final AppHelper appHelper;
	private final Context context;
	/**
	 * Each inner Object[][] holds one year's entries, and each entry is {"yyyy/MM/dd" String,
	 * Constants.Holiday}. Lookups depend on every year block being non-empty, because a block's
	 * year is read from its first entry. The range check also depends on blocks being ordered by
	 * ascending year, with the last entry of the last block in the latest year.
	 */
	final Object[][][] holidayTable = new Object[][][]{
			// 2022
			new Object[][]{
					new Object[]{"2022/01/01", Constants.Holiday.ITEM9},
					new Object[]{"2022/01/10", Constants.Holiday.ITEM14},
					new Object[]{"2022/02/11", Constants.Holiday.ITEM7},
					new Object[]{"2022/02/23", Constants.Holiday.ITEM16},
					new Object[]{"2022/03/21", Constants.Holiday.ITEM12},
					new Object[]{"2022/04/29", Constants.Holiday.ITEM13},
					new Object[]{"2022/05/03", Constants.Holiday.ITEM8},
					new Object[]{"2022/05/04", Constants.Holiday.ITEM2},
					new Object[]{"2022/05/05", Constants.Holiday.ITEM4},
					new Object[]{"2022/07/18", Constants.Holiday.ITEM3},
					new Object[]{"2022/08/11", Constants.Holiday.ITEM10},
					new Object[]{"2022/09/19", Constants.Holiday.ITEM6},
					new Object[]{"2022/09/23", Constants.Holiday.ITEM11},
					new Object[]{"2022/10/10", Constants.Holiday.ITEM15},
					new Object[]{"2022/11/03", Constants.Holiday.ITEM17},
					new Object[]{"2022/11/23", Constants.Holiday.ITEM5}
			},
			// 2023
			new Object[][]{
					new Object[]{"2023/01/01", Constants.Holiday.ITEM9},
					new Object[]{"2023/01/02", Constants.Holiday.ITEM1},
					new Object[]{"2023/01/09", Constants.Holiday.ITEM14},
					new Object[]{"2023/02/11", Constants.Holiday.ITEM7},
					new Object[]{"2023/02/23", Constants.Holiday.ITEM16},
					new Object[]{"2023/03/21", Constants.Holiday.ITEM12},
					new Object[]{"2023/04/29", Constants.Holiday.ITEM13},
					new Object[]{"2023/05/03", Constants.Holiday.ITEM8},
					new Object[]{"2023/05/04", Constants.Holiday.ITEM2},
					new Object[]{"2023/05/05", Constants.Holiday.ITEM4},
					new Object[]{"2023/07/17", Constants.Holiday.ITEM3},
					new Object[]{"2023/08/11", Constants.Holiday.ITEM10},
					new Object[]{"2023/09/18", Constants.Holiday.ITEM6},
					new Object[]{"2023/09/23", Constants.Holiday.ITEM11},
					new Object[]{"2023/10/09", Constants.Holiday.ITEM15},
					new Object[]{"2023/11/03", Constants.Holiday.ITEM17},
					new Object[]{"2023/11/23", Constants.Holiday.ITEM5}
			},
			// 2024
			new Object[][]{
					new Object[]{"2024/01/01", Constants.Holiday.ITEM9},
					new Object[]{"2024/01/08", Constants.Holiday.ITEM14},
					new Object[]{"2024/02/11", Constants.Holiday.ITEM7},
					new Object[]{"2024/02/12", Constants.Holiday.ITEM1},
					new Object[]{"2024/02/23", Constants.Holiday.ITEM16},
					new Object[]{"2024/03/20", Constants.Holiday.ITEM12},
					new Object[]{"2024/04/29", Constants.Holiday.ITEM13},
					new Object[]{"2024/05/03", Constants.Holiday.ITEM8},
					new Object[]{"2024/05/04", Constants.Holiday.ITEM2},
					new Object[]{"2024/05/05", Constants.Holiday.ITEM4},
					new Object[]{"2024/05/06", Constants.Holiday.ITEM1},
					new Object[]{"2024/07/15", Constants.Holiday.ITEM3},
					new Object[]{"2024/08/11", Constants.Holiday.ITEM10},
					new Object[]{"2024/08/12", Constants.Holiday.ITEM1},
					new Object[]{"2024/09/16", Constants.Holiday.ITEM6},
					new Object[]{"2024/09/22", Constants.Holiday.ITEM11},
					new Object[]{"2024/09/23", Constants.Holiday.ITEM1},
					new Object[]{"2024/10/14", Constants.Holiday.ITEM15},
					new Object[]{"2024/11/03", Constants.Holiday.ITEM17},
					new Object[]{"2024/11/04", Constants.Holiday.ITEM1},
					new Object[]{"2024/11/23", Constants.Holiday.ITEM5}
			},
			// 2025
			new Object[][]{
					new Object[]{"2025/01/01", Constants.Holiday.ITEM9},
					new Object[]{"2025/01/13", Constants.Holiday.ITEM14},
					new Object[]{"2025/02/11", Constants.Holiday.ITEM7},
					new Object[]{"2025/02/23", Constants.Holiday.ITEM16},
					new Object[]{"2025/02/24", Constants.Holiday.ITEM1},
					new Object[]{"2025/03/20", Constants.Holiday.ITEM12},
					new Object[]{"2025/04/29", Constants.Holiday.ITEM13},
					new Object[]{"2025/05/03", Constants.Holiday.ITEM8},
					new Object[]{"2025/05/04", Constants.Holiday.ITEM2},
					new Object[]{"2025/05/05", Constants.Holiday.ITEM4},
					new Object[]{"2025/05/06", Constants.Holiday.ITEM1},
					new Object[]{"2025/07/21", Constants.Holiday.ITEM3},
					new Object[]{"2025/08/11", Constants.Holiday.ITEM10},
					new Object[]{"2025/09/15", Constants.Holiday.ITEM6},
					new Object[]{"2025/09/23", Constants.Holiday.ITEM11},
					new Object[]{"2025/10/13", Constants.Holiday.ITEM15},
					new Object[]{"2025/11/03", Constants.Holiday.ITEM17},
					new Object[]{"2025/11/23", Constants.Holiday.ITEM5},
					new Object[]{"2025/11/24", Constants.Holiday.ITEM1}
			}
	};
	/**
	 * Splits the date on "/" and parses field 2, so "2024/05/06" gives 6. A value that is not a
	 * String throws ClassCastException.
	 */
	private int parseDayOfMonth(Object date) {
		DebugLog.logMethodIf(false);
		return Integer.parseInt(((String)date).split("/")[2]);
	}
	/**
	 * holidayId must be a Constants.Holiday. The name is read from string resources through the
	 * stored context, so it follows that context's locale.
	 */
	private String getHolidayName(Object holidayId) {
		DebugLog.logMethodIf(false);
		return context.getString(((Constants.Holiday)holidayId).getNameResId());
	}
	/**
	 * Parses field 1 of the split, so "2024/05/06" gives 5.
	 */
	private int parseMonth(Object date) {
		DebugLog.logMethodIf(false);
		return Integer.parseInt(((String)date).split("/")[1]);
	}
	// 「yyyy/MM/dd」形式の日付文字列から年を抽出する
	private int parseYear(Object date) {
		DebugLog.logMethodIf(false);
		// Field 0 of "2024/05/06" gives 2024.
		return Integer.parseInt(((String)date).split("/")[0]);
	}

	/**
	 * コンストラクタ
	 * @param context 現在のコンテキスト
	 */
	public HolidayCalendar(Context context) {
		DebugLog.logMethodIf(false);
		// Kept only for resolving holiday names in getHolidayName.
		this.context = context;
		this.appHelper = new AppHelper();
	}
	
	/**
	 * 暦日情報が登録済の日付範囲に該当するか否かを判断して結果を返します。
	 * @param cal 評価対象日付
	 * @return 評価日付が暦日情報に登録済の範囲である時にtrueを返却します。
	 */
	public boolean isWithinHolidayRange(Calendar cal) {
		// The range covers whole years and is taken from the first and last table entries. With
		// blocks for 2022 through 2025, any date in 2022 gives true, even one earlier than the
		// first listed date. 2021 and 2026 give false.
		DebugLog.logMethodIf(false);
		// 評価対象の年数を抽出
		int calendarYear = cal.get(Calendar.YEAR);
		// 登録済最小年数の決定
		int minTableYear = parseYear(holidayTable[0][0][0]);
		// 評価対象年が登録済最小年より少ない場合
		if (minTableYear > calendarYear) return false;
		// 登録済最大年数の決定
		Object[][] maxTable = holidayTable[(holidayTable.length - 1)];
		// Reads the last entry of the last block, whose year is the table's latest year.
		int maxTableYear = parseYear(maxTable[(maxTable.length - 1)][0]);
		// 評価対象年が登録済最大年以下の場合にtrue
		return maxTableYear >= calendarYear;
	}
	
	/**
	 * 暦日情報から日付に該当する休日名称を検索して返します。
	 * 日付設定スタイルがNONEの場合、または該当する休日がない場合はnullを返します。
	 * @param cal 評価対象となる日付形式
	 * @param styleCode 日付設定スタイル
	 * @return 評価対象日付に該当する休日名称
	 */
	public String findHoliday(Calendar cal, Constants.DateStyle styleCode) {
		DebugLog.logMethodIf(false);
		// Only NONE short-circuits. Every other style code runs the same lookup, and the style is
		// not used after this check.
		if (styleCode == Constants.DateStyle.NONE) return null;
		// 評価対象日付の年・月・日を算出
		int calendarYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so May (4) becomes 5 to match the month field of the
		// strings.
		int calendarMonth = (cal.get(Calendar.MONTH) + 1);
		int calendarDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		// 暦日情報表の外枠でforループ
		for (Object[][] holidays : holidayTable) {
			// 処理対象年が評価対象日付と一致しない場合
			if (calendarYear != parseYear(holidays[0][0])) continue;
			// テーブルから一致する日付を評価
			for(Object[] holiday : holidays) {
				// The scan is linear and stops at the first entry whose month and day both match.
				// For 2024-05-06, the 2024 block is selected by its first entry, the May entries
				// are checked in order, and "2024/05/06" returns the name for ITEM1.
				if (calendarMonth != parseMonth(holiday[0])) continue;
				// 日が評価対象日付と一致する場合
				if (calendarDayOfMonth == parseDayOfMonth(holiday[0])) {
					// 最初に一致した休日名を返却
					return getHolidayName(holiday[1]);
				}
			}
		}
		// Reached when the date's year has no block (for example, any date in 2026) or no entry in
		// that year's block matches the date.
		return null;
	}
	
	/**
	 * 該当日付の休日名称を暦日情報から取得して休日か否かを返します。
	 * @param cal 評価対象となる日付形式
	 * @return 評価対象日付に該当する休日名称が設定されている場合にtrueを返却します。
	 */
	public Boolean isHoliday(Calendar cal) {
		DebugLog.logMethodIf(false);
		// JAPAN is passed only so the lookup gets past the NONE check. The result is boxed but
		// never null.
		return findHoliday(cal, Constants.DateStyle.JAPAN) != null;
	}

}
