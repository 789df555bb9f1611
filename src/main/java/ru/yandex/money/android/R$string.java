package ru.yandex.money.android;

/**
 * String resource ids. The text itself lives in the packaged string resources, so translations
 * change without touching these values.
 */
public final class R$string {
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
