/*
 * Renders one order on a pull-to-refresh screen, driven by streams from an OrderViewModel.
 * setViewModel binds three streams through RxBinderUtil: the order, the restaurant and the created
 * basket. Each emitted order passes through setOrder, which refreshes the status row, the delivery
 * or takeaway block, the price summary, the item list, the card payment block, the rating row and
 * the used bonuses, in that order. A pull asks the view model for a fresh status, and setStatus
 * stops the spinner when the next order arrives. The repeat button opens a progress dialog that
 * finishDialog closes when the new basket is emitted.
 */
package ru.drasazo.marketplace.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;

import io.realm.RealmList;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Bonus;
import ru.drasazo.marketplace.model.Courier;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.OrderItem;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.payment.Payment;
import ru.drasazo.marketplace.model.payment.PaymentSettings;
import ru.drasazo.marketplace.util.DateTimeUtil;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.OrderViewModel;

public class OrderView extends SwipeRefreshLayout {

    public static final String TAG = OrderView.class.getSimpleName();

    /**
     * Holds the bindings made by bindProperty. These include the view model streams and the order
     * refetch in setPaymentInfo. setViewModel clears it before binding anew.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    @BindView(R.id.tv_order_delivery_schedule)
    TextView tvDeliverySchedule;
    @BindView(R.id.tv_order_courier_name)
    TextView tvCourierName;
    @BindView(R.id.tv_order_courier_phone)
    TextView tvCourierPhone;
    @BindView(R.id.tv_order_summary_amount)
    TextView tvItemsAmount;
    @BindView(R.id.tv_order_summary_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_support_phone)
    TextView tvSupportPhone;
    @BindView(R.id.tv_order_status)
    TextView tvStatus;
    @BindView(R.id.tv_order_takeaway_schedule)
    TextView tvTakeawaySchedule;
    @BindView(R.id.tv_order_include_delivery)
    TextView tvIncludeDelivery;

    @BindView(R.id.iv_order_background)
    ImageView ivBackground;
    @BindView(R.id.iv_order_courier_photo)
    ImageView ivCourierPhoto;
    @BindView(R.id.iv_order_courier_phone)
    ImageView ivCourierPhone;
    @BindView(R.id.iv_order_status)
    ImageView ivStatus;

    @BindView(R.id.layout_order_no_courier)
    LinearLayout layoutNoCourier;
    @BindView(R.id.layout_order_items)
    LinearLayout layoutOrderItems;
    @BindView(R.id.layout_order_support_phone)
    LinearLayout layoutSupportPhone;
    @BindView(R.id.layout_order_delivery)
    LinearLayout layoutDelivery;
    @BindView(R.id.layout_order_takeaway)
    LinearLayout layoutTakeaway;
    @BindView(R.id.layout_order_courier)
    RelativeLayout layoutCourier;
    @BindView(R.id.layout_order_payment_root)
    LinearLayout layoutPaymentRoot;
    @BindView(R.id.layout_order_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.tv_order_payment_status)
    TextView orderPaymentStatus;

    @BindView(R.id.layout_order_repeat)
    LinearLayout layoutOrderRepeat;
    @BindView(R.id.layout_order_rate)
    LinearLayout layoutOrderRate;
    @BindView(R.id.tv_order_rate)
    TextView tvOrderRate;
    @BindView(R.id.tv_order_summary_used_bonuses)
    TextView textUserBonuses;

    /**
     * Null until setViewModel is called. The click handlers and refetches read it directly.
     */
    private OrderViewModel viewModel;
    /**
     * Set only by onClick for the repeat action. finishDialog reads it when the created basket
     * arrives.
     */
    private ProgressDialog dialog;
    /**
     * Loads the courier photo in setDeliveryInfo.
     */
    private AQuery aQuery;

    public OrderView(Context context) {
        super(context);
        aQuery = new AQuery(getContext());
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aQuery = new AQuery(getContext());
    }

    public OrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        aQuery = new AQuery(getContext());
    }

    /**
     * ButterKnife fills the annotated fields here, so every setter below depends on inflation
     * having finished. The initial state shows the no-courier placeholder and hides the courier
     * and support phone rows until an order or restaurant says otherwise.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        layoutCourier.setVisibility(View.GONE);
        layoutNoCourier.setVisibility(View.VISIBLE);
        layoutSupportPhone.setVisibility(View.GONE);
        // The refresh listener uses viewModel without a null check. A pull before setViewModel has
        // been called throws. The spinner is stopped in setStatus, once a new order arrives.
        setOnRefreshListener(() -> {
            viewModel.updateOrderStatus();
        });
    }

    /**
     * Passing a new model, or null, first drops the earlier bindings, and with null nothing is
     * bound again. The order stream feeds setOrder, the restaurant stream feeds setRestaurant and
     * the created basket feeds finishDialog.
     */
    public void setViewModel(OrderViewModel viewModel) {
        this.viewModel = viewModel;
        rxBinderUtil.clear();

        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getOrder(), this::setOrder);
            rxBinderUtil.bindProperty(this.viewModel.getRestaurantObservable(), this::setRestaurant);
            rxBinderUtil.bindProperty(this.viewModel.getCreatedBasket(), this::finishDialog);
        }
    }

    /**
     * A null order or one whose isValid is false is skipped and leaves the screen as it was.
     * setStatus runs first so the refresh spinner stops. setPaymentInfo may bind a refetch that
     * calls back into this method.
     */
    public void setOrder(Order order) {
        if (order == null || !order.isValid()) {
            return;
        }

        setStatus(order);
        setDeliveryInfo(order);
        setPriceAndSum(order);
        setOrderItems(order.getOrderItems());
        setPaymentInfo(order);
        setRateInfo(order);
        setBonuses(order);

    }

    /**
     * Relies on onClick having created the dialog. It casts the context to OrderActivity, so the
     * view must live in that activity, and it reports RESULT_OK before closing it.
     */
    private void finishDialog(Basket basket) {
        dialog.cancel();
        ((OrderActivity) getContext()).setResult(Activity.RESULT_OK);
        ((OrderActivity) getContext()).finish();
    }

    private void setBonuses(Order order) {
        textUserBonuses.setText(Bonus.formatBonus(order.getUsedBonuses()));
    }

    /**
     * An unknown status hides the status row. The default branch logs and returns without setting
     * any text and without stopping the refresh spinner; every status has its case.
     */
    private void setStatus(Order order) {
        // getOrderStatus maps the raw status value to the enum and yields null when it does not
        // match.
        Order.OrderStatus orderStatus = Order.getOrderStatus(order.getStatus());
        if (orderStatus == null) {
            tvStatus.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
            setRefreshing(false);
            return;
        }

        tvStatus.setVisibility(View.VISIBLE);
        ivStatus.setVisibility(View.VISIBLE);
        int statusTextId;
        switch (orderStatus) {
            case draft:
                statusTextId = R.string.order_status_draft;
                break;
            case pending:
                statusTextId = R.string.order_status_pending;
                break;
            case confirm:
                statusTextId = R.string.order_status_confirm;
                break;
            case preparing:
                statusTextId = R.string.order_status_preparing;
                break;
            case prepared:
                statusTextId = R.string.order_status_prepared;
                break;
            case delivery:
                statusTextId = R.string.order_status_delivery;
                break;
            case complete:
                statusTextId = R.string.order_status_complete;
                break;
            case undo:
                statusTextId = R.string.order_status_undo;
                break;
            default:
                Log.e(TAG, "Enum exception");
                return;
        }

        String status = getContext().getString(statusTextId);
        // The localized status name is inserted into the prefix string, giving one line such as
        // the prefix followed by the pending text.
        tvStatus.setText(getContext().getString(R.string.order_status_prefix, status));
        // Here and for an unknown status the pull-to-refresh animation ends.
        setRefreshing(false);
    }

    /**
     * Both schedule blocks are hidden for an unknown, complete or undone order. Otherwise exactly
     * one is shown: takeaway with its pickup time, or delivery with its time and the courier
     * details.
     */
    private void setDeliveryInfo(Order order) {
        Order.OrderStatus orderStatus = Order.getOrderStatus(order.getStatus());
        if (orderStatus == null) {
            layoutDelivery.setVisibility(View.GONE);
            layoutTakeaway.setVisibility(View.GONE);
            return;
        } else if (orderStatus.equals(Order.OrderStatus.complete) || orderStatus.equals(Order.OrderStatus.undo)) {
            layoutDelivery.setVisibility(View.GONE);
            layoutTakeaway.setVisibility(View.GONE);
            return;
        }

        boolean isTakeaway = order.isTakeaway();
        if (isTakeaway) {
            layoutDelivery.setVisibility(View.GONE);
            layoutTakeaway.setVisibility(View.VISIBLE);

            tvTakeawaySchedule.setText(DateTimeUtil.getTakeawayAsString(order.getDeliveryAt()));
        } else {
            layoutTakeaway.setVisibility(View.GONE);
            layoutDelivery.setVisibility(View.VISIBLE);

            Courier courier = order.getCourier();
            // A missing courier, or one whose isValid is false, brings back the placeholder shown
            // since onFinishInflate.
            if (courier == null || !courier.isValid()) {
                layoutCourier.setVisibility(View.GONE);
                layoutNoCourier.setVisibility(View.VISIBLE);
            } else {
                layoutNoCourier.setVisibility(View.GONE);
                layoutCourier.setVisibility(View.VISIBLE);
                tvCourierName.setText(courier.getName());

                String phone = courier.getPhone();
                // The phone text and its icon appear only for a non-empty number and are hidden
                // together otherwise.
                if (phone != null && !phone.isEmpty()) {
                    tvCourierPhone.setVisibility(View.VISIBLE);
                    ivCourierPhone.setVisibility(View.VISIBLE);
                    tvCourierPhone.setText(courier.getPhone());
                } else {
                    tvCourierPhone.setVisibility(View.GONE);
                    ivCourierPhone.setVisibility(View.GONE);
                }

                // The photo URL is loaded into the image view with both AQuery caches enabled.
                aQuery.id(ivCourierPhoto)
                        .image(courier.getPhotoUrl(), true, true, 0, 0);

            }

            tvDeliverySchedule.setText(DateTimeUtil.getDeliveryAsString(order.getDeliveryAt()));
        }
    }

    private void setPriceAndSum(Order order) {
        // The final sum is cut to a whole number before the plural lookup, so 499.90 shows as 499.
        // The same number selects the plural form and fills its placeholder.
        int sum = (int) order.getFinalSum();
        String rubles = getResources().getQuantityString(R.plurals.ruble, sum, sum);
        tvPrice.setText(rubles);

        // Counts order item rows, not the units inside each row. For example, three rows give " ·
        // " followed by the plural text for 3.
        int itemsAmount = order.getOrderItems().size();

        final String strItems = getContext().getResources().getQuantityString(R.plurals.position, itemsAmount, itemsAmount);
        tvItemsAmount.setText(String.format(" · %s", strItems));

        // The delivery-included note is shown for delivery orders and hidden for takeaway.
        if (order.isTakeaway()) {
            tvIncludeDelivery.setVisibility(View.GONE);
        } else {
            tvIncludeDelivery.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the list from scratch on every call, so repeated order emissions do not stack
     * duplicate rows. The inflated root must be an OrderItemView. Because it is inflated without a
     * parent, full-width layout params are set by hand before adding it.
     */
    private void setOrderItems(RealmList<OrderItem> orderItems) {
        layoutOrderItems.removeAllViews();
        for (OrderItem item : orderItems) {
            OrderItemView view = (OrderItemView) LayoutInflater.from(getContext()).inflate(R.layout.order_item, null, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setItem(item);
            layoutOrderItems.addView(view);
        }
    }

    /**
     * A restaurant whose isValid is false leaves the support row unchanged. Otherwise the row is
     * shown only for a non-empty phone, and that displayed text is what onPhoneClick dials.
     */
    private void setRestaurant(Restaurant restaurant) {
        if (!restaurant.isValid()) {
            return;
        }

        String phone = restaurant.getPhone();
        if (phone != null && !phone.isEmpty()) {
            layoutSupportPhone.setVisibility(View.VISIBLE);
            tvSupportPhone.setText(restaurant.getPhone());
        } else {
            layoutSupportPhone.setVisibility(View.GONE);
        }
    }

    public void setPaymentInfo(Order order) {
        // Only a payment source of exactly "card" shows the payment block. Any other source hides
        // it.
        if (!order.getPaymentSource().equals("card")) {
            layoutPaymentRoot.setVisibility(View.GONE);
            return;
        }

        layoutPaymentRoot.setVisibility(View.VISIBLE);
        Payment payment = order.getPayment();
        // If the payment is not yet attached, the order is fetched again, bound as the view
        // model's streams are, and rendered anew once it carries its payment; a fetched order
        // still without one triggers no further fetch.
        if (payment == null) {
            rxBinderUtil.bindProperty(OrderStore.get() //запрашиваем заказ повторно
                    .fetchOrder(viewModel.getmOrderId(), OrganizationStore.get().getOrganizationId())
                    .filter(o -> o.getPayment() != null), this::setOrder);
        } else {
            // With a payment present, the button is wired and the status text is chosen from
            // whether the payment was submitted.
            processPayment(order, payment);
        }
    }

    /**
     * The rate row is visible only for complete orders. A rate that is null or only whitespace,
     * such as " ", counts as unrated and enables the row so onRateClick can fire. A rated order
     * shows the rated text and the row is disabled.
     */
    private void setRateInfo(Order order) {
        if (Order.getOrderStatus(order.getStatus()) != Order.OrderStatus.complete) {
            layoutOrderRate.setVisibility(View.GONE);
            layoutOrderRate.setEnabled(false);
            return;
        }

        layoutOrderRate.setVisibility(VISIBLE);
        String rate = order.getClientRate();
        final boolean isRated = rate != null && rate.trim().length() > 0;
        if (isRated) {
            tvOrderRate.setText(getContext().getString(R.string.text_rated_order));
            layoutOrderRate.setEnabled(false);
        } else {
            tvOrderRate.setText(getContext().getString(R.string.text_rate_order));
            layoutOrderRate.setEnabled(true);
        }
    }

    /**
     * Wires the click first, then sets the text: the submitted text when the payment is submitted,
     * the pay prompt when it is not.
     */
    private void processPayment(Order order, Payment payment) {
        enablePaymentButton(order);

        if (payment.getPaymentSubmitted()) {
            paymentSubmitted();
        } else if (payment.getPaymentSubmitted() == false) {
            paymentNotSubmitted();
        } else {
            paymentNotSuccess();
        }
    }

    private void paymentSubmitted() {
        orderPaymentStatus.setText(R.string.order_payment_submitted);
    }

    private void paymentNotSubmitted() {
        orderPaymentStatus.setText(R.string.order_payment_pay);
    }

    private void paymentSuccess() {
        orderPaymentStatus.setText(R.string.order_payment_success);
    }

    private void paymentNotSuccess() {
        orderPaymentStatus.setText(R.string.order_not_success);
    }

    /**
     * Each call installs a fresh listener that captures this order. A click shows a wait dialog
     * and reads the payment ids and sum. It then opens CloudPayment when that is enabled and a
     * user is stored, or the regular payment view otherwise. In both paths the dialog is cancelled
     * on error or completion.
     */
    private void enablePaymentButton(Order order) {
        layoutPayment.setEnabled(true);

        layoutPayment.setOnClickListener((v) -> {
            ProgressDialog dialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.order_payment_wait_please));

            Payment payment = order.getPayment();

            // When the captured order still has no payment, a refetch is started that renders the
            // fetched order. The payment is then read again from the same captured order.
            if (payment == null) {
                OrderStore.get() //запрашиваем заказ повторно
                        .fetchOrder(viewModel.getmOrderId(), OrganizationStore.get().getOrganizationId())
                        .subscribe((o) -> {
                            setOrder(o);
                        });
                payment = order.getPayment();
            }

            String paymentTrId = payment.getSecureId();
            String paymentOrderId = payment.getId();
            String paymentSum = payment.getSum();

            Organization organization = OrganizationStore.get().getOrganization();
            User user = UserStore.get().getUser();
            if (UserStore.get().isCloudPaymentEnabled() && user != null) {
                //открываем окно оплаты CloudPayment
                viewModel.initCloudPayment(order).subscribe(
                        (info) -> {
                            ((OrderActivity) getContext())
                                    .openCloudPayment(info, paymentTrId);
                        },
                        (error) -> {
                            dialog.cancel();
                            showError(error);
                        },
                        dialog::cancel);
            } else {
                // The regular path needs the stored organization's id. It opens the payment view
                // with that organization's payment settings, the returned info, and the payment
                // sum and id read above.
                viewModel.initPayment(order, organization.getId()).subscribe(
                        (info) -> {
                            // An empty scid reports an error and opens no payment view.
                            if (info.getScid().isEmpty()) {
                                showError(new IllegalStateException("patternId is empty"));
                                return;
                            }

                            PaymentSettings paymentSettings = organization.getPaymentSettings();
                            ((OrderActivity) getContext())
                                    .openPaymentView(order.getPayment(), paymentSettings, info, paymentSum, paymentOrderId);

                        }, (error) -> {
                            dialog.cancel();
                            showError(error);
                        },
                        dialog::cancel);
            }

        });
    }

    /**
     * Logs the full throwable and shows the user only a short toast.
     */
    private void showError(Throwable error) {
        Log.e(TAG, error.getMessage(), error);
        Toast.makeText(getContext(), "Ошибка оплаты", Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the block into a waiting state: it sets the wait text, disables the layout and removes
     * the click listener.
     */
    private void disablePaymentButton() {
        orderPaymentStatus.setText("Дождитесь подтверждения");
        layoutPayment.setEnabled(false);
        layoutPayment.setOnClickListener(null);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The tel
     * URI is built from whatever text the support phone view currently shows.
     */
    @OnClick(R.id.tv_order_layout_support_phone)
    void onPhoneClick() {
        CharSequence phoneStr = tvSupportPhone.getText();
        if (phoneStr != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel" + ":" + phoneStr));
            getContext().startActivity(intent);
        }
    }

    /**
     * Stores the dialog in the field so finishDialog can cancel it once the repeated order's
     * basket is emitted.
     */
    @OnClick(R.id.layout_order_repeat)
    void onClick() {
        dialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.order_payment_wait_please));
        viewModel.repeatOrder();
    }

    /**
     * setRateInfo enables this row only for a complete, unrated order, so disabled rows do not
     * reach the view model.
     */
    @OnClick(R.id.layout_order_rate)
    void onRateClick() {
        viewModel.rateOrderIfNeeded();
    }
}
