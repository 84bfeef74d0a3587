/*
 * Runs the system speech recognizer behind a dialog with a hidden layout and returns the first
 * recognized phrase. onStart launches recognition once per instance. A speechLaunched flag, kept
 * across recreation through saved state, stops a relaunch. handleSpeechResult reports RESULT_OK
 * with the text only for a non-empty first result; otherwise it shows a failure toast and reports
 * RESULT_CANCELED. The result goes under VOICE_INPUT_DIALOG_REQUEST_KEY before dismissal.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import activity.contract.PassThroughContract;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.ResourceIds;

import java.util.ArrayList;

public class VoiceInputDialog extends InputDialogFragment implements View.OnClickListener {

    private boolean speechLaunched;

    /**
     * Registered at field initialization, which satisfies the Activity Result API's requirement to
     * register before the fragment is started.
     */
    final ActivityResultLauncher speechLauncher = registerForActivityResult(new PassThroughContract(), (result) -> {
        handleSpeechResult(result);
    });

    private void handleSpeechResult(ActivityResult result) {

        try {

            boolean success = false;
            Bundle res = getInputArgs();
            Bundle result2 = new Bundle();
            result2.putInt("RETURN_BTN_ID", res.getInt("INPUT_BTN_ID"));

            // Any result code other than RESULT_OK skips straight to a cancel result.
            if (result.getResultCode() == Activity.RESULT_OK) {

                Intent intent = result.getData();
                // A missing intent or result list throws here and lands in the catch block, which
                // toasts and dismisses without sending a result.
                ArrayList<String> resultList = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (resultList.size() < 1) {
                    success = false;
                    navigator.showShortToast(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.voiceInputFailedMessage), requireContext());
                } else {
                    String inputText = resultList.get(0);
                    if (inputText == null || "".equals(inputText)) {
                        success = false;
                        navigator.showShortToast(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.voiceInputFailedMessage), requireContext());
                    } else {
                        success = true;
                        result2.putString("RETURN_DATA_TEXT", inputText);
                        // The caller's INPUT_PRIMARY_DATA, defaulting to 0, is returned only on
                        // success.
                        result2.putInt("RETURN_PRIMARY_DATA_ID", res.getInt("INPUT_PRIMARY_DATA", 0));
                        navigator.showShortToast(navigator.formatThemeText(requireActivity().getTheme(), ResourceIds.voiceInputResultMessage, inputText), requireContext());
                    }
                }
            }

            if (success) {
                result2.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
            } else {
                result2.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
            }
            if (res.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity) requireActivity()).onFragmentResult("VOICE_INPUT_DIALOG_REQUEST_KEY", result2);
            } else {
                getParentFragmentManager().setFragmentResult("VOICE_INPUT_DIALOG_REQUEST_KEY", result2);
            }
            dismiss();
        } catch (Exception e) {
            navigator.showShortToast(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.voiceInputErrorMessage), requireContext());
            dismiss();
        }
    }

    public static VoiceInputDialog newInstance() {
        DebugLog.logMethod();

        return new VoiceInputDialog();
    }

    @Override
    public void onStart() {
        DebugLog.logMethod();

        super.onStart();

        // onStart runs again after the recognizer activity returns. Without this guard,
        // recognition would be launched again.
        if (speechLaunched) {
            return;
        }
        speechLaunched = true;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Only one candidate is requested, which is why just index 0 is read.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, navigator.getThemeString(requireActivity().getTheme(), ResourceIds.voiceInputPrompt));

        speechLauncher.launch(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Restoring the flag keeps a recreated dialog from launching a second recognizer while the
        // first is still pending.
        if (savedInstanceState != null) {
            speechLaunched = savedInstanceState.getBoolean("SPEECH_LAUNCHED", false);
        }

        // No layout is shown, because the dialog only hosts the recognizer launch and its result.
        super.setLayoutVisible(false);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateDialog can restore it after recreation.
        outState.putBoolean("SPEECH_LAUNCHED", speechLaunched);
    }
}
