/*
 * Shows the category menu in a RecyclerView and keeps a progress bar in its place until the view
 * model has emitted both the categories and the basket, in either order. onFinishInflate builds
 * the adapter and a tap handler that passes the tapped category to the view model. setViewModel
 * then binds the two view model properties to setCategories and onBasketLoad. Both of those
 * callbacks touch the adapter and views created during inflation.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.recyclerview.PreCachingLayoutManager;
import ru.drasazo.marketplace.recyclerview.adapter.MenuAdapter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.MenuViewModel;

public class MenuView extends FrameLayout {
    private static final String TAG = MenuView.class.getSimpleName();
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private MenuViewModel viewModel;
    private MenuAdapter menuAdapter;
    /**
     * This flag and basketLoaded let each callback check whether the other has already run. For
     * example, if the basket arrives first, onBasketLoad only sets its flag; the later
     * setCategories call sees basketLoaded and reveals the list.
     */
    private boolean categoriesLoaded;
    private boolean basketLoaded;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new PreCachingLayoutManager(getContext()));
        // The handler reads viewModel when the tap happens, so a tap before any model is set does
        // nothing, and a tap after a model swap goes to the newest model.
        menuAdapter = new MenuAdapter(getContext(), position -> {
            if (this.viewModel != null) {
                Category category = menuAdapter.getItem(position);
                this.viewModel.selectCategory(category);
            }
        });
        recyclerView.setAdapter(menuAdapter);
    }

    public void setViewModel(MenuViewModel viewModel) {
        this.viewModel = viewModel;
        // Bindings are cleared before binding the new model's properties, so a null model leaves
        // the view with no bindings at all.
        rxBinderUtil.clear();
        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getCategories(), this::setCategories);
            rxBinderUtil.bindProperty(this.viewModel.getBasket(), this::onBasketLoad);
        }
    }

    /**
     * One invalid category drops the whole update: the flag stays unset and the adapter keeps its
     * previous data. An empty list passes the check and counts as loaded.
     */
    private void setCategories(List<Category> categories) {
        // Ignore the update while any category is no longer valid
        for(Category category : categories) {
            if(!category.isValid()) {
                return;
            }
        }
        categoriesLoaded = true;
        if(basketLoaded) {
            progressBar.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
        // The data is handed to the adapter even while the basket is still pending, so the list is
        // already filled when it becomes visible.
        menuAdapter.setData(categories);
    }

    private void onBasketLoad(Basket basket) {
        basketLoaded = true;
        if(categoriesLoaded) {
            progressBar.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
    }

}
