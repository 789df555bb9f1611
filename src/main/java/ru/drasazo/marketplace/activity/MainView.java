/*
 * Lists what callers may ask of the main screen beyond BaseView: drawer locking and indicator,
 * progress, basket and popup visibility, and opening orders.
 */
package ru.drasazo.marketplace.activity;

/**
 * View главной активити
 */
public interface MainView extends BaseView {
    void setDrawerEnabled(boolean enabled);

    void setDrawerIndicatorEnabled(boolean state);

    void setProgress(boolean state);

    void setBasketVisible(boolean state);

    void setPopupMenuVisible(boolean state);

    void confirmOrder(long orderId);

    void openOrder(long orderId);

    void showProgress();

    void hideProgress();
}
