/*
 * Lets the user choose courier or pickup delivery by tapping one of two bound blocks. Each block's
 * icon, title and subtitle are gathered into a Block at init, and every selection path recolors
 * both: the chosen block gets the accent background with white icon and text, the other a white
 * background with black icon and text. The click handlers also report the choice to the
 * OnItemClickListener, while setDeliveryType and reset only restyle.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Delivery;

public class SelectDeliveryComponent extends LinearLayout {
    /**
     * Courier block container, filled by ButterKnife.bind in init; it is null before that call.
     */
    LinearLayout deliveryCourier;

    LinearLayout deliveryPickup;

    /**
     * When null, clicks still restyle the blocks but report nothing.
     */
    private OnItemClickListener listener;

    private Block courierBlock;
    private Block pickupBlock;

    public SelectDeliveryComponent(Context context) {
        super(context);

        init(context);
    }

    public SelectDeliveryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SelectDeliveryComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_select_delivery, this, true);
        // Binding has to run before the blocks are built, since the containers it fills are where
        // the child views are looked up.
        ButterKnife.bind(this);


        // Both containers use the same child ids, so each lookup is scoped to its own container
        // rather than to this view.
        courierBlock = new Block(deliveryCourier.findViewById(R.id.image_view),
                deliveryCourier.findViewById(R.id.text_title),
                deliveryCourier.findViewById(R.id.text_subtitle));

        pickupBlock = new Block(deliveryPickup.findViewById(R.id.image_view),
                deliveryPickup.findViewById(R.id.text_title),
                deliveryPickup.findViewById(R.id.text_subtitle));
    }

    /**
     * Called from the click binding on the delivery_courier view; it marks courier as chosen and
     * then reports Delivery.COURIER.
     */
    void onCourierClick() {
        deliveryCourier.setBackgroundColor(getResources().getColor(R.color.organization_accent_color));
        deliveryPickup.setBackgroundColor(getResources().getColor(R.color.background_white));

        // Tinting the icon with a color filter lets the same drawable follow the selected and
        // unselected colors.
        courierBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_white));
        courierBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_white));
        courierBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_white));

        pickupBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
        pickupBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
        pickupBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));

        if (listener != null) {
            listener.onClick(Delivery.COURIER);
        }
    }

    /**
     * Mirror of onCourierClick with the colors swapped, reporting Delivery.PICKUP.
     */
    void onPickupClick() {
        deliveryCourier.setBackgroundColor(getResources().getColor(R.color.background_white));
        deliveryPickup.setBackgroundColor(getResources().getColor(R.color.organization_accent_color));

        courierBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
        courierBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
        courierBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));

        pickupBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_white));
        pickupBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_white));
        pickupBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_white));

        if (listener != null) {
            listener.onClick(Delivery.PICKUP);
        }
    }

    /**
     * Shows neither option as chosen by giving both blocks the unselected colors; no listener is
     * told.
     */
    public void reset() {
        deliveryCourier.setBackgroundColor(getResources().getColor(R.color.background_white));
        deliveryPickup.setBackgroundColor(getResources().getColor(R.color.background_white));

        courierBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
        courierBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
        courierBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));

        pickupBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
        pickupBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
        pickupBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));
    }

    /**
     * Applies the same colors as the matching click handler without calling the listener, so
     * setting a choice from code is not reported back; any other value leaves the colors as they
     * are, and a null argument makes the enum switch throw NullPointerException.
     */
    public void setDeliveryType(Delivery deliveryType) {
        switch (deliveryType) {
            case COURIER:
                deliveryCourier.setBackgroundColor(getResources().getColor(R.color.organization_accent_color));
                deliveryPickup.setBackgroundColor(getResources().getColor(R.color.background_white));

                courierBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_white));
                courierBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_white));
                courierBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_white));

                pickupBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
                pickupBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
                pickupBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));
                break;
            case PICKUP:
                deliveryCourier.setBackgroundColor(getResources().getColor(R.color.background_white));
                deliveryPickup.setBackgroundColor(getResources().getColor(R.color.organization_accent_color));

                courierBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_black));
                courierBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_black));
                courierBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_black));

                pickupBlock.imageView.setColorFilter(getResources().getColor(R.color.text_primary_white));
                pickupBlock.textTitle.setTextColor(getResources().getColor(R.color.text_primary_white));
                pickupBlock.textSubtitle.setTextColor(getResources().getColor(R.color.text_secondary_white));
                break;
        }
    }

    public interface OnItemClickListener {
        void onClick(Delivery deliveryType);
    }

    /**
     * Holds one block's three child views so the styling code does not search the container on
     * every change.
     */
    private static class Block {
        private ImageView imageView;
        private TextView textTitle;
        private TextView textSubtitle;

        private Block(ImageView imageView, TextView textTitle, TextView textSubtitle) {
            this.imageView = imageView;
            this.textTitle = textTitle;
            this.textSubtitle = textSubtitle;
        }
    }
}
