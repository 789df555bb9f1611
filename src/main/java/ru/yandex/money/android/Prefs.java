/*
 * Persists a single instance id string in the app-private shared preferences file and reads it
 * back.
 */
package ru.yandex.money.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private final SharedPreferences prefs;

    public Prefs(final Context context) {
        prefs = context.getSharedPreferences("ru.yandex.money.android.preferences", Context.MODE_PRIVATE);
    }

    public void storeInstanceId(final String instanceId) {
        // apply() commits to memory at once and writes to disk asynchronously.
        prefs.edit().putString("ru.yandex.money.android.instanceId", instanceId).apply();
    }

    String restoreInstanceId() {
        // Returns null until storeInstanceId has been called.
        return prefs.getString("ru.yandex.money.android.instanceId", null);
    }
}
