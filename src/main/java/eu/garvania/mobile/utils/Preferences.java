package eu.garvania.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.model.LanguageModel;
import eu.garvania.mobile.model.User;

import java.util.ArrayList;

/**
 * The app's stored state in one SharedPreferences file. Each value lives under one key, whatever
 * names its setter and getter carry: the profile image set by setUserProfileImg is read by
 * getUserPhoto, the language list set by setLanguageArray by getLanguageArrayString. Objects are
 * stored as Gson JSON, and the lists and models that arrive as JSON strings come back as the
 * objects the getters return.
 */
public class Preferences {

    /**
     * Renaming this file name or any key loses what users have already stored.
     */
    private static final String PREFS_NAME = "garvania_preferences";

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_IS_REAL = "is_real";
    private static final String KEY_USER = "user";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USER_PHOTO = "user_photo";
    private static final String KEY_DAYS = "days";
    private static final String KEY_LANGUAGE_ARRAY = "language_array";
    private static final String KEY_LANGUAGE_ID_LIST = "language_id_list";
    private static final String KEY_LANGUAGE_DF = "language_df";
    private static final String KEY_TIMESTAMP = "timestamp";

    private static SharedPreferences get(Context context) {
        // MODE_PRIVATE limits the file to this app; every key below shares this one file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The upper-case language code, e.g. "IT". Italian until MainActivity stores the system one.
     */
    public static String getLanguage(Context context) {
        return get(context).getString(KEY_LANGUAGE, "IT");
    }

    public static void setLanguage(Context context, String language) {
        get(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * True for a logged ("real") user, false for a guest.
     */
    public static boolean getIsReal(Context context) {
        // Defaults to false, so a fresh install counts as a guest.
        return get(context).getBoolean(KEY_IS_REAL, false);
    }

    public static void setIsReal(Context context, boolean isReal) {
        get(context).edit().putBoolean(KEY_IS_REAL, isReal).apply();
    }

    /**
     * The stored user, or null when nothing was stored yet.
     */
    public static User getUserData(Context context) {
        String json = get(context).getString(KEY_USER, null);
        // Stored text that Gson cannot read as a User throws JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static void setUserData(Context context, User user) {
        get(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Null when no username is stored.
     */
    public static String getUserUsername(Context context) {
        return get(context).getString(KEY_USERNAME, null);
    }

    public static void setUserUsername(Context context, String username) {
        get(context).edit().putString(KEY_USERNAME, username).apply();
    }

    /**
     * Full URL of the profile picture, written by setUserProfileImg.
     */
    public static String getUserPhoto(Context context) {
        return get(context).getString(KEY_USER_PHOTO, null);
    }

    public static void setUserProfileImg(Context context, String url) {
        get(context).edit().putString(KEY_USER_PHOTO, url).apply();
    }

    /**
     * Days before a meeting from which its participants can be seen. Returned as a long because
     * callers multiply it by the milliseconds of a day.
     */
    public static long getDays(Context context) {
        // Stored as an int and widened, so multiplying by a day's milliseconds stays exact: 30
        // days is 2,592,000,000 ms, more than an int holds.
        return get(context).getInt(KEY_DAYS, 0);
    }

    public static void setDays(Context context, int days) {
        get(context).edit().putInt(KEY_DAYS, days).apply();
    }

    /**
     * The JSON array of LanguageModel written by setLanguageArray; "[]" before the first download.
     */
    public static String getLanguageArrayString(Context context) {
        return get(context).getString(KEY_LANGUAGE_ARRAY, "[]");
    }

    /**
     * The string is stored as given, with no check that it is valid JSON.
     */
    public static void setLanguageArray(Context context, String languagesJson) {
        get(context).edit().putString(KEY_LANGUAGE_ARRAY, languagesJson).apply();
    }

    /**
     * The language ids stored as a JSON array by setLanguageIDList; empty before the first download.
     */
    public static ArrayList<String> getLanguageIDList(Context context) {
        // A stored "null" parses to null, hence the empty-list fallback.
        ArrayList<String> ids = new Gson().fromJson(get(context).getString(KEY_LANGUAGE_ID_LIST, "[]"),
                new TypeToken<ArrayList<String>>() {}.getType());
        return ids == null ? new ArrayList<>() : ids;
    }

    public static void setLanguageIDList(Context context, String idListJson) {
        get(context).edit().putString(KEY_LANGUAGE_ID_LIST, idListJson).apply();
    }

    /**
     * The app's language as stored by setLanguageDF from its JSON, or null before the first start.
     */
    public static LanguageModel getLanguageDF(Context context) {
        String json = get(context).getString(KEY_LANGUAGE_DF, null);
        // Gson fills the fields directly, including selected, which has no setter.
        return json == null ? null : new Gson().fromJson(json, LanguageModel.class);
    }

    public static void setLanguageDF(Context context, String languageJson) {
        get(context).edit().putString(KEY_LANGUAGE_DF, languageJson).apply();
    }

    /**
     * The "delta" sent with the detail requests; 0 while none is stored.
     */
    public static long getTimestamp(Context context) {
        // getLong throws ClassCastException if this key holds a value of another type.
        return get(context).getLong(KEY_TIMESTAMP, 0);
    }
}
