/*
 * Drawer-based main screen layout whose toolbar shows the basket count, a basket button, a
 * popup-menu button and a progress spinner, all driven by a MainActivityViewModel. setViewModel
 * subscribes each view-model property to a setter here, and taps on the basket and popup-menu
 * buttons go back to the view model. Views are bound in onFinishInflate, so the view model must be
 * set after inflation.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.MainActivityViewModel;

public class MainActivityView extends DrawerLayout {
    private static final String TAG = MainActivityView.class.getSimpleName();

    @BindView(R.id.action_basket_text) TextView tvToolbarBasketAmount;
    @BindView(R.id.pb_main_toolbar) ProgressBar pbLoading;
    @BindView(R.id.action_basket) LinearLayout layoutActionBasket;
    @BindView(R.id.action_popup_menu) LinearLayout popupMenu;

    private MainActivityViewModel viewModel;
    /**
     * Holds the subscriptions made in setViewModel so they can be dropped when the view model
     * changes.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    public MainActivityView(Context context) {
        super(context);
    }

    public MainActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        pbLoading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
    }

    public void setViewModel(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
        // Clearing first stops a replaced view model from updating this view; passing null leaves
        // the view unbound.
        rxBinderUtil.clear();

        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(viewModel.getBasket(), this::setBasket);
            rxBinderUtil.bindProperty(viewModel.isBasketVisible(), this::setBasketVisibility);
            rxBinderUtil.bindProperty(viewModel.isPopupVisible(), this::setPopupMenuVisibility);
            rxBinderUtil.bindProperty(viewModel.getProgressBarVisibility(), this::setProgressBarVisibility);
        }
    }

    public void setBasket(Basket basket) {
        // The count is shown as plain digits, so 3 becomes "3".
        tvToolbarBasketAmount.setText(String.valueOf(basket.getAmount()));
    }

    public void setBasketVisibility(Boolean visible) {
        // GONE rather than INVISIBLE, so the hidden basket button gives up its layout space.
        if (visible) {
            layoutActionBasket.setVisibility(VISIBLE);
        } else {
            layoutActionBasket.setVisibility(GONE);
        }
    }

    public void setPopupMenuVisibility(Boolean visible) {
        if (visible) {
            popupMenu.setVisibility(VISIBLE);
        } else {
            popupMenu.setVisibility(GONE);
        }
    }

    public void setProgressBarVisibility(Boolean visible) {
        // The spinner is shown from transparent and faded in, while hiding it is immediate with no
        // fade.
        if (visible) {
            pbLoading.setAlpha(0);
            pbLoading.setVisibility(VISIBLE);
            pbLoading.animate().alpha(1);
        } else {
            pbLoading.setVisibility(GONE);
        }
    }

    @OnClick(R.id.action_basket)
    public void openBasket() {
        // Taps made before a view model is set are ignored.
        if (viewModel != null) {
            viewModel.basketClicked();
        }
    }

    @OnClick(R.id.action_popup_menu)
    public void openPopupMenu() {
        if (viewModel != null) {
            viewModel.openPopupMenu();
        }
    }

}
