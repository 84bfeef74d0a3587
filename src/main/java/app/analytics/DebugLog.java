package app.analytics;

import android.content.Context;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * デバッグログをCrashlyticsに記録するクラス。
 */
public abstract class DebugLog{

	private static FirebaseCrashlytics crashlytics;
	
	/**
	 * Crashlyticsにログを記録する。
	 * 例外はスタックトレースを出力して無視する。
	 * @param str 記録するメッセージ
	 */
	private static void log(String str){
		try {
			// The Crashlytics instance is created lazily on first use. Any exception is swallowed
			// so that logging never reaches the caller.
			if (crashlytics == null){
				crashlytics = FirebaseCrashlytics.getInstance();
			}
			crashlytics.log(str);

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * View イベントログをCrashlyticsに記録する。
	 * @param v View
	 */
	public static void logViewEvent(View v, Context context) {
		try {
			if (crashlytics == null){
				crashlytics = FirebaseCrashlytics.getInstance();
			}
			String caller = callerTag(true);
			String resName = context.getResources().getResourceEntryName(v.getId());
			String msg = "ViewEventLog:[" + caller + ":" + resName + "]";
			crashlytics.log(msg);

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 呼出し側の情報を整形
	 * @param caller		呼出し側
	 * @param fullPath		フル修飾名
	 * @return				呼出し側情報文字列
	 */
	private static String formatCaller(StackTraceElement caller, boolean fullPath){
		String fullClassName = caller.getClassName();
		// With no dot in the name, lastIndexOf returns -1 and the whole name is kept. For example,
		// "app.analytics.DebugLog" gives "DebugLog".
		String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		String methodName = caller.getMethodName();
		int lineNumber = caller.getLineNumber();
		if (fullPath){
			return fullClassName + "#" + methodName;
		}else{
			return "[" + className + "#" + methodName + ":" + lineNumber + "]";
		}
	}

	/**
	 * 呼出し側の情報を取得
	 * @param fullPath		フル修飾名 on/off
	 * @return				呼出し側情報文字列
	 */
	private static String callerTag(boolean fullPath){
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// The caller is the first frame below this class and the stack walk itself, so every
		// public entry point (and any spelling that forwards to another) reports its caller.
		for (StackTraceElement element : ste) {
			String name = element.getClassName();
			if (!name.equals(DebugLog.class.getName()) && !name.equals(Thread.class.getName())
					&& !name.startsWith("dalvik.system.VMStack")) {
				return formatCaller(element, fullPath);
			}
		}
		return formatCaller(ste[ste.length - 1], fullPath);
	}

	/**
	 * メソッドイベントログをCrashlyticsに記録する。
	 */
	public static void logMethod(){
		logMethodIf(true);
	}

	/**
	 * メソッドイベントログを条件が真の場合のみCrashlyticsに記録する。
	 */
	public static void logMethodIf(boolean condition) {
		// The stack walk happens only when condition is true, so logMethodIf(false) costs just the
		// call.
		if (condition) {
			String caller = callerTag(true);
			String msg = "MethodLog:[" + caller + "]";
			log(msg);
		}
	}

	// Other spellings the callers use for logMethodIf.
	public static void logMethod(boolean condition) { logMethodIf(condition); }
	public static void traceMethod(boolean condition) { logMethodIf(condition); }

}
