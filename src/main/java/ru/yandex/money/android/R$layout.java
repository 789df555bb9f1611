package ru.yandex.money.android;

/**
 * Layout resource ids, passed to inflate or setContentView. The values must match the packaged
 * layouts.
 */
public final class R$layout {
    public static final int ym_card_item = 2131493007;
    public static final int ym_cards_footer = 2131493008;
    public static final int ym_cards_fragment = 2131493009;
    public static final int ym_csc_fragment = 2131493010;
    public static final int ym_error_fragment = 2131493011;
    public static final int ym_payment_activity = 2131493012;
    public static final int ym_success_fragment = 2131493013;
    public static final int ym_web_fragment = 2131493014;
}
