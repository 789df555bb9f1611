/*
 * Shows one dish on screen and keeps it in step with a DishViewModel. The dish fills the toolbar
 * title, description, photo, add-button price and one option row per option. Later basket-item
 * updates rewrite the button price, push per-option errors to the matching rows, and enable or
 * disable the add button. Each option row reports its changes back through onOptionChanged.
 * Tapping the add layout asks the view model to add the item, and the loading state swaps the
 * button text for a spinner. Views must be inflated before setViewModel is called, and a dish must
 * arrive before a basket item, because the item's configs are matched to option rows by index.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.Option;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketItemConfig;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.DishViewModel;

public class DishView extends RelativeLayout implements DishOptionView.OptionChangeListener {
    private static final String TAG = DishView.class.getSimpleName();

    @BindView(R.id.dish_description) TextView tvDishDescription;
    @BindView(R.id.dish_price_weight) TextView tvDishPriceWeight;
    @BindView(R.id.tv_dish_validation) TextView tvDishValidation;
    @BindView(R.id.tv_dish_btn) TextView tvButton;
    @BindView(R.id.dish_photo) ImageView ivDishPhoto;
    @BindView(R.id.dish_options) LinearLayout layoutOptions;
    @BindView(R.id.layout_dish_description) LinearLayout layoutDescription;
    @BindView(R.id.layout_dish_validation) RelativeLayout layoutValidation;
    @BindView(R.id.layout_dish_add_dish) RelativeLayout layoutAddDish;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.pb_dish_btn_loading) ProgressBar pbLoading;

    /**
     * Current view model; while it is null, taps on the add layout are ignored.
     */
    private DishViewModel viewModel;
    /**
     * Holds the property subscriptions made in setViewModel so they can be dropped when the view
     * model changes.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    /**
     * Last dish received from the view model, and the source of every field setDish fills.
     */
    private Dish mDish;

    public DishView(Context context) {
        super(context);
    }
    public DishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields are usable only after this call, so every setter below depends on
        // inflation having finished.
        ButterKnife.bind(this);

        pbLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.text_primary_white));
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.text_primary_white));
    }

    public void setViewModel(DishViewModel viewModel) {
        this.viewModel = viewModel;
        // Drops subscriptions to any previous view model before binding the new one, so a replaced
        // model no longer drives this view; passing null leaves the view unbound.
        rxBinderUtil.clear();

        if (this.viewModel != null) {
            // Each binding feeds a view-model property into the matching setter below.
            rxBinderUtil.bindProperty(this.viewModel.getDish(), this::setDish);
            rxBinderUtil.bindProperty(this.viewModel.getBasketItem(), this::setBasketItem);
            rxBinderUtil.bindProperty(this.viewModel.getIsLoading(), this::setLoading);
            rxBinderUtil.bindProperty(this.viewModel.getConnectionError(), this::onConnectionError);
        }
    }

    private void setDish(Dish dish) {
        this.mDish = dish;

        collapsingToolbar.setTitle(mDish.getName());

        String description = mDish.getDescription();
        // A null or empty description hides the whole description block rather than showing it
        // empty.
        if (description == null || description.isEmpty()) {
            layoutDescription.setVisibility(GONE);
        } else {
            layoutDescription.setVisibility(VISIBLE);
            tvDishDescription.setText(description);
        }

        // A price that Integer.parseInt rejects, such as "12.5", "" or null, leaves 0 here, so the
        // button shows a zero price; "350" gives 350.
        int price = 0;
        try {
            price = Integer.parseInt(mDish.getPrice());
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        // The count both picks the plural form and is substituted into it; the result is placed
        // into the add-button template and upper-cased, and setBasketItem repeats the same steps.
        String ruble = getResources().getQuantityString(R.plurals.ruble, price, price);
        String addDishText = String.format(getResources().getString(R.string.btn_add_dish), ruble)
                .toUpperCase();
        tvButton.setText(addDishText);

        AQuery aq = new AQuery(getContext());
        // Loads the photo from its URL with memory and file caching on.
        aq.id(ivDishPhoto).image(mDish.getPhotoUrl(),true,true,0,0);

        // Clearing first keeps rows from piling up when a dish is emitted again, and keeps row i
        // matched to option i for setBasketItem.
        layoutOptions.removeAllViews();

        List<Option> options = mDish.getOptions();
        for (Option option : options) {
            // Inflated with no parent, so layout params are set by hand to fill the width and wrap
            // the height.
            DishOptionView optionView = (DishOptionView) LayoutInflater.from(getContext()).inflate(R.layout.dish_option, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            optionView.setLayoutParams(layoutParams);
            // Each row reports its changes to onOptionChanged.
            optionView.setOnChangeListener(this);
            optionView.setOption(option);
            layoutOptions.addView(optionView);
        }
    }

    private void setBasketItem(BasketItem basketItem) {
        // The item price is cast to int for the plural lookup, so any fractional part is dropped:
        // 349.9 becomes 349.
        int price = (int) basketItem.getItemPrice();
        String ruble = getResources().getQuantityString(R.plurals.ruble, price, price);
        String addDishText = String.format(getResources().getString(R.string.btn_add_dish), ruble)
                .toUpperCase();
        tvButton.setText(addDishText);

        // The dish can be added only if no option reports an error
        boolean allowedToAdd = true;

        // Config i goes to option row i. An empty config list leaves the button enabled. With
        // error messages null and "x", the first row gets no message, the second gets "x", and
        // adding is disabled.
        for (int i = 0; i < basketItem.getConfig().size(); i++) {
            BasketItemConfig config = basketItem.getConfig().get(i);
            ((DishOptionView) layoutOptions.getChildAt(i)).setErrorMessage(config.getErrorMessage());
            allowedToAdd &= config.getErrorMessage() == null;
        }

        // A disabled layout delivers no clicks, so addDish cannot run while any option reports an
        // error.
        layoutAddDish.setEnabled(allowedToAdd);
    }

    public void setLoading(boolean isLoading) {
        // While loading, the text fades out and the spinner fades in from transparent, and the
        // layout stops taking clicks and focus so the add action can't start again until loading
        // ends.
        if (isLoading == true) {
            tvButton.animate().alpha(0);
            pbLoading.setVisibility(View.VISIBLE);
            pbLoading.setAlpha(0);
            pbLoading.animate().alpha(1);
            layoutAddDish.setClickable(false);
            layoutAddDish.setFocusable(false);
        } else {
            tvButton.animate().alpha(1);
            // When loading ends the spinner is hidden at once rather than faded, while the text
            // fades back in.
            pbLoading.setVisibility(View.GONE);
            layoutAddDish.setClickable(true);
            layoutAddDish.setFocusable(true);
        }
    }

    /**
     * Maps the view model's error code to a message shown in a short toast; "unknown_error" and
     * any unlisted code fall through to the generic add-dish error.
     */
    public void onConnectionError(String error) {
        String errorMessage;

        switch(error) {
            case "network_error":
                errorMessage = getResources().getString(R.string.error_network);
                break;
            case "server_error":
                errorMessage = getResources().getString(R.string.error_server);
                break;
            case "unknown_error":
            default:
                errorMessage = getResources().getString(R.string.error_dish_add);
        }

        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.layout_dish_add_dish)
    public void addDish() {
        // Taps made before a view model is set are ignored.
        if (viewModel != null) {
            viewModel.addBasketItem();
        }
    }

    @Override
    public void onOptionChanged(BasketItemConfig config) {
        // Forwards the changed option's config to the view model.
        viewModel.setBasketItemConfig(config);
    }

}
