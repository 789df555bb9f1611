package ru.drasazo.marketplace;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

/**
 * Application: sets up the default Realm at start and keeps the session cookies in shared
 * preferences, so they survive a restart.
 */
public class MyApplication extends Application {

    /**
     * The file name and the key inside it are the same string. Both are needed to reach the stored
     * set.
     */
    private static final String PREFS_COOKIES = "cookies";
    private static final String PREF_COOKIES = "cookies";

    /**
     * Set in onCreate before any activity starts. getContext, getCookies and setCookies all read
     * it.
     */
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Realm must be initialised before any Realm instance is opened, so this happens at
        // process start.
        Realm.init(this);
    }

    public static Context getContext() {
        return mInstance;
    }

    /**
     * Returns a copy, since the set handed out by SharedPreferences must not be changed.
     */
    public static Set<String> getCookies() {
        SharedPreferences prefs = mInstance.getSharedPreferences(PREFS_COOKIES, MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(PREF_COOKIES, new HashSet<>()));
    }

    public static void setCookies(Set<String> cookies) {
        SharedPreferences prefs = mInstance.getSharedPreferences(PREFS_COOKIES, MODE_PRIVATE);
        // apply writes to disk in the background, but getCookies sees the new set at once.
        prefs.edit().putStringSet(PREF_COOKIES, cookies).apply();
    }
}
