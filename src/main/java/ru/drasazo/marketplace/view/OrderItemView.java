/*
 * Shows one order line: the name, an optional configuration text, the price as a ruble plural
 * string, the amount, and a photo that AQuery loads when a URL is present. setItem depends on the
 * fields that ButterKnife fills in onFinishInflate.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidquery.AQuery;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.OrderItem;

public class OrderItemView extends RelativeLayout {
    public static final String TAG = OrderItemView.class.getSimpleName();
    private AQuery aQuery = new AQuery(getContext());
    TextView tvName;
    TextView tvConfig;
    TextView tvPrice;
    TextView tvAmount;
    ImageView ivPhoto;

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setItem(final OrderItem item) {
        tvName.setText(item.getName());
        // The configuration row is shown only for non-empty text; null or "" hides it completely.
        if (item.getConfigText() != null && !item.getConfigText().isEmpty()) {
            tvConfig.setVisibility(View.VISIBLE);
            tvConfig.setText(item.getConfigText());
        } else {
            tvConfig.setVisibility(View.GONE);
        }
        // Casting to int drops any fractional part, so 149.9 becomes 149. That same integer both
        // chooses the plural form and fills the format.
        int itemPrice = (int) item.getItemPrice();
        tvPrice.setText(getResources().getQuantityString(R.plurals.ruble, itemPrice, itemPrice));
        tvAmount.setText(String.valueOf(item.getAmount()));
        // Without a photo URL, ivPhoto keeps whatever image it already had.
        if(item.getDishPhotoUrl() != null) {
            // AQuery is asked to use its memory and file caches; the two zeros are the target
            // width and the fallback image argument.
            aQuery.id(ivPhoto).image(item.getDishPhotoUrl(), true, true, 0, 0);
        }
    }

}
