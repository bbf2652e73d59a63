/*
 * Static access to one SharedPreferences store. PrefsBuilder.build() opens the store through init
 * and keeps it in a static field, and every getter and setter goes through getPrefs, which throws
 * until build has run. Writes use apply, so new values are visible in memory at once while the
 * disk write happens in the background. Recent searches are kept as a JSON array of
 * ResentSearchData under a key chosen by the caller.
 */
package com.priralin.plus.prefs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priralin.plus.model.discover.responsemodel.ResentSearchData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Prefs {

    public static final String TAG = Prefs.class.getSimpleName();
    private static SharedPreferences preferences;
    /**
     * Held only in process memory and never written to the preferences, so it starts false in each
     * new process.
     */
    public static Boolean sunsetDialogShown = false;


    /**
     * Stores an empty string rather than removing the key, so later getString calls return "" and
     * not their default.
     */
    public static void clearValue(String name) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(name, "");
        editor.apply();
    }

    /**
     * Builds a new list with the trimmed search text first, followed by earlier entries;
     * duplicates are not removed, and a null searchText throws on trim.
     */
    public static void saveRecentSearches(String recentSearchKey, String searchText,
                                          ArrayList<ResentSearchData> resentSearches) {
        SharedPreferences.Editor editor = getPrefs().edit();
        ArrayList<ResentSearchData> tempSearches = new ArrayList<>();
        tempSearches.add(new ResentSearchData(searchText.trim()));
        if (resentSearches != null) {
            // With 5 or more stored entries the last one is dropped: 5 old entries become the new
            // text plus the first 4, giving 5; with 3 stored, all 3 are kept, giving 4.
            if (resentSearches.size() >= 5) {
                for (int i = 0; i < resentSearches.size() - 1; i++) {
                    tempSearches.add(resentSearches.get(i));
                }
            } else {
                tempSearches.addAll(resentSearches);
            }
        }
        Gson gson = new Gson();
        String Json = gson.toJson(tempSearches);
        editor.putString(recentSearchKey, Json);
        editor.apply();
    }

    /**
     * Throws a RuntimeException if PrefsBuilder.build() has not run yet.
     */
    public static SharedPreferences getPrefs() {
        if (preferences == null) {
            throw new RuntimeException("SharedPreference class not correctly instantiated");
        } else {
            return preferences;
        }
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static ArrayList<ResentSearchData> getRecentSearches(String key) {
        // A missing key gives null JSON, which Gson turns into null, so callers get null rather
        // than an empty list.
        String recentSearch = getPrefs().getString(key, null);
        Gson gson = new Gson();
        ResentSearchData[] textList = gson.fromJson(recentSearch, ResentSearchData[].class);
        if (textList == null) {
            return null;
        }
        // Arrays.asList gives a fixed-size list, so the entries are copied into an ArrayList the
        // caller can change.
        List<ResentSearchData> numbers = Arrays.asList(textList);
        return new ArrayList<>(numbers);
    }

    /**
     * Only build calls this, and a later build replaces the stored instance for all callers.
     */
    private static void init(Context context, String name, int mode) {
        Prefs.preferences = context.getSharedPreferences(name, mode);

    }

    public static void putInt(String name, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void putLong(String name, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public static void putString(String name, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static final class PrefsBuilder {
        private Context context;
        private String name;
        /**
         * -1 marks the mode as unset; build turns it into MODE_PRIVATE.
         */
        private int mode = -1;
        private boolean suffixEnabled = false;

        public PrefsBuilder setMode(int mode) {
            // Any mode other than these four constants throws before the field is changed.
            if (mode != ContextWrapper.MODE_PRIVATE && mode != ContextWrapper.MODE_WORLD_READABLE
                    && mode != ContextWrapper.MODE_WORLD_WRITEABLE
                    && mode != ContextWrapper.MODE_MULTI_PROCESS) {
                throw new RuntimeException("The mode in the SharedPreference can only be set too " +
                        "ContextWrapper.MODE_PRIVATE, ContextWrapper.MODE_WORLD_READABLE," +
                        " ContextWrapper.MODE_WORLD_WRITEABLE or " +
                        "ContextWrapper.MODE_MULTI_PROCESS");
            }
            this.mode = mode;
            return this;
        }

        public PrefsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PrefsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public PrefsBuilder setSuffixEnabled(boolean suffixEnabled) {
            this.suffixEnabled = suffixEnabled;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new RuntimeException("please set context before building the Prefs instance.");
            }

            // A null or empty name falls back to the package name; with the suffix enabled this
            // gives "<package>_preferences", the name Android uses for the default shared
            // preferences file.
            if (TextUtils.isEmpty(name)) {
                name = context.getPackageName();
            }

            if (suffixEnabled) {
                name += "_preferences";
            }

            if (mode == -1) {
                mode = ContextWrapper.MODE_PRIVATE;
            }

            Prefs.init(context, name, mode);
        }
    }
}
