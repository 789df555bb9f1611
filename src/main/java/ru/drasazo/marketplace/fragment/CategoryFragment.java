/*
 * Screen listing one category's dishes through a CategoryView driven by a CategoryViewModel. The
 * category id comes from the arguments set by createInstance and is read in onAttach, before
 * onCreate builds the view model with it and an availability strategy. Picking a dish opens
 * DishActivity with its id, and each category emission sets the title, which is stored so onResume
 * can restore it. The data store subscription follows the view's lifetime, and the view model is
 * attached only while the fragment is resumed.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.DishActivity;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.util.AvailabilityStrategy;
import ru.drasazo.marketplace.view.CategoryView;
import ru.drasazo.marketplace.viewmodel.CategoryViewModel;

import rx.android.schedulers.AndroidSchedulers;

public class CategoryFragment extends AbstractFragment {

    public static final String TAG = CategoryFragment.class.getSimpleName();
    /**
     * Argument key shared by createInstance and onAttach.
     */
    public static final String ARG_CATEGORY_ID = "category_id";
    private long categoryId;
    private CharSequence mTitle;
    private Unbinder unbinder;

    @BindView(R.id.category_view)
    CategoryView categoryView;

    private CategoryViewModel viewModel;

    /**
     * The id goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment; for example createInstance(42) leads to categoryId 42.
     */
    public static CategoryFragment createInstance(long categoryId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        // A fragment created without arguments fails at attach; arguments lacking the key would
        // instead give getLong's default of 0.
        if (args == null)
            throw new IllegalStateException("CategoryFragment requires category id");
        categoryId = args.getLong(ARG_CATEGORY_ID);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so categoryId is already set here.
        viewModel = new CategoryViewModel(categoryId, prefAvailabilityStrategy());

        viewModel.getSelectedDish().subscribe(dish -> getBaseView().goTo(DishActivity.class, DishActivity.createParams(dish.getId())));
        // The category may be emitted off the main thread, so observeOn moves delivery there
        // before the title is touched.
        viewModel.getCategory().observeOn(AndroidSchedulers.mainThread()).subscribe(category -> {
            // Kept so onResume can set the title again after returning to this screen.
            mTitle = category.getName();
            getBaseView().setTitle(mTitle);
        });
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.subscribeToDataStore();
    }

    @Override
    public void onResume() {
        super.onResume();

        categoryView.setViewModel(viewModel);

        MainView baseView = getBaseView();
        // Null until the first category emission arrives.
        baseView.setTitle(mTitle);
        // Unlike the basket screen, this one shows the basket shortcut.
        baseView.setBasketVisible(true);
        baseView.setDrawerIndicatorEnabled(false);
        baseView.setDrawerEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detached on pause so the list does not react while the screen is hidden.
        categoryView.setViewModel(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the subscription started in onViewCreated, so each view has exactly one.
        viewModel.unsubscribeFromDataStore();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private AvailabilityStrategy prefAvailabilityStrategy() {
        Context context = getContext();
        // The strategy comes from a string resource; with no context, null is passed to
        // parseValue.
        String availabilityProcessingStrategy = context == null ? null : context.getString(R.string.availability_processing_strategy_default);
        return AvailabilityStrategy.parseValue(availabilityProcessingStrategy);
    }
}
