/*
 * Renders one promotion as a card with a title, an optional description, a validity line, action
 * buttons chosen by the promo's state, and a collapsible list of bonus views built for each bonus
 * type. setPromo is the single entry point and may be called again with updated data. Each call
 * rewrites every text, the button visibility and the bonus views. It decides the expanded state
 * only on the first call, so a user's toggle survives refreshes. User actions go to an
 * IPromoListener along with the current promo's id, and a listener must be set before buttons or
 * bonus choices are used.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.promo.Promo;
import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.DiscountBonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.FreeDishBonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonus;
import ru.drasazo.marketplace.util.DateTimeUtil;
import ru.drasazo.marketplace.util.ViewUtil;

import rx.subjects.PublishSubject;

public class PromoView extends CardView {

  LinearLayout layoutBonuses;
  RelativeLayout layoutMain;
  LinearLayout layoutButtons;

  /**
   * Shared by every instance. It formats a date as a two-digit day, a two-digit month and a
   * four-digit year, separated by dots.
   */
  private static DateFormat dateFormat
      = new SimpleDateFormat("dd.MM.yyyy", DateTimeUtil.RU);

  TextView tvTitle;
  TextView tvDescription;
  TextView tvUntil;
  TextView tvActivationMsg;
  Button btnEnable;
  Button btnDisable;
  Button btnDeletePromo;
  ImageButton ibExpand;
  /**
   * Last promo given to setPromo. It stays null until then, and while it is null the enable,
   * disable and bonus-choice callbacks do nothing.
   */
  private Promo mPromo;

  /**
   * Tells whether layoutBonuses is shown. setDefaultExpanded sets it once and onExpandClicked
   * flips it.
   */
  private boolean isExpanded = false;

  private PublishSubject<Map<String, Long>> observable = PublishSubject.create();

  public PromoView(Context context) {
    super(context);
  }

  public PromoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PromoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public Promo getPromo() {
    return mPromo;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);
  }

  /**
   * Action callbacks. onDishChanged reports a bonus choice. onDelayedChanged receives true from
   * Disable and false from Enable. onDeletePromoCodeClicked serves promos activated by code.
   */
  interface IPromoListener {
    void onDishChanged(Long promoId, String bonusId, Long dishId);
    void onDeletePromoCodeClicked();
    void onDelayedChanged(Long promoId, boolean delayed);
  }

  private IPromoListener mListener;

  public void setPromo(Promo promo) {
    // Computed before mPromo is overwritten, so it is true only on the first call for this view
    // instance.
    boolean firstInit = mPromo == null;

    mPromo = promo;

    /*
     * Title
     */
    if (promo.getName() != null && !promo.getName().isEmpty()) {
      tvTitle.setText(promo.getName());
    } else {
      tvTitle.setText(getResources().getString(R.string.promo_card_no_title));
    }

    /*
     * Description
     */
    if (promo.getDescription() != null && !promo.getDescription().isEmpty()) {
      tvDescription.setText(promo.getDescription());
      tvDescription.setVisibility(VISIBLE);
    } else {
      tvDescription.setVisibility(GONE);
    }

    /*
     * Until
     */
    String untilDate = null;
    // There are four cases. A date with once-only gives the once-with-date string, and a date
    // alone gives the until string. Once-only without a date gives the plain once string. With
    // neither, untilDate stays null and the line is hidden.
    if (promo.getActualTill() != null) {
      untilDate = dateFormat.format(promo.getActualTill());

      if (promo.getOnceOnly()) {
        untilDate = getResources().getString(R.string.promo_card_until_once, untilDate);

      } else {
        untilDate = getResources().getString(R.string.promo_card_until, untilDate);
      }

    } else if (promo.getOnceOnly()) {
      untilDate = getResources().getString(R.string.promo_card_is_once);
    }

    if (untilDate != null) {
      tvUntil.setVisibility(VISIBLE);
      tvUntil.setText(untilDate);
    } else {
      tvUntil.setVisibility(GONE);
    }

    /*
     * Set initial state
     */
    if (firstInit) {
      // Only the first promo sets the expansion; later calls leave isExpanded and the icon as the
      // user left them.
      setDefaultExpanded(promo);
    }

    setState(promo);

    /*
     * Bonuses
     */
    setBonuses(promo.getBonuses());
  }

  /**
   * Sets the listener for promo actions.
   */
  public void setSelectBonusesListener(IPromoListener listener) {
    mListener = listener;
  }

  private void setDefaultExpanded(Promo promo) {

    if (promo == null) {
      return;
    }

    // Expand the promo if it's active and not delayed, collapse otherwise.
    if (promo.getActive() && !promo.getDelayed()) {
      // Uses the same icon pairing as onExpandClicked: expand_more while expanded, expand_less
      // while collapsed.
      isExpanded = true;
      ibExpand.setImageResource(R.drawable.ic_expand_more_black_36dp);

      layoutBonuses.setVisibility(VISIBLE);

    } else {
      isExpanded = false;
      ibExpand.setImageResource(R.drawable.ic_expand_less_black_36dp);

      layoutBonuses.setVisibility(GONE);
    }
  }

  private void setState(Promo promo) {
    // All four state widgets are hidden first so that exactly one becomes visible for this promo,
    // whatever the previous promo showed. Inactive shows the message, active by code shows Delete,
    // active and delayed shows Enable, and active and not delayed shows Disable.
    hideButtons();

    if (!promo.getActive()) {
      // Promo is not active
      tvActivationMsg.setText(promo.getOfferDescription());
      tvActivationMsg.setVisibility(VISIBLE);

    } else if (promo.getActivatedByCode()) {
      // An active promo activated by code can only be deleted; its delayed flag is not consulted.
      btnDeletePromo.setVisibility(VISIBLE);

    } else {
      if (promo.getDelayed()) {
        btnEnable.setVisibility(VISIBLE);

      } else {
        btnDisable.setVisibility(VISIBLE);
      }
    }
  }

  private void hideButtons() {
    btnDeletePromo.setVisibility(View.GONE);
    btnDisable.setVisibility(View.GONE);
    btnEnable.setVisibility(View.GONE);
    tvActivationMsg.setVisibility(View.GONE);
  }

  private void setBonuses(List<Bonus> bonuses) {

    // Removing the old children first keeps repeated setPromo calls from stacking bonus views.
    layoutBonuses.removeAllViews();

    /*
     * Bonuses presentation
     */
    for (Bonus bonus : bonuses) {
      // Possible view types
      if (bonus instanceof DiscountBonus) {
        // Inflated with no parent, so the explicit LayoutParams below give it full width and
        // content height inside layoutBonuses.
        DiscountBonusView discountBonusView
            = (DiscountBonusView) LayoutInflater.from(getContext())
            .inflate(R.layout.discount_bonus, null, false);

        LinearLayout.LayoutParams layoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        discountBonusView.setLayoutParams(layoutParams);
        discountBonusView.setBonus((DiscountBonus) bonus);

        layoutBonuses.addView(discountBonusView);
      }

      if (bonus instanceof FreeDishBonus) {
        FreeDishBonusView freeDishBonusView
            = (FreeDishBonusView) LayoutInflater.from(getContext())
            .inflate(R.layout.free_dish_bonus, null, false);

        LinearLayout.LayoutParams layoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        freeDishBonusView.setLayoutParams(layoutParams);
        freeDishBonusView.setBonus((FreeDishBonus) bonus);

        layoutBonuses.addView(freeDishBonusView);
      }

      // The type checks are independent ifs, so a bonus of none of the three types adds no view.
      if (bonus instanceof SelectBonus) {
        SelectBonusView selectBonusView
            = (SelectBonusView) LayoutInflater.from(getContext())
            .inflate(R.layout.select_bonus, null, false);

        LinearLayout.LayoutParams layoutParams
            = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        selectBonusView.setLayoutParams(layoutParams);
        selectBonusView.setBonus((SelectBonus) bonus);
        // The callback reads mPromo when a choice is made, so it reports the id of the promo shown
        // at that moment, while bonus comes from this loop iteration.
        selectBonusView.setOnCheckedChangeListener(dishId -> {
          if (mPromo != null) {
            mListener.onDishChanged(mPromo.getId(), bonus.getId(), dishId);
          }
        });

        layoutBonuses.addView(selectBonusView);
      }
    }
  }

  /**
   * Enable clears the delay by passing false and Disable sets it by passing true. Both are ignored
   * before any promo is set.
   */
  public void onEnableClicked() {
    if (mPromo != null) {
      mListener.onDelayedChanged(mPromo.getId(), false);
    }
  }

  public void onDisableClicked() {
    if (mPromo != null) {
      mListener.onDelayedChanged(mPromo.getId(), true);
    }
  }

  /**
   * Unlike Enable and Disable, this handler does not check mPromo and passes no id.
   */
  public void onDeletePromoClicked() {
    mListener.onDeletePromoCodeClicked();
  }

  /**
   * Uses the clicked button passed in by the binder rather than ibExpand. The icon swap and the
   * ViewUtil call both run against the old isExpanded, which is flipped last.
   */
  public void onExpandClicked(ImageButton button) {
    if (isExpanded) {
      button.setImageResource(R.drawable.ic_expand_less_black_36dp);
      ViewUtil.collapse(layoutBonuses);

    } else {
      button.setImageResource(R.drawable.ic_expand_more_black_36dp);
      ViewUtil.expand(layoutBonuses);
    }

    isExpanded = !isExpanded;
  }
}
