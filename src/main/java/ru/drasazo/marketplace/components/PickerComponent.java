/*
 * Shows one payment option as a row with a name, a radio button and a close icon that stays
 * visible only for card payments. Check changes and close clicks go to the callbacks the owner
 * sets, each carrying the row's PaymentMode; tapping the name checks the radio.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.payment.CardPaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentMode;

public class PickerComponent extends LinearLayout {

    TextView mTextName;

    RadioButton mRadioButton;

    ImageView mImageClose;

    private PaymentMode mPaymentMode;

    interface OnCheckedChange {
        void onChange(PickerComponent item, boolean checked, PaymentMode paymentMode);
    }

    interface OnCloseClick {
        void onClick(PaymentMode paymentMode);
    }

    /**
     * Only this constructor sets the payment mode, which init reads for the name, so it is
     * assigned before init runs.
     */
    public PickerComponent(Context context, PaymentMode mPaymentMode) {
        super(context);
        this.mPaymentMode = mPaymentMode;
        init(context);
    }

    public PickerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.component_picker, this);
        // Binding fills mTextName, mRadioButton and mImageClose and routes name clicks to
        // onNameClick.
        ButterKnife.bind(this, rootView);

        mTextName.setText(mPaymentMode.getName());

        if (!(mPaymentMode instanceof CardPaymentMode)) {
            mImageClose.setVisibility(GONE);
        }

        // Every row uses the radio_button id in one hierarchy, so restoring saved state by id
        // would give all rows one state; saving is switched off for the radio.
        mRadioButton.setSaveEnabled(false);
    }

    /**
     * The callback also fires for setChecked calls made from code, with checked false when a row
     * is unchecked.
     */
    public void setOnCheckedChanged(final OnCheckedChange onCheckedChanged) {
        mRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onCheckedChanged != null) {
                onCheckedChanged.onChange(this, isChecked, mPaymentMode);
            }
        });
    }

    public void setOnCloseClick(final OnCloseClick onCloseClick) {
        mImageClose.setOnClickListener(v -> {
            if (onCloseClick != null) {
                onCloseClick.onClick(mPaymentMode);
            }
        });
    }

    void onNameClick() {
        mRadioButton.setChecked(true);
    }

    public void setChecked(boolean value) {
        mRadioButton.setChecked(value);
    }

    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    public PaymentMode getPaymentMode() {
        return mPaymentMode;
    }
}
