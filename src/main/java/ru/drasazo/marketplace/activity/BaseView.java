package ru.drasazo.marketplace.activity;

import android.app.Activity;
import android.os.Bundle;

import ru.drasazo.marketplace.fragment.AbstractFragment;

/**
 * View of an activity that hosts AbstractFragment screens.
 */
public interface BaseView {
    void setTitle(CharSequence title);

    /**
     * Keeps the current screen reachable with Back.
     */
    void goTo(AbstractFragment fragment);

    /**
     * resetFragment makes the fragment the root, with no way back.
     */
    void goTo(AbstractFragment fragment, boolean resetFragment);

    /**
     * extras may be null.
     */
    void goTo(Class<? extends Activity> activityClass, Bundle extras);

    /**
     * Returns to the previous screen, or closes the activity when on the root.
     */
    void goBack();
}
