package com.evretor.trashmanagement.display.option;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.analytics.DebugLog;
import app.base.BaseActivity;

public class OptionSecondaryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();

        super.onCreate(savedInstanceState);

        Intent receivedIntent = getIntent();
        Intent intent = navigator.new IntentFactory(this).optionIntent(0);

        // A SEND with no extras or an unlisted type is still forwarded, as a plain option intent
        // that opens the default page.
        if (Intent.ACTION_SEND.equals(receivedIntent.getAction())) {
            Bundle extra = receivedIntent.getExtras();

            if (extra != null) {
                String intentType = receivedIntent.getType();

                if (intentType == null || "".equals(intentType)) {
                    // Do nothing
                }
                else if ("text/plain".equals(intentType)) {
                    intent.putExtra("INTENT_TELL_FLG_BUNDLE_NAME", true);
                    intent.putExtra("INTENT_TELL_BUNDLE_NAME", extra.getString(Intent.EXTRA_TEXT));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                }
                else if ("application/*".equals(intentType)
                        || "application/zip".equals(intentType)
                        || "application/octet-stream".equals(intentType)) {
                    Uri uri = extra.getParcelable(Intent.EXTRA_STREAM);

                    // An empty URI string counts as no URI, so the path extra is null and
                    // OptionActivity reports an import error.
                    if (uri == null || "".equals(uri.toString())) {
                        uri = null;
                    }

                    String path = uri != null ? navigator.getFilePathFromUri(uri, this) : null;

                    intent.putExtra("INTENT_IMPORT_FLG_BUNDLE_NAME", true);
                    intent.putExtra("INTENT_IMPORT_PATH_BUNDLE_NAME", path);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/*");
                }
            }

            startActivity(intent);

            finish();
        }
    }

}
