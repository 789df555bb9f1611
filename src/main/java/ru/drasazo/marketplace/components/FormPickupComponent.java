/*
 * A compound view that lists takeaway restaurants as rows in a radio group, while a
 * FormPickupViewModel holds the choice. In init, the restaurant list builds one
 * PickupRestaurantView per item, tagged with its index, and the selected index checks the matching
 * row. A tapped row checks itself here first, then tells the view model its index. Only the error
 * visibility is bound while attached, and that binding is cleared on detach.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.view.PickupRestaurantView;
import ru.drasazo.marketplace.viewmodel.FormPickupViewModel;

/**
 * Pickup form: one row per takeaway restaurant of the organization, at most one checked; the
 * error shows until a restaurant is chosen.
 */
public class FormPickupComponent extends LinearLayout {
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private FormPickupViewModel viewModel;

    RadioGroup layoutPickers;

    TextView textError;

    public FormPickupComponent(Context context) {
        super(context);

        init(context);
    }

    public FormPickupComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FormPickupComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_form_pickup, this, true);
        ButterKnife.bind(this);

        textError = findViewById(R.id.text_pickup_error);

        viewModel = new FormPickupViewModel();
        // The rows are built once; the view model reads the same takeaway list for positions.
        viewModel.getRestaurants().subscribe(this::setRestaurants);
        // The view model's selected index is applied through setChecked, which checks only the
        // rows present when it arrives.
        viewModel.getSelectedRestaurant().subscribe(this::setChecked);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        rxBinderUtil.bindProperty(viewModel.isErrorVisible(), this::setErrorVisibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        rxBinderUtil.clear();
    }

    private void setRestaurants(List<Restaurant> restaurants) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < restaurants.size(); i++) {
            PickupRestaurantView view = (PickupRestaurantView) inflater.inflate(R.layout.pickup_restaurant_item, layoutPickers, false);
            // Each row keeps its list index, and the listener hands that same index back, so row
            // indexes must match the view model's list positions.
            view.setRestaurant(restaurants.get(i), i);
            view.setOnCheckedChangeListener(position -> {
                // Checking locally first updates the rows at once, unchecking the others, before
                // the view model learns of the choice.
                setChecked(position);
                viewModel.selectRestaurant(position);
            });
            layoutPickers.addView(view);
        }
    }

    /**
     * Checks the row at the position and unchecks the others; -1 unchecks all.
     */
    private void setChecked(int position) {
        // Every child is visited, so a position past the last row leaves all rows unchecked; with
        // three rows, position 1 checks only the second.
        for (int i = 0; i < layoutPickers.getChildCount(); i++) {
            ((PickupRestaurantView) layoutPickers.getChildAt(i)).setChecked(i == position);
        }
    }

    private void setErrorVisibility(boolean visible) {
        textError.setVisibility(visible ? VISIBLE : GONE);
    }
}
