package com.belvilix.wecsee.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's resources to a saved language code: "zh", "zh-hant", "en", "ru", …
 */
public class LanguageUtil {

    public static void applyLanguage(Context context, String language) {
        // A null context or language leaves the resources as they are.
        if (context == null || language == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale(language));
        // Only this Resources object changes; screens that are already shown keep their text until
        // they are recreated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    static Locale getLocale(String language) {
        if ("zh-hant".equals(language)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("zh".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        // Other codes become a language-only locale, as "ru" becomes Locale("ru"); "zh-hant" and
        // "zh" need the special cases to get Traditional and Simplified resources.
        return new Locale(language);
    }
}
