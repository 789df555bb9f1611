package ru.yandex.money.android;

/**
 * Menu resource id. The value must match the packaged menu resource.
 */
public final class R$menu {
    public static final int ym_card_actions = 2131558406;
}
