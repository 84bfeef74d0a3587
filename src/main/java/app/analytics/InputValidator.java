package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import dialogs.TextDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Checks what the user typed or chose on the setting screens and dialogs.
 *
 * <p>Every check returns one result map: {@link #ERROR_FLG} (Boolean), {@link #ERROR_MESSAGE}
 * (String, null when there is nothing to say), {@link #ERROR_TEXT_VIEW} (the CustomTextView[] that
 * carries the error mark) and {@link #ERROR_LINEAR_VIEW} (the CustomSettingLinearLayout[] panels to
 * highlight, or null when the check has none). Callers collect the maps in a list, mark the views
 * with one of the apply methods and show the messages with one of the show methods.</p>
 */
public class InputValidator {

    public static final String ERROR_FLG = "ERROR_FLG";
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    public static final String ERROR_TEXT_VIEW = "ERROR_TEXT_VIEW";
    public static final String ERROR_LINEAR_VIEW = "ERROR_LINEAR_VIEW";

    /** Longest share message, in characters. */
    public static final int MAX_MESSAGE_LENGTH = 500;
    /** Fewest and most digits of a phone number (E.164 allows 15). */
    public static final int MIN_PHONE_DIGITS = 3;
    public static final int MAX_PHONE_DIGITS = 15;
    /** Longest period of a date range, in days. */
    public static final int MAX_RANGE_DAYS = 366;

    private final Context context;

    public InputValidator(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
    }

    // ---------------------------------------------------------------- results

    public HashMap<String, Object> createErrorResult(String message, CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        return result(true, message, textViews, panels);
    }

    public HashMap<String, Object> createSuccessResult(CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        return result(false, null, textViews, panels);
    }

    private HashMap<String, Object> result(boolean error, String message, CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ERROR_FLG, error);
        map.put(ERROR_MESSAGE, error ? message : null);
        map.put(ERROR_TEXT_VIEW, textViews != null ? textViews : new CustomTextView[0]);
        map.put(ERROR_LINEAR_VIEW, panels);
        return map;
    }

    private HashMap<String, Object> single(boolean ok, int messageId, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        return single(ok, context.getString(messageId), textView, panel);
    }

    private HashMap<String, Object> single(boolean ok, String message, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        CustomTextView[] views = new CustomTextView[] {textView};
        CustomSettingLinearLayout[] panels = panel != null ? new CustomSettingLinearLayout[] {panel} : null;
        return ok ? createSuccessResult(views, panels) : createErrorResult(message, views, panels);
    }

    // ---------------------------------------------------------------- rules

    /** True when the text holds something other than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** An http or https address with a host, without spaces. */
    public static boolean isWebUrl(String url) {
        if (url == null) return false;
        String value = url.trim();
        String lower = value.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return false;
        if (value.contains(" ")) return false;
        return Patterns.WEB_URL.matcher(value).matches();
    }

    /**
     * Digits with an optional leading plus, spaces, hyphens and brackets, holding
     * MIN_PHONE_DIGITS to MAX_PHONE_DIGITS digits.
     */
    public static boolean isPhoneNumber(String number) {
        if (number == null) return false;
        String value = number.trim();
        if (!value.matches("\\+?[0-9()\\- ]+")) return false;
        int digits = 0;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) digits++;
        }
        return digits >= MIN_PHONE_DIGITS && digits <= MAX_PHONE_DIGITS;
    }

    /** True when at least one icon slot holds an icon (a non-zero resource). */
    public static boolean hasIcon(int[] icons) {
        if (icons == null) return false;
        for (int icon : icons) {
            if (icon != 0) return true;
        }
        return false;
    }

    private static boolean anyChecked(CompoundButton[] buttons) {
        if (buttons == null) return false;
        for (CompoundButton button : buttons) {
            if (button != null && button.isChecked()) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- checks

    /** A name or title: must not be blank. */
    public HashMap<String, Object> validateText(String text, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(hasText(text), R.string.titleErrorMessage, textView, panel);
    }

    /** Any required field: must not be blank. */
    public HashMap<String, Object> validateRequired(String text, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(hasText(text), R.string.validator_required, textView, panel);
    }

    public HashMap<String, Object> validateUrl(String url, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(isWebUrl(url), R.string.validator_url_invalid, textView, panel);
    }

    public HashMap<String, Object> validatePhoneNumber(String number, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(isPhoneNumber(number), R.string.validator_phone_invalid, textView, panel);
    }

    /** A file must have been chosen: the path must not be blank. */
    public HashMap<String, Object> validateFileSelected(String path, CustomTextView textView) {
        DebugLog.logMethodIf(false);
        return single(hasText(path), R.string.validator_file_required, textView, null);
    }

    /** At least one of the icon slots must hold an icon. */
    public HashMap<String, Object> validateIcons(int[] icons, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(hasIcon(icons), R.string.iconErrorMessage, textView, panel);
    }

    /** At least one of the toggles must be on. */
    public HashMap<String, Object> validateToggles(CompoundButton[] toggles, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(anyChecked(toggles), R.string.validator_choose_one, textView, panel);
    }

    /** Nothing to check for these views: clears their marks. */
    public HashMap<String, Object> validateViews(CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        DebugLog.logMethodIf(false);
        return createSuccessResult(textViews, panels);
    }

    /** An error the caller has found itself, with its message. */
    public HashMap<String, Object> validateWithMessage(String message, CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        DebugLog.logMethodIf(false);
        return createErrorResult(message, textViews, panels);
    }

    /** A title that must not be blank, with the caller's message. */
    public HashMap<String, Object> checkTitle(String title, CustomTextView textView,
            CustomSettingLinearLayout panel, String message) {
        DebugLog.logMethodIf(false);
        return single(hasText(title), message, textView, panel);
    }

    /** The icons of a row: at least one must be set, with the caller's message. */
    public HashMap<String, Object> checkMemo(int[] icons, CustomTextView textView,
            CustomSettingLinearLayout panel, String message) {
        DebugLog.logMethodIf(false);
        return single(hasIcon(icons), message, textView, panel);
    }

    /** A share message: not blank and at most MAX_MESSAGE_LENGTH characters. */
    public HashMap<String, Object> checkMessage(String message, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        if (!hasText(message)) {
            return single(false, R.string.validator_message_required, textView, panel);
        }
        if (message.length() > MAX_MESSAGE_LENGTH) {
            return single(false, context.getString(R.string.validator_message_too_long, MAX_MESSAGE_LENGTH),
                    textView, panel);
        }
        return single(true, (String) null, textView, panel);
    }

    /** A section that is switched off: nothing to check, its marks are cleared. */
    public HashMap<String, Object> checkDisabled(CustomTextView[] textViews,
            CustomSettingLinearLayout[] panels) {
        DebugLog.logMethodIf(false);
        return createSuccessResult(textViews, panels);
    }

    /** Text that must not be blank. */
    public HashMap<String, Object> checkEmpty(String text, CustomTextView textView) {
        DebugLog.logMethodIf(false);
        return single(hasText(text), R.string.validator_required, textView, null);
    }

    /** At least one of the check boxes must be ticked. */
    public HashMap<String, Object> checkCheckboxes(CheckBox[] checkBoxes, CustomTextView textView,
            CustomSettingLinearLayout panel) {
        DebugLog.logMethodIf(false);
        return single(anyChecked(checkBoxes), R.string.validator_choose_one, textView, panel);
    }

    /**
     * Both dates set, the end not before the start (same day is fine) and the period not longer
     * than MAX_RANGE_DAYS days.
     */
    public HashMap<String, Object> checkDateRange(Calendar start, Calendar end,
            CustomTextView[] textViews, CustomSettingLinearLayout[] panels) {
        DebugLog.logMethodIf(false);
        String message = null;
        if (start == null) {
            message = context.getString(R.string.validator_start_date_required);
        } else if (end == null) {
            message = context.getString(R.string.validator_end_date_required);
        } else if (dayNumber(end) < dayNumber(start)) {
            message = context.getString(R.string.validator_date_reversed);
        } else if (dayNumber(end) - dayNumber(start) + 1 > MAX_RANGE_DAYS) {
            message = context.getString(R.string.validator_date_too_long, MAX_RANGE_DAYS);
        }
        return message == null ? createSuccessResult(textViews, panels)
                : createErrorResult(message, textViews, panels);
    }

    /** Days since the epoch of the calendar's own date, in its own time zone. */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86_400_000L;
    }

    // ---------------------------------------------------------------- marking

    /**
     * Marks every result's views: a failed check sets the error on its text views and highlights
     * its panels; a passed one clears both.
     */
    public void applyResults(ArrayList<HashMap<String, Object>> results) {
        DebugLog.logMethodIf(false);
        if (results == null) return;
        for (HashMap<String, Object> result : results) {
            applyResult(result);
        }
    }

    public void applyResult(HashMap<String, Object> result) {
        DebugLog.logMethodIf(false);
        if (result == null) return;
        boolean error = Boolean.TRUE.equals(result.get(ERROR_FLG));
        String message = (String) result.get(ERROR_MESSAGE);
        Object views = result.get(ERROR_TEXT_VIEW);
        if (views instanceof CustomTextView[]) {
            for (CustomTextView view : (CustomTextView[]) views) {
                if (view != null) view.setError(error ? (message != null ? message : "") : null);
            }
        }
        Object panels = result.get(ERROR_LINEAR_VIEW);
        if (panels instanceof CustomSettingLinearLayout[]) {
            for (CustomSettingLinearLayout panel : (CustomSettingLinearLayout[]) panels) {
                if (panel == null) continue;
                if (error) panel.highlight(); else panel.clearError();
            }
        }
    }

    public void applyValidation(ArrayList results) {
        applyResults(results);
    }

    public void applyErrorState(ArrayList<HashMap<String, Object>> results) {
        applyResults(results);
    }

    public void markErrors(ArrayList results) {
        applyResults(results);
    }

    public void prepareErrors(ArrayList results) {
        applyResults(results);
    }

    // ---------------------------------------------------------------- messages

    /** The message of the first failed result that has one, or null. */
    public static String firstMessage(ArrayList<HashMap<String, Object>> results) {
        if (results == null) return null;
        for (HashMap<String, Object> result : results) {
            if (Boolean.TRUE.equals(result.get(ERROR_FLG)) && result.get(ERROR_MESSAGE) != null) {
                return (String) result.get(ERROR_MESSAGE);
            }
        }
        return null;
    }

    /** The messages of all failed results, one a line, or null when none has one. */
    public static String allMessages(ArrayList<HashMap<String, Object>> results) {
        if (results == null) return null;
        StringBuilder text = new StringBuilder();
        ArrayList<String> seen = new ArrayList<>();
        for (HashMap<String, Object> result : results) {
            Object message = result.get(ERROR_MESSAGE);
            if (Boolean.TRUE.equals(result.get(ERROR_FLG)) && message != null && !seen.contains((String) message)) {
                seen.add((String) message);
                if (text.length() > 0) text.append('\n');
                text.append((String) message);
            }
        }
        return text.length() > 0 ? text.toString() : null;
    }

    /** Shows the first failure's message in an error dialog with the given button id. */
    public void showFirstError(ArrayList results, int dialogId, Fragment fragment) {
        DebugLog.logMethodIf(false);
        showMessage(firstMessage(results), dialogId, fragment, false);
    }

    public void showError(ArrayList results, int dialogId, Fragment fragment) {
        showFirstError(results, dialogId, fragment);
    }

    /** Shows one result's message; cancelable says whether the dialog also has a cancel button. */
    public void showError(HashMap<String, Object> result, int dialogId, Fragment fragment, Boolean cancelable) {
        DebugLog.logMethodIf(false);
        if (result == null || !Boolean.TRUE.equals(result.get(ERROR_FLG))) return;
        showMessage((String) result.get(ERROR_MESSAGE), dialogId, fragment, Boolean.TRUE.equals(cancelable));
    }

    /** Shows every failure's message, one a line, in one error dialog. */
    public void showErrors(ArrayList<HashMap<String, Object>> results, int dialogId, Fragment fragment) {
        DebugLog.logMethodIf(false);
        showMessage(allMessages(results), dialogId, fragment, false);
    }

    /**
     * Opens the error dialog over the fragment. Its result comes back under
     * TEXT_DIALOG_REQUEST_KEY with RETURN_BTN_ID set to dialogId. Nothing opens without a message.
     */
    private void showMessage(String message, int dialogId, Fragment fragment, boolean cancelable) {
        if (message == null || fragment == null) return;
        TextDialog dialog = TextDialog.newInstance();
        Bundle args = new Bundle();
        args.putString("TITLE_NAME", context.getString(R.string.errorTitle));
        args.putString("MESSAGE_NAME", message);
        args.putInt("INPUT_BTN_ID", dialogId);
        args.putBoolean("CANCEL_FLG_NAME", cancelable);
        dialog.setArguments(args);
        dialog.show(fragment.getChildFragmentManager());
    }
}
