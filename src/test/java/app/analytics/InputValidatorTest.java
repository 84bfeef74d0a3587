/*
 * Pins down where each InputValidator check switches from accepting to rejecting by calling it
 * with values on both sides of its limit and reading the error flag from the map it returns. The
 * trailing arguments are passed as null throughout. Expected messages are looked up through the
 * Robolectric application context, so the assertions follow the string resources rather than
 * literal text.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evretor.trashmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/** Where each check of the setting screens turns from accepting to rejecting. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    /**
     * Also used to resolve the expected message strings, so a reworded resource does not break
     * these assertions.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final InputValidator validator = new InputValidator(context);

    /**
     * Unboxing throws NullPointerException when ERROR_FLG is absent, so every check used here must
     * set the flag on success as well as on failure.
     */
    private static boolean failed(HashMap<String, Object> result) {
        return (Boolean) result.get("ERROR_FLG");
    }

    @Test
    public void namesAndRequiredTextMustNotBeBlank() {
        // One character is enough, and surrounding spaces are kept without rejection when there is
        // other content.
        assertFalse(failed(validator.validateText("a", null, null)));
        assertFalse(failed(validator.validateText(" Paper ", null, null)));
        assertTrue(failed(validator.validateText("", null, null)));
        // Whitespace of any kind, tabs included, counts as blank, and null is rejected rather than
        // thrown on.
        assertTrue(failed(validator.validateText(" \t ", null, null)));
        assertTrue(failed(validator.validateText(null, null, null)));
        // validateText supplies its own message from titleErrorMessage, while checkTitle below
        // takes its message from the caller's last argument.
        assertEquals(context.getString(R.string.titleErrorMessage),
                validator.validateText("", null, null).get("ERROR_MESSAGE"));
        assertTrue(failed(validator.validateRequired(" ", null, null)));
        assertTrue(failed(validator.checkEmpty("", null)));
        assertFalse(failed(validator.checkEmpty("x", null)));
        assertTrue(failed(validator.checkTitle(" ", null, null, "Enter a name.")));
        assertEquals("Enter a name.", validator.checkTitle(" ", null, null, "Enter a name.").get("ERROR_MESSAGE"));
        assertTrue(failed(validator.validateFileSelected(null, null)));
        assertFalse(failed(validator.validateFileSelected("/sdcard/guide.pdf", null)));
    }

    @Test
    public void urlsNeedHttpOrHttpsAndAHost() {
        assertFalse(failed(validator.validateUrl("https://www.example.com", null, null)));
        assertFalse(failed(validator.validateUrl("http://example.com/trash?day=mon", null, null)));
        // The scheme and host are matched without regard to case.
        assertFalse(failed(validator.validateUrl("HTTPS://EXAMPLE.COM", null, null)));
        assertTrue(failed(validator.validateUrl("www.example.com", null, null)));
        assertTrue(failed(validator.validateUrl("ftp://example.com", null, null)));
        // A scheme with no host fails, and a space inside the host fails too.
        assertTrue(failed(validator.validateUrl("https://", null, null)));
        assertTrue(failed(validator.validateUrl("https://exa mple.com", null, null)));
        assertTrue(failed(validator.validateUrl(null, null, null)));
    }

    @Test
    public void phoneNumbersHoldThreeToFifteenDigits() {
        // Exactly three digits, the lower bound.
        assertFalse(failed(validator.validatePhoneNumber("110", null, null)));
        // Spaces, parentheses, hyphens and a leading plus are allowed, and only digits are
        // counted: 81, 3, 1234 and 5678 give 11 digits.
        assertFalse(failed(validator.validatePhoneNumber("+81 (3) 1234-5678", null, null)));
        // Fifteen digits, the upper bound; the next two lines show 2 and 16 digits being rejected.
        assertFalse(failed(validator.validatePhoneNumber("123456789012345", null, null)));
        assertTrue(failed(validator.validatePhoneNumber("12", null, null)));
        assertTrue(failed(validator.validatePhoneNumber("1234567890123456", null, null)));
        // Only 6 digits, which is within range, so the rejection comes from the letters.
        assertTrue(failed(validator.validatePhoneNumber("03-1234-abcd", null, null)));
        // Five digits is within range, so the plus sign after the first digits is what fails.
        assertTrue(failed(validator.validatePhoneNumber("12+345", null, null)));
        assertTrue(failed(validator.validatePhoneNumber("", null, null)));
    }

    @Test
    public void choicesNeedOneIconToggleOrBox() {
        // One non-zero entry in any position is enough.
        assertFalse(failed(validator.validateIcons(new int[] {0, 0, 7, 0}, null, null)));
        assertTrue(failed(validator.validateIcons(new int[] {0, 0, 0, 0}, null, null)));
        assertTrue(failed(validator.checkMemo(null, null, null, "Choose an icon.")));

        // New CheckBoxes start unchecked. As CheckBox is a CompoundButton, the same two widgets
        // feed both checks.
        CheckBox first = new CheckBox(context);
        CheckBox second = new CheckBox(context);
        assertTrue(failed(validator.checkCheckboxes(new CheckBox[] {first, second}, null, null)));
        assertTrue(failed(validator.validateToggles(new CompoundButton[] {first, second}, null, null)));
        // Only the second box is checked, which shows that any box, not just the first, satisfies
        // both checks.
        second.setChecked(true);
        assertFalse(failed(validator.checkCheckboxes(new CheckBox[] {first, second}, null, null)));
        assertFalse(failed(validator.validateToggles(new CompoundButton[] {first, second}, null, null)));
    }

    @Test
    public void shareMessagesAreNotBlankAndAtMostFiveHundredCharacters() {
        // Built from the constant, so the boundary moves with it: exactly the limit passes and one
        // character more fails.
        char[] text = new char[InputValidator.MAX_MESSAGE_LENGTH];
        Arrays.fill(text, 'a');
        assertFalse(failed(validator.checkMessage(new String(text), null, null)));
        assertTrue(failed(validator.checkMessage(new String(text) + "a", null, null)));
        assertTrue(failed(validator.checkMessage(" ", null, null)));
        // A switched-off section passes whatever it holds.
        assertFalse(failed(validator.checkDisabled(null, null)));
    }

    @Test
    public void dateRangesRunForwardForAtMostAYear() {
        Calendar start = day(2030, Calendar.JANUARY, 10);
        // A range that starts and ends on the same day is accepted, and an end one day before the
        // start is rejected.
        assertFalse(failed(validator.checkDateRange(start, day(2030, Calendar.JANUARY, 10), null, null)));
        assertTrue(failed(validator.checkDateRange(start, day(2030, Calendar.JANUARY, 9), null, null)));
        // 366 days counting both ends pass, 367 do not.
        assertFalse(failed(validator.checkDateRange(start, day(2031, Calendar.JANUARY, 10), null, null)));
        assertTrue(failed(validator.checkDateRange(start, day(2031, Calendar.JANUARY, 11), null, null)));
        // A null at either end fails instead of throwing.
        assertTrue(failed(validator.checkDateRange(null, start, null, null)));
        assertTrue(failed(validator.checkDateRange(start, null, null, null)));
    }

    @Test
    public void messagesAreCollectedFromTheFailedChecks() {
        ArrayList<HashMap<String, Object>> results = new ArrayList<>();
        // This check passes, so it adds no message.
        results.add(validator.validateText("Paper", null, null));
        results.add(validator.validateUrl("example.com", null, null));
        results.add(validator.validateWithMessage("Weekdays clash.", null, null));
        // firstMessage skips results that passed, and allMessages joins the failed messages with a
        // newline in list order.
        assertEquals(context.getString(R.string.validator_url_invalid), InputValidator.firstMessage(results));
        assertEquals(context.getString(R.string.validator_url_invalid) + "\nWeekdays clash.",
                InputValidator.allMessages(results));
        // Index 2 is removed before index 1 because the other order would leave only two entries,
        // making index 2 out of range.
        results.remove(2);
        results.remove(1);
        // With only a passing result left there is no message, so null is returned.
        assertNull(InputValidator.firstMessage(results));
    }

    private static Calendar day(int year, int month, int date) {
        // clear() zeroes every field, time of day included, so built dates lie a whole number of
        // days apart and do not carry the current clock.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, date);
        return calendar;
    }
}
