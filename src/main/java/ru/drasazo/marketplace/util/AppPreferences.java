/*
 * Preference key names kept in one place, so the code that reads and writes each setting uses the
 * same string.
 */
package ru.drasazo.marketplace.util;

public interface AppPreferences {
    String PREF_IS_INTRO_DONE = "is_intro_done";
    String PREF_IS_NEED_LOCATION_ON_START = "is_need_location_on_start";
    String PREF_IS_REQUIRED_LOCATION_ON_START = "is_required_location_on_start";
    String PREF_IS_HAS_INTRO_SCREEN = "is_has_intro_screen";
    String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
}
