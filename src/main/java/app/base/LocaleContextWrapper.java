/*
 * Builds a ContextWrapper whose locale is either Japanese or English, chosen from stored
 * preferences. On first run it records whether the device language was Japanese. Later calls
 * choose between that recorded language and an in-app language setting, make it the process
 * default locale list, and wrap a configuration context built from it. On API 33 and above, and on
 * any exception, the given context is wrapped unchanged.
 */
package app.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import app.analytics.AppHelper;
import app.analytics.Constants.Language;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.Preferences.PrefKey;

import java.util.Locale;

/**
 * Wrap base context with locale configurations.
 */
public abstract class LocaleContextWrapper extends ContextWrapper {

    public static ContextWrapper wrapDefault(Context context) {
        DebugLog.logMethodIf(false);

        new Preferences(context);
        return wrapForLocale(context, Boolean.TRUE);
    }

    public static ContextWrapper wrapForLocale(Context context, Boolean defaultToEn) {
        DebugLog.logMethodIf(false);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return new ContextWrapper(context);
            }
            AppHelper appHelper;
            Preferences prefs;
            Locale locale;
            Configuration config;
            appHelper = (new AppHelper());
            prefs = (new Preferences(context));
            // Japanese is the fallback; only the checks below switch it to English.
            locale = Locale.JAPAN;
            Locale deviceLocale;
            deviceLocale = Locale.getDefault();

            /*
             * Record the device's initial language only once, on the first launch.
             */
            PrefKey prefKey;
            prefKey = PrefKey.GET_COMPLETION_DEVICE_INIT_LANGUAGE;

            // The completion flag guards this write, so later launches keep the first recorded
            // language even if the device language changes.
            if (!prefs.getBoolean(prefKey)) {
                if (!(deviceLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()))) {
                    prefs.putInt(PrefKey.GETS_DEVICE_INIT_LANGUAGE, Language.ENGLISH.getCode());
                } else {
                    prefs.putInt(PrefKey.GETS_DEVICE_INIT_LANGUAGE, Language.JAPAN.getCode());
                }
                prefs.putBoolean(prefKey, true);
                prefs.save();
            }

            // Use the device's initial language unless a language has been chosen in the app.
            if ((defaultToEn && !(prefs.getBoolean(PrefKey.SET_COMPLETION_LANGUAGE)) || appHelper.isProVersion(context))) {
                if (prefs.getInt(PrefKey.GETS_DEVICE_INIT_LANGUAGE) != Language.JAPAN.getCode())
                    locale = Locale.ENGLISH;
            } else {
                if (prefs.getInt(PrefKey.OVERALL_LANGUAGE) != Language.JAPAN.getCode())
                    locale = Locale.ENGLISH;
            }

            config = (context.getResources().getConfiguration());

            LocaleList localeList = new LocaleList(locale);
            // This replaces the process-wide default locale list, not just this context's
            // configuration.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = (context.createConfigurationContext(config));

            return new ContextWrapper(context);
        } catch (Exception e) {
            return new ContextWrapper(context);
        }
    }

    protected LocaleContextWrapper() {
        super(null);
    }

}
