/**
 * Stand-in for the Yandex place picker library's ru.semkin.yandexplacepicker.YandexPlacePicker (its
 * map screen needs Yandex's map service): the intent opens PlacePickerActivity, where the place is
 * typed in, and getPlace reads the place back from the result.
 */
package ru.semkin.yandexplacepicker;

import android.app.Activity;
import android.content.Intent;

public final class YandexPlacePicker {
    static final String EXTRA_PLACE = "ru.semkin.yandexplacepicker.extra.PLACE";

    private YandexPlacePicker() {
    }

    /**
     * The place of a RESULT_OK result, or null if the intent holds none.
     */
    public static PlaceParcelable getPlace(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {

        /**
         * The stand-in picker loads no map, so the key is not needed and not kept.
         */
        public IntentBuilder setYandexMapsKey(String yandexMapsKey) {
            return this;
        }

        public Intent build(Activity activity) {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
