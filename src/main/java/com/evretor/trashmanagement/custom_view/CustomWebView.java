package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.browser.BrowserFragment;

/**
 * The in-app browser's web view. It drives the views its fragment hands it: the back and next
 * buttons (each in both pane layouts) follow the history, the progress bar shows while a page
 * loads, and the URL box shows the page's address. Pages open inside the view. The back key goes
 * back in the history through the fragment; with no history left, the key is left to the screen.
 */
public class CustomWebView extends WebView {

    private CustomButton[] backButtons = new CustomButton[0];
    private CustomButton[] nextButtons = new CustomButton[0];
    private ProgressBar progressBar;
    private View urlBox;
    private Fragment parentFragment;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        if (isInEditMode()) {
            return;
        }

        // Scripts run unless the browser-script setting says otherwise.
        boolean scriptEnabled = true;
        try {
            scriptEnabled = new Preferences(context).getInt(Preferences.PrefKey.OVERALL_BROWSER_SCRIPT)
                    == Constants.ToggleState.USE.getCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSettings().setJavaScriptEnabled(scriptEnabled);
        getSettings().setDomStorageEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showUrl(url);
                showProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showUrl(url);
                showProgress(100);
                updateButtons();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                updateButtons();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                showProgress(newProgress);
            }
        });
    }

    /** The two copies of the back button; they are enabled while there is history to go back to. */
    public void setBackButton(CustomButton[] buttons) {
        DebugLog.logMethodIf(false);
        backButtons = buttons != null ? buttons : new CustomButton[0];
        updateButtons();
    }

    /** The two copies of the next button; they are enabled while there is history ahead. */
    public void setNextButton(CustomButton[] buttons) {
        DebugLog.logMethodIf(false);
        nextButtons = buttons != null ? buttons : new CustomButton[0];
        updateButtons();
    }

    /** The bar that shows the loading progress; hidden when no page is loading. */
    public void setProgressBar(ProgressBar progressBar) {
        DebugLog.logMethodIf(false);
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The box that shows the current page's address (a TextView; other views are left alone). */
    public void setUrLBox(View urlBox) {
        DebugLog.logMethodIf(false);
        this.urlBox = urlBox;
    }

    /** The fragment that owns the history navigation (the back key goes through it). */
    public void setParentFragment(Fragment fragment) {
        DebugLog.logMethodIf(false);
        this.parentFragment = fragment;
    }

    @Override
    public void goBack() {
        super.goBack();
        updateButtons();
    }

    @Override
    public void goForward() {
        super.goForward();
        updateButtons();
    }

    /**
     * The back key steps back in the page history. When there is none, the key is not consumed,
     * so the screen's own back handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean wentBack;
            if (parentFragment instanceof BrowserFragment) {
                wentBack = ((BrowserFragment) parentFragment).goBack();
            } else if (canGoBack()) {
                goBack();
                wentBack = true;
            } else {
                wentBack = false;
            }
            if (wentBack) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void updateButtons() {
        boolean back = canGoBack();
        boolean next = canGoForward();
        for (CustomButton button : backButtons) {
            if (button != null) {
                button.setEnabled(back);
            }
        }
        for (CustomButton button : nextButtons) {
            if (button != null) {
                button.setEnabled(next);
            }
        }
    }

    private void showProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    private void showUrl(String url) {
        if (urlBox instanceof TextView && url != null) {
            ((TextView) urlBox).setText(url);
        }
    }
}
