/*
 * Keeps a vertical group of PickerComponent rows where checking one row unchecks the others. Rows
 * enter only through addPicker, which records them in mList and wires their callbacks; a check
 * unchecks every other row in mList and then reports to the OnCheckedItemChanged listener. Card
 * rows can be removed by payment id, and close clicks are passed to the OnCloseItem listener.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.model.payment.CardPaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentMode;

public class PickerListComponent extends LinearLayout {
    private List<PickerComponent> mList;
    private OnCheckedItemChanged mOnCheckedListener;
    private OnCloseItem mOnCloseListener;

    public PickerListComponent(Context context) {
        super(context);
        init();
    }

    public PickerListComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerListComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mList = new ArrayList<>();
    }

    public void addPayment(PaymentMode paymentMode, boolean isChecked) {
        // The initial check state is set before addPicker attaches the listener, so it neither
        // unchecks other rows nor notifies anyone.
        PickerComponent pickerComponent = new PickerComponent(getContext(), paymentMode);
        pickerComponent.setChecked(isChecked);

        addPicker(pickerComponent);
    }

    public void addPicker(PickerComponent pickerComponent) {
        mList.add(pickerComponent);

        // super.addView is used because this class's addView(View) throws.
        super.addView(pickerComponent);

        pickerComponent.setOnCheckedChanged((item, isChecked, paymentMode) -> {
            // Unchecking the other rows fires their callbacks with isChecked false, which return
            // here, so there is no recursion and only the newly checked row is reported.
            if (!isChecked) {
                return;
            }

            for (PickerComponent component : mList) {
                if (component == item) {
                    continue;
                }

                component.setChecked(false);
            }

            if (mOnCheckedListener != null) {
                mOnCheckedListener.onChange(item, item.isChecked(), paymentMode);
            }
        });

        // The listener field is read at click time, so one set after adding still gets the event.
        pickerComponent.setOnCloseClick(paymentMode -> mOnCloseListener.onClose(paymentMode));
    }

    public void removePicker(long paymentId) {
        for (PickerComponent pickerComponent : mList) {
            PaymentMode paymentMode = pickerComponent.getPaymentMode();
            if (!(paymentMode instanceof CardPaymentMode)) {
                continue;
            }

            // Only card modes carry a payment id; the first match is removed and the loop stops at
            // once, since going on after removing from mList inside the for-each would throw
            // ConcurrentModificationException.
            if (((CardPaymentMode) paymentMode).getPaymentId() == paymentId) {
                mList.remove(pickerComponent);
                removeView(pickerComponent);

                break;
            }
        }
    }

    public void setOnCheckedItemChanged(OnCheckedItemChanged onCheckedItemChanged) {
        mOnCheckedListener = onCheckedItemChanged;
    }

    public void setOnCloseItem(OnCloseItem onCloseItem) {
        mOnCloseListener = onCloseItem;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void clear() {
        for (PickerComponent component : mList) {
            removeView(component);
        }

        mList.clear();
    }

    public interface OnCheckedItemChanged {
        void onChange(PickerComponent item, boolean isChecked, PaymentMode paymentMode);
    }

    public interface OnCloseItem {
        void onClose(PaymentMode paymentMode);
    }

    @Deprecated
    @Override
    public void addView(View child) {
        throw new UnsupportedOperationException("Component does't support this operation. Use addPicker instead");
    }
}
