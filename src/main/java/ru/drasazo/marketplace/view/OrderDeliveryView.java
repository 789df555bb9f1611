/*
 * Runs the delivery step of an order. The user picks courier or pickup in selectDeliveryComponent,
 * and that choice goes to the view model rather than straight to the UI. The view model's delivery
 * type property drives setDeliveryType, which shows the matching forms. A second property,
 * delivery type availability, decides whether the picker is offered and what tvNoType says, and
 * connection errors appear as short toasts. The continue button, wired by the binding class, calls
 * continueOrder, which forwards to the view model when one is set.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.FormContactsComponent;
import ru.drasazo.marketplace.components.FormCourierComponent;
import ru.drasazo.marketplace.components.FormPickupComponent;
import ru.drasazo.marketplace.components.SelectDeliveryComponent;
import ru.drasazo.marketplace.model.Delivery;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.OrderDeliveryViewModel;
import ru.drasazo.marketplace.viewmodel.OrderDeliveryViewModel.DeliveryTypeAvailable;

public class OrderDeliveryView extends ScrollView {
    public static final String TAG = OrderDeliveryView.class.getSimpleName();
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private OrderDeliveryViewModel viewModel;

    TextView tvNoType;
    Button btnContinue;
    FormCourierComponent formCourierComponent;
    FormPickupComponent formPickupComponent;
    FormContactsComponent formContactsComponent;
    SelectDeliveryComponent selectDeliveryComponent;

    public OrderDeliveryView(Context context) {
        super(context);
    }

    public OrderDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The picker does not change the forms itself; they change only when setDeliveryType runs,
        // here from the bound delivery type property.
        selectDeliveryComponent.setOnItemClickListener(delivery -> {
            if (viewModel != null) {
                viewModel.setDeliveryType(delivery);
            }
        });
    }

    public void setViewModel(OrderDeliveryViewModel viewModel) {
        this.viewModel = viewModel;
        // Old subscriptions are cleared before binding, so a null model leaves the view with no
        // bound properties.
        rxBinderUtil.clear();
        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getDeliveryType(), this::setDeliveryType);
            rxBinderUtil.bindProperty(this.viewModel.getDeliveryTypeAvailable(), this::setDeliveryTypeAvailable);
            rxBinderUtil.bindProperty(this.viewModel.getConnectionError(), this::onConnectionError);
        }
    }

    /**
     * Only COURIER_AND_PICKUP offers the picker and the prompt to choose. For example,
     * ONLY_COURIER hides the picker and sets the no-type-available text. This method changes only
     * tvNoType's text; its visibility is controlled by setDeliveryType.
     */
    public void setDeliveryTypeAvailable(final DeliveryTypeAvailable deliveryTypeAvailable) {
        switch (deliveryTypeAvailable) {
            case COURIER_AND_PICKUP:
                selectDeliveryComponent.setVisibility(View.VISIBLE);
                tvNoType.setText(R.string.order_delivery_choose_delivery_type);
                break;
            case NONE:
            case ONLY_COURIER:
            case ONLY_PICKUP:
                selectDeliveryComponent.setVisibility(View.GONE);
                tvNoType.setText(R.string.order_delivery_no_type_available);
                break;
        }
    }

    /**
     * NONE hides all three forms and shows tvNoType. COURIER shows the courier and contacts forms,
     * and PICKUP shows the pickup and contacts forms. In both of those cases the picker is synced
     * to the chosen type and tvNoType is hidden.
     */
    public void setDeliveryType(final Delivery deliveryType) {
        switch (deliveryType) {
            case NONE:
                // For NONE the picker is reset instead of being given a type, so no option stays
                // marked.
                selectDeliveryComponent.reset();
                formCourierComponent.setVisibility(View.GONE);
                formPickupComponent.setVisibility(View.GONE);
                formContactsComponent.setVisibility(View.GONE);
                tvNoType.setVisibility(View.VISIBLE);
                break;
            case COURIER:
                selectDeliveryComponent.setDeliveryType(deliveryType);
                tvNoType.setVisibility(View.GONE);
                formPickupComponent.setVisibility(View.GONE);
                formCourierComponent.setVisibility(View.VISIBLE);
                // Only the courier form is refreshed, and only after it has been made visible; the
                // pickup branch has no matching call.
                formCourierComponent.update();
                formContactsComponent.setVisibility(View.VISIBLE);
                break;
            case PICKUP:
                selectDeliveryComponent.setDeliveryType(deliveryType);
                tvNoType.setVisibility(View.GONE);
                formCourierComponent.setVisibility(View.GONE);
                formPickupComponent.setVisibility(View.VISIBLE);
                formContactsComponent.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns an error code into a message: "server_error" gives the server error text, while every
     * other code, including ones not listed such as "timeout", gives the network error text.
     */
    public void onConnectionError(final String result) {
        String text;
        switch (result) {
            case "server_error":
                text = getResources().getString(R.string.error_server);
                break;
            case "network_error":
            case "unknown_error":
            default:
                text = getResources().getString(R.string.error_network);
        }
        Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is the click target of the continue button; it does nothing while no view model is set.
     */
    public void continueOrder() {
        if(viewModel != null) {
            viewModel.continueOrder();
        }
    }

}
