package ru.drasazo.marketplace.activity;

/**
 * View of an activity that hosts the registration steps.
 */
public interface RegistrationView extends BaseView {
    /**
     * Finishes with RESULT_OK only if the user is registered by then.
     */
    void finishRegistration();
}
