/*
 * Introduces registration, and the start button pushes RegistrationPhoneFragment through the
 * hosting BaseView. On resume it sets the registration title. Inside the main activity it also
 * hides the basket and keeps the drawer and its indicator on.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.BaseView;
import ru.drasazo.marketplace.activity.MainView;

/**
 * Start of registration: tells what it gives and leads to the phone step.
 */
public class RegistrationPreviewFragment extends AbstractFragment {

    public static final String TAG = RegistrationPreviewFragment.class.getSimpleName();

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_preview, container, false);

        // getBaseView is called at click time, so the push goes to whichever activity hosts the
        // fragment at that moment.
        root.findViewById(R.id.button_registration_start)
                .setOnClickListener(v -> getBaseView().goTo(new RegistrationPhoneFragment()));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseView baseView = getBaseView();
        baseView.setTitle(getString(R.string.registration_title));

        // In the main view this is the profile page itself, so the drawer indicator stays.
        if (baseView instanceof MainView) {
            MainView mainView = (MainView) baseView;
            mainView.setBasketVisible(false);
            mainView.setDrawerIndicatorEnabled(true);
            mainView.setDrawerEnabled(true);
        }
    }
}
