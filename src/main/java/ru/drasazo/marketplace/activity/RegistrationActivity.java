package ru.drasazo.marketplace.activity;

import android.os.Bundle;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.RegistrationPhoneFragment;

/**
 * Registration by phone (phone, SMS code, name) when checkout needs a registered user; returns
 * RESULT_OK once the user is registered.
 */
public class RegistrationActivity extends FragmentHostActivity implements RegistrationView {
    public static final String TAG = RegistrationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        setToolbar(R.id.registration_toolbar);

        if (savedInstanceState == null) {
            // The phone step is the root, so Back from it closes the activity.
            goTo(new RegistrationPhoneFragment(), true);
        }
    }

    @Override
    public void finishRegistration() {
        // Called by the steps. Without a registered user the screen stays open and no result is
        // set.
        if (UserStore.get().isRegistered()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
