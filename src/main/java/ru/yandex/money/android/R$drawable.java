package ru.yandex.money.android;

/**
 * Drawable resource ids. Each value must match the id that the packaged resource table assigns to
 * that name, or lookups load the wrong image or fail.
 */
public final class R$drawable {
    /**
     * The ym_ prefix keeps these names apart from the host app's own resources in the merged
     * table.
     */
    public static final int ym_ae = 2131230951;
    public static final int ym_ae_card = 2131230952;
    public static final int ym_button_disabled = 2131230953;
    public static final int ym_button_overflow = 2131230954;
    public static final int ym_button_primary = 2131230955;
    public static final int ym_button_primary_background = 2131230956;
    public static final int ym_button_primary_pressed = 2131230957;
    public static final int ym_button_secondary = 2131230958;
    public static final int ym_button_secondary_background = 2131230959;
    public static final int ym_button_secondary_pressed = 2131230960;
    /**
     * These three card states are separate drawables, so each state needs its own entry.
     */
    public static final int ym_card_active = 2131230961;
    public static final int ym_card_process = 2131230962;
    public static final int ym_card_saved = 2131230963;
    public static final int ym_default_card = 2131230964;
    public static final int ym_island = 2131230965;
    public static final int ym_island_list = 2131230966;
    public static final int ym_mc = 2131230967;
    public static final int ym_mc_card = 2131230968;
    public static final int ym_success_big = 2131230969;
    public static final int ym_success_marker = 2131230970;
    public static final int ym_visa = 2131230971;
    public static final int ym_visa_card = 2131230972;
}
