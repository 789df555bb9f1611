/*
 * Shows a category's dishes in a RecyclerView and forwards taps to a CategoryViewModel. After
 * inflation the list gets an animator, a pre-caching layout manager and an adapter whose click
 * callbacks turn a row position into a Dish and pass it to selectDish or addDish. setViewModel
 * binds the model's dish list, dish-added events and connection errors to handlers that refresh
 * the adapter or show a toast. The adapter exists only after onFinishInflate, so setViewModel must
 * come after inflation.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.recyclerview.PreCachingLayoutManager;
import ru.drasazo.marketplace.recyclerview.adapter.CategoryAdapter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.CategoryViewModel;

public class CategoryView extends LinearLayout {
    private static final String TAG = CategoryView.class.getSimpleName();

    RecyclerView recyclerView;

    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    private CategoryAdapter adapter;
    private CategoryViewModel viewModel;

    public CategoryView(Context context) {
        super(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new PreCachingLayoutManager(getContext()));

        // The callbacks read viewModel when a tap happens, not when they are created, so taps
        // before setViewModel, or after it is given null, are ignored.
        adapter = new CategoryAdapter(getContext(), new CategoryAdapter.DishViewHolder.ICategoryItemClicks() {
            @Override
            public void onDishClicked(int position) {
                if (viewModel != null) {
                    viewModel.selectDish(adapter.getItem(position));
                }
            }

            @Override
            public void onAddDishClicked(int position) {
                if (viewModel != null) {
                    viewModel.addDish(adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setViewModel(CategoryViewModel viewModel) {
        rxBinderUtil.clear();
        // Passing null leaves the view without a model and binds nothing new.
        this.viewModel = viewModel;
        if (this.viewModel != null) {
            adapter.setAvailabilityStrategy(this.viewModel.getAvailabilityStrategy());
            rxBinderUtil.bindProperty(this.viewModel.getDishes(), this::setDishes);
            rxBinderUtil.bindProperty(this.viewModel.getOnDishAdded(), this::onDishAdded);
            rxBinderUtil.bindProperty(this.viewModel.getConnectionError(), this::onConnectionError);
        }

    }

    private void setDishes(List<Dish> dishes) {
        adapter.setData(dishes);
    }

    /**
     * The added Dish itself isn't shown; every add event shows the same success toast.
     */
    private void onDishAdded(Dish dish) {
        String text = getResources().getString(R.string.confirm_basket_item_success);
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the exact string "server_error" selects the server message; any other value shows the
     * network error text.
     */
    private void onConnectionError(String error) {
        String text;
        switch (error) {
            case "server_error":
                text = getResources().getString(R.string.error_server);
                break;
            default:
                text = getResources().getString(R.string.error_network);
                break;
        }
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
