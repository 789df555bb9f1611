/*
 * Renders the shopping basket and sends user edits back to a view model. setViewModel binds
 * view-model properties to the setters here, which show either the empty note or the item rows,
 * promo cards, validation note and footer. Edits in the rows and cards go into shared maps and are
 * pushed through three subjects handed to the view model. Each map emission carries the whole map,
 * not the single change. onFinishInflate must run first, because it binds the views and creates
 * the listeners that the rows and cards receive.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketValidationMessage;
import ru.drasazo.marketplace.model.basket.promo.Promo;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.BasketViewModel;

import rx.subjects.PublishSubject;

public class BasketView extends FrameLayout {

    private static final String TAG = BasketView.class.getSimpleName();

    @BindView(R.id.basket_content) ScrollView svContent;
    @BindView(R.id.basket_title) TextView tvBasketTitle;
    @BindView(R.id.basket_empty_title) TextView tvBasketEmpty;
    @BindView(R.id.basket_items) LinearLayout layoutItems;
    @BindView(R.id.footer_shadow) View viewFooterShadow;
    @BindView(R.id.basket_footer) LinearLayout layoutFooter;
    @BindView(R.id.basket_items_amount) TextView tvBasketItemsAmount;
    @BindView(R.id.basket_validation_message) RelativeLayout layoutValidation;
    @BindView(R.id.basket_validation_title) TextView tvBasketValidation;
    @BindView(R.id.basket_price) TextView tvBasketPrice;
    @BindView(R.id.basket_confirm_order) Button btnConfirmOrder;
    @BindView(R.id.promo_title) TextView tvPromosTitle;
    @BindView(R.id.promos) LinearLayout layoutPromos;
    @BindView(R.id.promo_code) CardView cardPromoCode;
    @BindView(R.id.promo_code_et) EditText etPromoCode;
    @BindView(R.id.promo_code_btn) Button btnPromoCode;
    @BindView(R.id.promo_code_layout) TextInputLayout tilPromoCode;

    private BasketViewModel viewModel;

    /**
     * Holds the subscriptions made in setViewModel so that they can be cleared when the view model
     * changes.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    private List<BasketItem> mItems;
    private List<Promo> mPromos;

    private BasketItemView.IBasketItemClicks mItemsListener;
    private PromoView.IPromoListener mPromoListener;

    private PublishSubject<Map<String, Long>> mItemsAmountObservable = PublishSubject.create();
    private PublishSubject<Map<Long, Map<String, Long>>> mSelectBonusesObservable = PublishSubject.create();
    private PublishSubject<Pair<Long, Boolean>> mDelayObservable = PublishSubject.create();

    /**
     * Maps item id to current amount. It is refilled from the basket whenever the item list
     * changes and updated by each reported row click, and the same map instance is emitted every
     * time.
     */
    private HashMap<String, Long> mItemsAmount = new HashMap<>();
    /**
     * Maps promo id to bonus id to chosen dish id; it is never cleared here, so selections persist
     * across basket updates.
     */
    private Map<Long, Map<String, Long>> mSelectBonuses = new HashMap<>();

    public BasketView(Context context) {
        super(context);
    }

    public BasketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        mItemsListener = (itemId, amount) -> {
            // The row's new amount overwrites the entry for its id before the whole map is
            // emitted; with amounts {a=2, b=1}, a plus on b emits {a=2, b=2}.
            mItemsAmount.put(itemId, amount);
            mItemsAmountObservable.onNext(mItemsAmount);
        };
        mPromoListener = new PromoView.IPromoListener() {
            @Override
            public void onDishChanged(Long promoId, String bonusId, Long dishId) {
                // Selections are grouped by promo id, then by bonus id, with the chosen dish id.
                Map<String, Long> promoSelections = mSelectBonuses.get(promoId);
                // On the first selection for a promo a new inner map is made, and the put two
                // lines below stores it in the outer map.
                if (promoSelections == null) {
                    promoSelections = new HashMap<>();
                }
                promoSelections.put(bonusId, dishId);
                mSelectBonuses.put(promoId, promoSelections);
                mSelectBonusesObservable.onNext(mSelectBonuses);
            }

            @Override
            public void onDelayedChanged(Long promoId, boolean isDelayed) {
                // Delay changes are not stored; each one is sent on as a pair of promo id and
                // flag.
                mDelayObservable.onNext(Pair.create(promoId, isDelayed));
            }

            @Override
            public void onDeletePromoCodeClicked() {
                if (viewModel != null) {
                    viewModel.deletePromoCode();
                }
            }
        };
        // The empty note, validation note and footer start hidden until the first basket or
        // messages arrive.
        tvBasketEmpty.setVisibility(GONE);
        layoutValidation.setVisibility(GONE);
        showFooter(GONE);
    }

    public void setViewModel(@Nullable BasketViewModel viewModel) {
        this.viewModel = viewModel;

        // Subscriptions from any previous view model are dropped first, so passing null just
        // unbinds the view.
        rxBinderUtil.clear();
        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getBasket(), this::setBasket);
            rxBinderUtil.bindProperty(this.viewModel.getValidationMessages(), this::setValidationMessages);
            rxBinderUtil.bindProperty(this.viewModel.getConnectionError(), this::onConnectionError);
            rxBinderUtil.bindProperty(this.viewModel.getIsPromoCodeVisible(), this::setPromoCodeVisible);
            rxBinderUtil.bindProperty(this.viewModel.getIsPromoCodeLoading(), this::setPromoCodeLoading);
            rxBinderUtil.bindProperty(this.viewModel.getIsPromoCodeSuccessful(), this::setPromoCodeSuccessful);
            this.viewModel.setItemsAmountObservable(mItemsAmountObservable);
            this.viewModel.setSelectBonusesObservable(mSelectBonusesObservable);
            this.viewModel.setPromoDelayObservable(mDelayObservable);
        }
    }

    public void setBasket(Basket basket) {
        // The total price is cut to an int for the plural form, and the price label is set even
        // for an empty basket.
        final int price = basket.getTotalPrice().intValue();
        tvBasketPrice.setText(getResources().getQuantityString(R.plurals.ruble, price, price));
        int amount = basket.getAmount().intValue();
        // An amount of 0 shows only the empty note and returns, which leaves the old rows and
        // promos in place but hidden with the content.
        if (amount == 0) {
            showFooter(GONE);
            svContent.setVisibility(GONE);
            tvBasketEmpty.setVisibility(VISIBLE);
            return;
        }
        else {
            tvBasketEmpty.setVisibility(GONE);
            showFooter(VISIBLE);
            svContent.setVisibility(VISIBLE);
        }

        String amountText = getContext().getResources().getQuantityString(R.plurals.position, amount, amount);
        // With an amount of 3, the label becomes a middle dot followed by the plural text for 3.
        tvBasketItemsAmount.setText(String.format(" · %s", amountText));
        setBasketItems(basket.getItems());
        setPromos(basket.getPromos());
    }

    private void setBasketItems(List<BasketItem> items) {
        // A null or empty list clears the rows and is stored, so a later non-empty list always
        // rebuilds them.
        if (items == null || items.size() == 0) {
            mItems = items;
            layoutItems.removeAllViews();
            showItems(GONE);
            return;
        }
        showItems(VISIBLE);

        // Rows are rebuilt only when the list differs by equals; an equal list keeps the current
        // rows and any amounts already changed in mItemsAmount.
        if (mItems == null || !mItems.equals(items)) {
            // The amounts map is reset to the amounts of the new items, which drops entries for
            // items that are no longer present.
            mItemsAmount.clear();
            mItems = items;
            layoutItems.removeAllViews();
            for (BasketItem item: mItems) {
                mItemsAmount.put(item.getId(), item.getAmount());

                // Inflated without a parent, so layout params are set by hand before the row is
                // added.
                BasketItemView basketItemView = (BasketItemView)LayoutInflater.
                        from(getContext()).inflate(R.layout.basket_item, null, false);
                basketItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                basketItemView.setItem(item);
                basketItemView.setListener(mItemsListener);
                layoutItems.addView(basketItemView);
            }
        }
    }

    private void setPromos(List<Promo> promos) {
        // With no promos, the title, cards and list are hidden, and the value is stored so that
        // the next non-empty list rebuilds the cards.
        if (promos == null || promos.size() == 0) {
            tvPromosTitle.setVisibility(GONE);
            mPromos = promos;
            layoutPromos.removeAllViews();
            showPromos(GONE);
            return;
        }
        tvPromosTitle.setVisibility(VISIBLE);
        showPromos(VISIBLE);

        // An equal list leaves the cards as they are.
        if (mPromos != null && mPromos.equals(promos)) {
            return;
        }

        // Existing promo views are updated in place when their ids match the new list
        boolean refresh = true;
        // An in-place update needs the same size and, at each index, a PromoView whose promo has
        // the new promo's id. Old ids [5, 7] and new [5, 7] update both cards, while new [7, 5]
        // fails at index 0 and rebuilds all cards.
        if (mPromos != null && mPromos.size() == promos.size()) {
            for (int i = 0; i < layoutPromos.getChildCount(); i++) {
                if (layoutPromos.getChildAt(i) instanceof PromoView) {
                    PromoView promoView = (PromoView) layoutPromos.getChildAt(i);
                    Promo currentPromo = promoView.getPromo();
                    Promo newPromo = promos.get(i);
                    if (currentPromo != null && currentPromo.getId().equals(newPromo.getId())) {
                        promoView.setPromo(newPromo);
                    } else {
                        // A mismatch found after some cards were already updated still leads to a
                        // full rebuild below.
                        refresh = false;
                        break;
                    }
                } else {
                    refresh = false;
                    break;
                }
            }
        }
        else {
            refresh = false;
        }

        // Stored before rebuilding, so the loop below creates one card per new promo.
        mPromos = promos;
        if (!refresh) {
            layoutPromos.removeAllViews();
            for (Promo promo: mPromos) {
                PromoView promoView = (PromoView)LayoutInflater.from(getContext())
                        .inflate(R.layout.promo_card, null, false);
                promoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                promoView.setPromo(promo);
                // Each card reports dish choices, delay toggles and promo-code deletion to the
                // shared listener.
                promoView.setSelectBonusesListener(mPromoListener);
                layoutPromos.addView(promoView);
            }
        }
    }

    public void setValidationMessages(List<BasketValidationMessage> list) {
        // Only the first message with a known code takes effect and returns. Unknown codes are
        // skipped, and a list with no known codes, or an empty list, falls through to the plain
        // visible state below.
        for (BasketValidationMessage message: list) {
            switch (message.getCode()) {
                // An empty basket disables ordering and hides the footer and content; the
                // validation note keeps its previous visibility.
                case "basket_empty": {
                    tvBasketEmpty.setVisibility(VISIBLE);
                    btnConfirmOrder.setEnabled(false);
                    showFooter(GONE);
                    svContent.setVisibility(GONE);
                    return;
                }
                // The three notes below differ only in their code: each shows the message text
                // above an enabled order button.
                case "not_enough_price": {
                    tvBasketEmpty.setVisibility(GONE);
                    layoutValidation.setVisibility(VISIBLE);
                    tvBasketValidation.setText(message.getText());
                    btnConfirmOrder.setEnabled(true);
                    showFooter(VISIBLE);
                    svContent.setVisibility(VISIBLE);
                    return;
                }
                case "can_get_free_delivery_by_price": {
                    tvBasketEmpty.setVisibility(GONE);
                    layoutValidation.setVisibility(VISIBLE);
                    tvBasketValidation.setText(message.getText());
                    btnConfirmOrder.setEnabled(true);
                    showFooter(VISIBLE);
                    svContent.setVisibility(VISIBLE);
                    return;
                }
                case "can_get_free_delivery_by_amount": {
                    tvBasketEmpty.setVisibility(GONE);
                    layoutValidation.setVisibility(VISIBLE);
                    tvBasketValidation.setText(message.getText());
                    btnConfirmOrder.setEnabled(true);
                    showFooter(VISIBLE);
                    svContent.setVisibility(VISIBLE);
                    return;
                }
            }
        }
        // With no known message, the note is hidden and the content is shown with ordering
        // enabled.
        layoutValidation.setVisibility(GONE);
        tvBasketEmpty.setVisibility(GONE);
        btnConfirmOrder.setEnabled(true);
        showFooter(VISIBLE);
        svContent.setVisibility(VISIBLE);
    }

    private void setPromoCodeVisible(boolean isVisible) {
        cardPromoCode.setVisibility(isVisible ? VISIBLE : GONE);
        if (!isVisible) {
            // Hiding the promo-code card also clears whatever was typed into it.
            etPromoCode.setText(null);
        }
    }

    private void setPromoCodeLoading(boolean isPromoCodeLoading) {
        // Both the field and its button stay disabled while loading is true, so a code cannot be
        // sent again meanwhile.
        btnPromoCode.setEnabled(!isPromoCodeLoading);
        etPromoCode.setEnabled(!isPromoCodeLoading);
    }

    private void setPromoCodeSuccessful(boolean isPromoCodeSuccessful) {
        // Every emitted value shows a toast, with true meaning success and false meaning a
        // rejected code.
        Toast.makeText(getContext(), isPromoCodeSuccessful ? "Промо-код успешно применен" : "Неверный промо-код",
                Toast.LENGTH_LONG).show();
    }

    private void showFooter(int state) {
        layoutFooter.setVisibility(state);
        viewFooterShadow.setVisibility(state);
    }

    private void showPromos(int state) {
        layoutPromos.setVisibility(state);
    }

    private void showItems(int state) {
        layoutItems.setVisibility(state);
        tvBasketTitle.setVisibility(state);
    }

    public void onConnectionError(String code) {
        int message;
        // Only server_error gets its own message; network_error, unknown_error and any other code
        // show the network message.
        switch (code) {
            case "server_error":
                message = R.string.error_server;
                break;
            case "network_error":
                message = R.string.error_network;
                break;
            case "unknown_error":
            default:
                message = R.string.error_network;
        }
        Toast.makeText(getContext(), getResources().getString(message), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.promo_code_btn)
    public void enterPromoCode() {
        if (viewModel != null) {
            // The typed text is passed on as it is, without trimming or a check for emptiness.
            viewModel.setPromoCode(etPromoCode.getText().toString());
        }
    }

    @OnClick(R.id.basket_confirm_order)
    public void confirmOrder() {
        // Without a view model, clicks on these buttons do nothing.
        if (viewModel != null) {
            viewModel.confirmOrder();
        }
    }

}
