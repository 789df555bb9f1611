/*
 * Shows one dish, chosen by the id in the intent extras, through a DishView driven by a
 * DishViewModel. The view model follows the activity's lifecycle: it watches the data store from
 * start to stop, is bound to the view from resume to pause, and is disposed on destroy. When the
 * view model reports the dish added, the activity finishes.
 */
package ru.drasazo.marketplace.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.DishView;
import ru.drasazo.marketplace.viewmodel.DishViewModel;

/**
 * One dish: its options and amount; closes once the dish is added to the basket.
 */
public class DishActivity extends AppCompatActivity {
    public static final String TAG = DishActivity.class.getSimpleName();

    public static final String EXTRA_DISH_ID = "dish_id";

    private DishView dishView;

    private DishViewModel viewModel;

    /**
     * The extras for BaseView.goTo(DishActivity.class, ...).
     */
    public static Bundle createParams(long dishId) {
        // Callers pass this bundle as the extras, and onCreate reads the id back under the same
        // key.
        Bundle params = new Bundle();
        params.putLong(EXTRA_DISH_ID, dishId);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish);

        dishView = findViewById(R.id.dish_view_activity);
        Toolbar toolbar = findViewById(R.id.dish_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // If the extra is missing, the dish id is 0.
        viewModel = new DishViewModel(this, getIntent().getLongExtra(EXTRA_DISH_ID, 0));
        viewModel.getOnItemAdded().subscribe(o -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.subscribeToDataStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is bound only while the activity is resumed and is unbound in onPause, so it is
        // not driven while off screen.
        dishView.setViewModel(viewModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dishView.setViewModel(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.unsubscribeFromDataStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.dispose();
    }
}
