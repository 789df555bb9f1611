/*
 * Shows and edits an order's time, payment, change, bonus, cutlery and consent options as a scroll
 * view whose child views ButterKnife binds once inflation finishes. After setViewModel, each
 * property stream of OrderTimeViewModel is bound to a setter that redraws part of the screen. Text
 * watchers, the date spinner and the public click handlers push user input back into the model.
 * Payment options are keyed by the strings "card", "cash" and "card_courier" in two maps that link
 * each key to its row and its radio button. Choosing a time is handed to an
 * OnOrderTimeViewListener, which must be set before pickTime runs.
 */
package ru.drasazo.marketplace.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.activity.RegistrationActivity;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Bonus;
import ru.drasazo.marketplace.model.Config;
import ru.drasazo.marketplace.model.Delivery;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.BasketDeliveryProjection;
import ru.drasazo.marketplace.util.ObservableHelper;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.OrderTimeViewModel;

import rx.android.schedulers.AndroidSchedulers;

public class OrderTimeView extends ScrollView {

    public static final String TAG = OrderTimeView.class.getSimpleName();
    /**
     * Holds the property bindings made in setViewModel, so they can be cleared when another model
     * is set.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private OnOrderTimeViewListener mListener;
    private OrderTimeViewModel viewModel;
    /**
     * Items are the texts of the delivery projections; a spinner position is passed unchanged to
     * the model as the chosen date index.
     */
    private ArrayAdapter<String> mDeliveryDateAdapter;

    RadioButton rbDeliveryAsap;

    RadioButton rbDeliveryAt;

    RelativeLayout itemDeliveryAsap;

    RelativeLayout itemDeliveryAt;

    RelativeLayout itemNotNeedChange;

    RelativeLayout itemNeedChange;

    RelativeLayout layoutAcceptCashless;

    RelativeLayout layoutAcceptCash;

    RelativeLayout layoutAcceptCourierCard;

    RadioButton acceptCash;

    RadioButton acceptCashless;

    RadioButton acceptCourierCard;

    TextView tvDeliveryTime;

    TextView tvTimeTitle;

    RadioButton rbNotNeedChange;

    RadioButton rbNeedChange;

    EditText etChange;

    EditText etComment;

    Spinner spinnerDate;

    TextView tvDeliveryDateSchedule;

    TextView tvTimeWarning;

    RelativeLayout layoutTimeWarning;

    TextView tvChangeWarning;

    RelativeLayout layoutChangeWarning;

    LinearLayout paymentMethods;

    LinearLayout profilePayment;

    Button buttonPayment;

    LinearLayout layoutChange;

    TextView tvTimeInfo;

    RelativeLayout layoutTimeInfo;

    RelativeLayout layoutRushInfo;

    RelativeLayout layoutDeliveryPrice;

    RelativeLayout layoutDeliveryTime;

    TextView tvRushInfo;

    TextView tvDeliveryPrice;

    RelativeLayout layoutFinalWarning;

    Button btnConfirm;

    TextView tvFinalWarning;

    LinearLayout layoutPersonalData;

    CheckBox checkPersonalData;

    TextView tvPersonalData;

    LinearLayout layoutBonuses;

    TextView textBonuses;

    TextInputLayout inputLayoutBonuses;

    EditText editBonuses;

    LinearLayout layoutCutlery;

    TextView textCutleryCount;

    /**
     * Maps a payment key to the row that shows that option. updateVisibilityOfCells uses it to
     * show only the methods on offer.
     */
    HashMap<String, RelativeLayout> paymentLayouts = new HashMap<>();
    /**
     * Maps the same payment keys to their radio buttons. "card" maps to the cashless button.
     */
    HashMap<String, RadioButton> paymentRadioButtons = new HashMap<>();
    /**
     * Rebuilt from paymentRadioButtons each time the model sends a new method list, in the map's
     * iteration order rather than the list's order.
     */
    List<RadioButton> enabledRadioButtons = new ArrayList<>();

    public void setOrderTimeViewListener(
            OnOrderTimeViewListener listener) {
        mListener = listener;
    }

    public OrderTimeView(Context context) {
        super(context);
    }

    public OrderTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view fields are null until this bind, so every step below that reads them must come
        // after it.
        ButterKnife.bind(this);

        // Must run after binding, because the maps store the bound view references; running it
        // earlier would fill them with nulls.
        initHashMaps();

        mDeliveryDateAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);

        tvDeliveryTime.setTextColor(getResources().getColor(R.color.text_secondary_black));
        spinnerDate.setAdapter(mDeliveryDateAdapter);
        // Selections are forwarded only once a model is set; a selection before setViewModel is
        // dropped.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (viewModel != null) {
                    viewModel.selectDeliveryDate(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvDeliveryDateSchedule.setVisibility(GONE);

        // These text subscriptions start before any model exists, so each one checks viewModel.
        // Text that is not a whole number, such as "12a", is caught and ignored, and the model
        // keeps its last change value.
        ObservableHelper.text(etChange).subscribe(s -> {
            try {
                long change = Long.parseLong(s);
                if (viewModel != null) {
                    viewModel.setChangeValue(change);
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        });

        ObservableHelper.text(etComment).subscribe(s -> {
            if (viewModel != null) {
                viewModel.setComment(s);
            }
        });

        ObservableHelper.text(editBonuses).subscribe(s -> {
            if (viewModel != null) {
                viewModel.setBonuses(s);
            }
        });

        // Starts in the same disabled state that setDeliveryTimeType gives DELIVERY_ASAP and
        // setDeliveryChangeType gives NOT_NEED_CHANGE, until the model sends its actual types.
        tvDeliveryTime.setEnabled(false);
        spinnerDate.setEnabled(false);
        etChange.setEnabled(false);
    }

    public void setViewModel(OrderTimeViewModel viewModel) {
        this.viewModel = viewModel;

        // Cleared before the new bindProperty calls, so whatever it removes belongs to the earlier
        // model. A null model leaves the view with no bindings and the consent row as it was.
        rxBinderUtil.clear();

        if (this.viewModel != null) {

            rxBinderUtil.bindProperty(viewModel.getDeliveryTimeType(), this::setDeliveryTimeType);
            rxBinderUtil.bindProperty(viewModel.getDeliveryChangeType(), this::setDeliveryChangeType);
            rxBinderUtil.bindProperty(viewModel.getDeliveryTime(), this::setDeliveryTime);
            rxBinderUtil.bindProperty(viewModel.getDeliveryProjection(), this::setDeliveryProjection);
            rxBinderUtil.bindProperty(viewModel.getDeliveryDateSchedule(), this::setDeliveryDateSchedule);
            rxBinderUtil.bindProperty(viewModel.getTimeValidationMessage(), this::setTimeWarning);
            rxBinderUtil.bindProperty(viewModel.getChangeValidationMessage(), this::setChangeWarning);
            rxBinderUtil.bindProperty(viewModel.getDeliveryType(), this::setDeliveryType);
            rxBinderUtil.bindProperty(viewModel.getTimeInfoMessage(), this::setTimeInfo);
            rxBinderUtil.bindProperty(viewModel.getRushInfoMessage(), this::setRushInfo);
            rxBinderUtil.bindProperty(viewModel.getDeliveryPrice(), this::setDeliveryPrice);
            rxBinderUtil.bindProperty(viewModel.getFinalValidationMessage(), this::setFinalWarning);
            rxBinderUtil.bindProperty(viewModel.getConnectionError(), this::onConnectionError);
            rxBinderUtil.bindProperty(viewModel.paymentMethods(), this::updatePaymentMethods);
            rxBinderUtil.bindProperty(viewModel.getPaymentIndicatorChanged(), this::setPaymentMethod);
            rxBinderUtil.bindProperty(viewModel.getChangeVisibility(), this::setChangeVisibility);
            rxBinderUtil.bindProperty(viewModel.getUser(), this::paymentMethods);
            rxBinderUtil.bindProperty(viewModel.getPaymentChanging(), this::paymentChanging);
            rxBinderUtil.bindProperty(viewModel.isBonusesEnabled(), this::setBonusesEnabled);
            rxBinderUtil.bindProperty(viewModel.getAvailableBonuses(), this::setBonusesAvailable);
            rxBinderUtil.bindProperty(viewModel.getBonusesValidationError(), this::setBonusesError);
            rxBinderUtil.bindProperty(viewModel.getPersonalDataChecked(), this::setPersonalDataChecked);
            rxBinderUtil.bindProperty(viewModel.isCutleryEnabled(), this::setCutleryEnabled);
            rxBinderUtil.bindProperty(viewModel.getCutleryCount(), this::setCutleryCount);

            // The consent row is shown only when the organization's config exists, has features
            // and those features require terms agreement. Otherwise it is hidden.
            Config appConfig = viewModel.getOrganization().getAppConfig();

            if (appConfig != null && appConfig.getFeatures() != null && appConfig.getFeatures().isRequireTosAgreement())
            {
                layoutPersonalData.setVisibility(VISIBLE);
                initUserDataAgreement(appConfig);
            } else
            {
                layoutPersonalData.setVisibility(GONE);
            }
        }
    }

    private void setPersonalDataChecked(Boolean isChecked)
    {
        checkPersonalData.setChecked(isChecked);
    }

    private void setBonusesError(String errorMessage)
    {
        // A null message turns the error off. Any other message is shown under the bonuses field.
        inputLayoutBonuses.setErrorEnabled(errorMessage != null);
        inputLayoutBonuses.setError(errorMessage);
    }

    private void setBonusesEnabled(Boolean enabled)
    {
        layoutBonuses.setVisibility(enabled ? VISIBLE : GONE);
    }

    private void setBonusesAvailable(String availableBonuses)
    {
        // The bonus count is formatted by Bonus.formatBonus and then placed into the localized
        // count template.
        String bonusCountText = String.format(getContext().getString(R.string.order_time_bonus_count),
                Bonus.formatBonus(availableBonuses));
        textBonuses.setText(bonusCountText);
    }

    private void setDeliveryPrice(Long price)
    {
        if (price == null)
        {
            layoutDeliveryPrice.setVisibility(GONE);
        } else
        {
            layoutDeliveryPrice.setVisibility(VISIBLE);
            // The plural form is chosen by the int value of the price. For 150, the plural
            // resource picks the form for 150 and inserts 150, and the result fills the delivery
            // price template.
            String currency = getResources().getQuantityString(R.plurals.ruble, price.intValue(), price.intValue());
            String info = String.format(getContext().getString(R.string.order_delivery_price), currency);
            tvDeliveryPrice.setText(info);
        }
    }

    private void setCutleryEnabled(Boolean enabled)
    {
        layoutCutlery.setVisibility(enabled ? VISIBLE : GONE);
    }

    private void setCutleryCount(int count)
    {
        // Concatenating with "" makes a string. Passing the int straight to setText would treat it
        // as a string resource id.
        textCutleryCount.setText("" + count);
    }

    /**
     * The keys here must match the strings used in paymentMethods, setPaymentMethod and the three
     * set…PaymentMethod handlers.
     */
    private void initHashMaps()
    {
        paymentLayouts.clear();
        paymentLayouts.put("card", layoutAcceptCashless);
        paymentLayouts.put("cash", layoutAcceptCash);
        paymentLayouts.put("card_courier", layoutAcceptCourierCard);

        paymentRadioButtons.clear();
        paymentRadioButtons.put("card", acceptCashless);
        paymentRadioButtons.put("cash", acceptCash);
        paymentRadioButtons.put("card_courier", acceptCourierCard);
    }

    private void paymentMethods(User user) {
        // With no user or an inactive user, the method list is shown unless cloud payment is
        // enabled; then only the profile payment button is shown. An active user always gets the
        // profile button, labelled by their saved method.
        if (user == null || !user.isActive()) {
            if(UserStore.get().isCloudPaymentEnabled()) {
                paymentMethods.setVisibility(GONE);
                profilePayment.setVisibility(View.VISIBLE);
            } else {
                paymentMethods.setVisibility(View.VISIBLE);
                profilePayment.setVisibility(GONE);
            }
        } else {
            paymentMethods.setVisibility(GONE);
            profilePayment.setVisibility(View.VISIBLE);
            // A method value other than the three keys leaves the button text unchanged.
            switch (user.getPaymentMethod()) {
                case "card":
                    if(UserStore.get().isCloudPaymentEnabled()) {
                        // The default saved card is fetched asynchronously and its label is set on
                        // the main thread. A null option leaves the text as it was, and errors are
                        // only printed.
                        PaymentStore.get()
                                .fetchDefault(user.getToken())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(option -> {
                                    if (option == null) return;
                                    // For example, kind "X" and name "1234" give "X / .... 1234".
                                    String text = String.format("%s / .... %s", option.getKind(), option.getName());
                                    buttonPayment.setText(text);
                                }, Throwable::printStackTrace);
                    } else {
                        buttonPayment.setText(getContext().getText(R.string.order_pay_option_accept_cashless));
                    }
                    break;
                case "cash":
                    buttonPayment.setText(getContext().getText(R.string.order_pay_option_accept_cash));
                    break;
                case "card_courier":
                    buttonPayment.setText(getContext().getText(R.string.order_pay_option_accept_courier_card));
                    break;
            }
        }
    }

    /**
     * Order matters only between the last two calls: cells are shown or hidden first, then the
     * list of enabled buttons is rebuilt from the same method list.
     */
    private void updatePaymentMethods(List<String> methodTypes) {
        updatePaymentMethodsContainerVisibility(methodTypes);
        updateVisibilityOfCells(methodTypes);
        initRadioButtonsList(methodTypes);
    }

    private void initRadioButtonsList(List<String> methodTypes) {
        // Cleared first so that methods dropped from the new list do not stay enabled. Keys in
        // methodTypes without a button are ignored.
        enabledRadioButtons.clear();

        // Добавляем все активные кнопки в список
        Set<Map.Entry<String, RadioButton>> entries = paymentRadioButtons.entrySet();
        for (Map.Entry<String, RadioButton> entry: entries) {
            if (methodTypes.contains(entry.getKey())){
                enabledRadioButtons.add(entry.getValue());
            }
        }
    }

    private void updatePaymentMethodsContainerVisibility(List<String> methodTypes) {
    }

    /**
     * For example, ["cash"] shows the cash row and hides the card and card_courier rows.
     */
    private void updateVisibilityOfCells(List<String> methodTypes) {
        Set<Map.Entry<String, RelativeLayout>> entries = paymentLayouts.entrySet();
        for (Map.Entry<String, RelativeLayout> entry: entries) {
            if (methodTypes.contains(entry.getKey())){
                entry.getValue().setVisibility(VISIBLE);
            } else {
                entry.getValue().setVisibility(GONE);
            }
        }
    }

    /**
     * Each of the three buttons is set explicitly, so exactly one stays checked. An unknown type
     * leaves all three unchanged.
     */
    public void setPaymentMethod(String methodType) {
        switch(methodType) {
            case "cash":
                acceptCash.setChecked(true);
                acceptCashless.setChecked(false);
                acceptCourierCard.setChecked(false);
                break;
            case "card":
                acceptCashless.setChecked(true);
                acceptCash.setChecked(false);
                acceptCourierCard.setChecked(false);
                break;
            case "card_courier":
                acceptCourierCard.setChecked(true);
                acceptCash.setChecked(false);
                acceptCashless.setChecked(false);
                break;
        }
    }

    private void setChangeVisibility(int visibility) {
        layoutChange.setVisibility(visibility);
    }

    /**
     * Builds the consent text as the plain agreement string followed by the processing string,
     * made fully clickable. A tap opens the config's terms link with ACTION_VIEW. The link is read
     * from config at tap time, not when the text is built.
     */
    private void initUserDataAgreement(Config config) {
        final String agreeString = getContext().getString(R.string.user_data_agree);
        final String processingString = getContext().getString(R.string.user_data_processing);
        SpannableString spanString = new SpannableString(processingString);
        // The span covers the whole processing string; updateDrawState keeps the span's look but
        // removes the underline.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String tosLink = config.getFeatures().getTosLink();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(tosLink));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText with the plain string comes first, then append adds the span after it.
        tvPersonalData.setText(agreeString);
        tvPersonalData.append(spanString);

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvPersonalData.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * ASAP greys out and disables the date and time controls and hides the schedule. DELIVERY_AT
     * enables them, colours the time with the primary colour and shows the schedule.
     */
    public void setDeliveryTimeType(OrderTimeViewModel.DeliveryTimeType type) {

        switch (type) {
            case DELIVERY_ASAP:
                rbDeliveryAsap.setChecked(true);
                rbDeliveryAt.setChecked(false);
                spinnerDate.setEnabled(false);
                tvDeliveryTime.setEnabled(false);
                tvDeliveryTime.setTextColor(getResources().getColor(R.color.text_secondary_black));
                tvDeliveryDateSchedule.setVisibility(GONE);
                break;

            case DELIVERY_AT:
                rbDeliveryAt.setChecked(true);
                rbDeliveryAsap.setChecked(false);
                spinnerDate.setEnabled(true);
                tvDeliveryTime.setEnabled(true);
                tvDeliveryTime.setTextColor(getResources().getColor(R.color.primary));
                tvDeliveryDateSchedule.setVisibility(VISIBLE);
                break;
        }

    }

    public void setDeliveryChangeType(OrderTimeViewModel.DeliveryChangeType type) {

        switch (type) {
            case NOT_NEED_CHANGE:
                rbNotNeedChange.setChecked(true);
                rbNeedChange.setChecked(false);
                etChange.setEnabled(false);
                break;

            case NEED_CHANGE:
                rbNeedChange.setChecked(true);
                rbNotNeedChange.setChecked(false);
                etChange.setEnabled(true);
                break;
        }
    }

    /**
     * Pads hour and minute to two digits, so 9 h 5 min shows as "09:05" and 14 h 30 min as
     * "14:30".
     */
    public void setDeliveryTime(Calendar calendar) {

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String timeView = "%s:%s";

        String hourString = hourOfDay < 10 ? String.format("0%d", hourOfDay) : String.valueOf(hourOfDay);
        String minuteString = minute < 10 ? String.format("0%d", minute) : String.valueOf(minute);

        tvDeliveryTime.setText(String.format(timeView, hourString, minuteString));
    }

    /**
     * Replaces every spinner item with the projection texts in list order, so item positions match
     * the indexes sent to selectDeliveryDate.
     */
    public void setDeliveryProjection(List<BasketDeliveryProjection> projection) {
        mDeliveryDateAdapter.clear();
        for (BasketDeliveryProjection item : projection) {
            mDeliveryDateAdapter.add(item.getText());
        }
        mDeliveryDateAdapter.notifyDataSetChanged();
    }

    public void setDeliveryDateSchedule(String schedule) {
        tvDeliveryDateSchedule.setText(schedule);
    }

    /**
     * This setter and the four like it below share one rule: a null message hides its row, and any
     * other message shows the row with that text.
     */
    public void setTimeWarning(String message) {
        if (message == null) {
            layoutTimeWarning.setVisibility(GONE);
        } else {
            layoutTimeWarning.setVisibility(VISIBLE);
            tvTimeWarning.setText(message);
        }

    }

    public void setChangeWarning(String message) {
        if (message == null) {
            layoutChangeWarning.setVisibility(GONE);
        } else {
            layoutChangeWarning.setVisibility(VISIBLE);
            tvChangeWarning.setText(message);
        }
    }

    public void setTimeInfo(String text) {
        if (text == null)
            layoutTimeInfo.setVisibility(GONE);
        else
        {
            layoutTimeInfo.setVisibility(VISIBLE);
            tvTimeInfo.setText(text);
        }
    }

    public void setRushInfo(String text) {
        if (text == null)
            layoutRushInfo.setVisibility(GONE);
        else
        {
            layoutRushInfo.setVisibility(VISIBLE);
            tvRushInfo.setText(text);
        }
    }

    public void setFinalWarning(String text) {
        if (text == null)
            layoutFinalWarning.setVisibility(GONE);
        else
        {
            layoutFinalWarning.setVisibility(VISIBLE);
            tvFinalWarning.setText(text);
        }
    }

    /**
     * Delivery types other than COURIER and PICKUP fall to the default title.
     */
    public void setDeliveryType(Delivery deliveryType) {
        switch (deliveryType) {
            case COURIER:
                tvTimeTitle.setText(getResources().getString(R.string.order_time_title_time_delivery));
                break;
            case PICKUP:
                tvTimeTitle.setText(getResources().getString(R.string.order_time_title_time_pickup));
                break;
            default:
                tvTimeTitle.setText(getResources().getString(R.string.order_time_title_time_no_type));
                break;

        }
    }

    /**
     * Only "server_error" gets the server message. Every other code, known or not, shows the
     * network message as a short toast.
     */
    public void onConnectionError(String errorMessage) {
        String message;
        switch (errorMessage) {
            case "server_error":
                message = getResources().getString(R.string.error_server);
                break;

            case "unknown_error":
            case "network_error":
            default:
                message = getResources().getString(R.string.error_network);
                break;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * With a user present the payment screen opens; with none, registration opens instead.
     */
    public void paymentChanging(User user) {
        if (user != null) {
            Intent intent = new Intent(getContext(), PaymentActivity.class);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), RegistrationActivity.class);
            getContext().startActivity(intent);
        }
    }


    /**
     * These three handlers only send the key to the model. The radio buttons change later, when
     * the model's indicator stream calls setPaymentMethod.
     */
    public void setCashlessPaymentMethod() {
        if (viewModel != null) {
            viewModel.setPaymentMethodType("card");
        }
    }

    public void setCashPaymentMethod() {
        if (viewModel != null) {
            viewModel.setPaymentMethodType("cash");
        }
    }

    public void setCourierCardPaymentMethod() {
        if (viewModel != null) {
            viewModel.setPaymentMethodType("card_courier");
        }
    }

    public void setDeliveryAsap() {
        if (viewModel != null) {
            viewModel.setDeliveryTimeType(OrderTimeViewModel.DeliveryTimeType.DELIVERY_ASAP);
        }
    }

    public void setDeliveryAt() {
        if (viewModel != null) {
            viewModel.setDeliveryTimeType(OrderTimeViewModel.DeliveryTimeType.DELIVERY_AT);
        }
    }

    /**
     * Requires setOrderTimeViewListener to have been called. The listener shows a picker, and the
     * chosen hour and minute go to the model if one is set.
     */
    public void pickTime() {
        mListener.onDeliveryTimeClicked((view, hourOfDay, minute) -> {

            if (viewModel != null) {
                viewModel.setDeliveryTime(hourOfDay, minute);
            }
        });
    }

    public void confirm() {
        if (viewModel != null) {
            viewModel.confirmOrder();
        }
    }

    public void setNeedChange() {
        if (viewModel != null) {
            viewModel.setDeliveryChangeType(OrderTimeViewModel.DeliveryChangeType.NEED_CHANGE);
        }
    }

    public void setNoNeedChange() {
        if (viewModel != null) {
            viewModel.setDeliveryChangeType(OrderTimeViewModel.DeliveryChangeType.NOT_NEED_CHANGE);
        }
    }

    /**
     * Unlike the handlers above, this one and the three below do not check viewModel, so
     * setViewModel must run before any of them.
     */
    public void onPaymentClick() {
        viewModel.changePayment();
    }

    public void onPersonalDataCheck(boolean isChecked) {
        viewModel.setPersonalDataChecked(isChecked);
    }

    public void onCutleryMinusClick() {
        viewModel.decrementCutleryCount();
    }

    public void onCutleryPlusClick()
    {
        viewModel.incrementCutleryCount();
    }
    /**
     * Implemented by the host to show a time picker and report the choice through the given
     * listener.
     */
    public interface OnOrderTimeViewListener {

        void onDeliveryTimeClicked(
                TimePickerDialog.OnTimeSetListener listener);
    }

}
