package ru.yandex.money.android;

public final class R {
    /**
     * Drawable resource ids. Each value must match the id that the packaged resource table assigns to
     * that name, or lookups load the wrong image or fail.
     */
    public static final class drawable {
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

    /**
     * View ids used with findViewById. A value that no longer matches the id in the inflated layouts
     * makes the lookup return null.
     */
    public static final class id {
        /**
         * These two names lack the ym_ prefix, so the host app can declare ids with the same names.
         */
        public static final int error_view = 2131296442;
        public static final int web_view = 2131296899;
        public static final int ym_actions = 2131296905;
        public static final int ym_cancel = 2131296906;
        public static final int ym_card = 2131296907;
        public static final int ym_card_container = 2131296908;
        public static final int ym_comment = 2131296909;
        public static final int ym_container = 2131296910;
        public static final int ym_csc = 2131296911;
        public static final int ym_csc_hint = 2131296912;
        public static final int ym_delete = 2131296913;
        public static final int ym_description = 2131296914;
        public static final int ym_error = 2131296915;
        public static final int ym_error_action = 2131296916;
        public static final int ym_error_message = 2131296917;
        public static final int ym_error_title = 2131296918;
        public static final int ym_pan_fragment = 2131296919;
        public static final int ym_pay = 2131296920;
        public static final int ym_payment_card_type = 2131296921;
        public static final int ym_payment_name = 2131296922;
        public static final int ym_payment_sum = 2131296923;
        public static final int ym_save_card = 2131296924;
        public static final int ym_success = 2131296925;
        /**
         * This id and the drawable with the same name are in different resource types, so they have
         * different values.
         */
        public static final int ym_success_marker = 2131296926;
    }

    /**
     * Layout resource ids, passed to inflate or setContentView. The values must match the packaged
     * layouts.
     */
    public static final class layout {
        public static final int ym_card_item = 2131493007;
        public static final int ym_cards_footer = 2131493008;
        public static final int ym_cards_fragment = 2131493009;
        public static final int ym_csc_fragment = 2131493010;
        public static final int ym_error_fragment = 2131493011;
        public static final int ym_payment_activity = 2131493012;
        public static final int ym_success_fragment = 2131493013;
        public static final int ym_web_fragment = 2131493014;
    }

    /**
     * Menu resource id. The value must match the packaged menu resource.
     */
    public static final class menu {
        public static final int ym_card_actions = 2131558406;
    }

    /**
     * String resource ids. The text itself lives in the packaged string resources, so translations
     * change without touching these values.
     */
    public static final class string {
        public static final int ym_activity_label = 2131820812;
        public static final int ym_cards_delete_card = 2131820813;
        public static final int ym_cards_pay_another_card = 2131820814;
        public static final int ym_cards_payment_name = 2131820815;
        public static final int ym_cards_payment_options_available = 2131820816;
        public static final int ym_cards_payment_sum = 2131820817;
        /**
         * Despite the similar name, this entry is a separate resource from ym_cards_payment_sum and
         * has its own id.
         */
        public static final int ym_cards_payment_sum_value = 2131820818;
        public static final int ym_csc_back = 2131820819;
        public static final int ym_csc_code = 2131820820;
        /**
         * ym_csc_three and ym_csc_four are separate strings, so each code length has its own text.
         */
        public static final int ym_csc_four = 2131820821;
        public static final int ym_csc_front = 2131820822;
        public static final int ym_csc_hint = 2131820823;
        public static final int ym_csc_pay = 2131820824;
        public static final int ym_csc_three = 2131820825;
        public static final int ym_error_action_try_again = 2131820826;
        public static final int ym_error_action_try_another_card = 2131820827;
        public static final int ym_error_authorization_reject = 2131820828;
        public static final int ym_error_csc_invalid = 2131820829;
        /**
         * Message and title are separate strings, so each can be changed or translated without the
         * other.
         */
        public static final int ym_error_illegal_param_client_id = 2131820830;
        public static final int ym_error_illegal_param_client_id_title = 2131820831;
        public static final int ym_error_illegal_param_csc = 2131820832;
        public static final int ym_error_oops_title = 2131820833;
        public static final int ym_error_payee_not_found = 2131820834;
        public static final int ym_error_payment_refused = 2131820835;
        public static final int ym_error_something_wrong_title = 2131820836;
        public static final int ym_error_unknown = 2131820837;
        public static final int ym_success_card_saved_description = 2131820838;
        public static final int ym_success_comment = 2131820839;
        public static final int ym_success_save_card = 2131820840;
        public static final int ym_success_save_card_description = 2131820841;
        public static final int ym_success_saving_card = 2131820842;
        public static final int ym_success_saving_card_description = 2131820843;
        public static final int ym_success_thank_you = 2131820844;
    }
}
