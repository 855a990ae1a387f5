/*
 * Static accessors over one private SharedPreferences file for three settings: the visible module
 * ids, the chosen language tag, and a remote update version code the user chose to skip. Writes
 * use apply(), so later reads see them at once while the disk write happens in the background.
 * setLanguageTag both stores a tag and applies it through AppCompatDelegate per-app locales;
 * applySavedLanguage reapplies the stored tag.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Preferences locales : visibilite des modules, langue, mise a jour skippee. */
public final class AppPreferences {

    private static final String PREFS = "wineflow_prefs";
    private static final String KEY_VISIBLE = "visible_modules";
    private static final String KEY_SKIPPED_UPDATE = "skipped_update_version_code";
    private static final String KEY_LANGUAGE = "language_tag";

    /**
     * "system" means follow the device language; applyLanguage maps it to an empty locale list.
     */
    public static final String LANG_SYSTEM = "system";
    public static final String LANG_FR = "fr";
    public static final String LANG_EN = "en";
    public static final String LANG_ES = "es";
    public static final String LANG_DE = "de";
    public static final String LANG_IT = "it";
    public static final String LANG_PT = "pt";

    private AppPreferences() { }

    private static SharedPreferences prefs(Context c) {
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isUpdateSkipped(Context c, int remoteVersionCode) {
        // The default is 0, so with nothing stored a remote version code of 0 counts as skipped
        // and any other code does not.
        return prefs(c).getInt(KEY_SKIPPED_UPDATE, 0) == remoteVersionCode;
    }

    public static int getSkippedUpdateVersion(Context c) {
        return prefs(c).getInt(KEY_SKIPPED_UPDATE, 0);
    }

    public static void setSkippedUpdateVersion(Context c, int versionCode) {
        prefs(c).edit().putInt(KEY_SKIPPED_UPDATE, versionCode).apply();
    }

    public static void clearSkippedUpdate(Context c) {
        // After removal, getSkippedUpdateVersion reads 0 again.
        prefs(c).edit().remove(KEY_SKIPPED_UPDATE).apply();
    }

    public static String getLanguageTag(Context c) {
        return prefs(c).getString(KEY_LANGUAGE, LANG_SYSTEM);
    }

    public static void setLanguageTag(Context c, String tag) {
        prefs(c).edit().putString(KEY_LANGUAGE, tag).apply();
        applyLanguage(tag);
    }

    public static void applySavedLanguage(Context c) {
        applyLanguage(getLanguageTag(c));
    }

    public static void applyLanguage(String tag) {
        // A null tag, an empty tag and "system" all clear the per-app locale, so the app follows
        // the device.
        if (tag == null || LANG_SYSTEM.equals(tag) || tag.isEmpty()) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        } else {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag));
        }
    }

    public static Set<String> getVisibleModuleIds(Context c) {
        // A missing set and an empty stored set both mean every module is visible.
        Set<String> stored = prefs(c).getStringSet(KEY_VISIBLE, null);
        if (stored == null || stored.isEmpty()) {
            return defaultVisibleIds();
        }
        // The set from getStringSet must not be modified, so callers such as setModuleVisible get
        // a copy they can change.
        return new HashSet<>(stored);
    }

    public static void setModuleVisible(Context c, WineModule.Id id, boolean visible) {
        Set<String> ids = getVisibleModuleIds(c);
        String name = id.name();
        if (visible) ids.add(name); else ids.remove(name);
        // An empty set is never stored: hiding the last visible module puts it back, e.g. hiding
        // VINEYARD when only VINEYARD is visible leaves it visible.
        if (ids.isEmpty()) ids.add(id.name());
        // A new set is stored rather than the instance the preferences returned, so the change is
        // actually recorded.
        prefs(c).edit().putStringSet(KEY_VISIBLE, ids).apply();
    }

    public static boolean isModuleVisible(Context c, WineModule.Id id) {
        return getVisibleModuleIds(c).contains(id.name());
    }

    /**
     * Returns every WineModule.Id value, so the default shows all modules.
     */
    private static Set<String> defaultVisibleIds() {
        Set<String> all = new HashSet<>();
        for (WineModule.Id id : WineModule.Id.values()) {
            all.add(id.name());
        }
        return all;
    }

    public static String languageDisplayName(Context c, String tag) {
        if (LANG_SYSTEM.equals(tag)) {
            return c.getString(R.string.language_system);
        }
        Locale locale = Locale.forLanguageTag(tag);
        // Names the language in itself, e.g. "de" gives "Deutsch" and "fr" gives "français".
        return locale.getDisplayLanguage(locale);
    }
}
