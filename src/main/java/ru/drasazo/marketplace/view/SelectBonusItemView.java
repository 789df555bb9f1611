/*
 * Shows one choice of a select bonus (name, optional configuration text, amount and a gift label)
 * and dims it unless its radio button is checked. Opacity changes only through AlphaAnimations
 * with fillAfter. It starts at 25% after inflation, and setChecked moves between 25% and full
 * opacity only when the checked state really changes. setBonusChoice must be called before
 * setChecked, which logs the choice's name.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonusChoice;
import ru.drasazo.marketplace.util.DateTimeUtil;

public class SelectBonusItemView extends RelativeLayout {
  private static final String TAG = SelectBonusItemView.class.getSimpleName();

  TextView tvName;
  TextView tvConfig;
  RadioButton rbSelected;
  TextView tvAmount;
  TextView tvGift;

  private SelectBonusChoice mChoice;

  public SelectBonusItemView(Context context) {
    super(context);
  }

  public SelectBonusItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SelectBonusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);

    tvGift.setText(getResources().getString(R.string.select_bonus_gift));
    rbSelected.setChecked(false);

    // A zero-length animation from 0.25 to 0.25, kept by fillAfter, draws the texts at a quarter
    // opacity without changing their alpha property; setChecked later replaces it.
    AlphaAnimation alphaAnim = new AlphaAnimation(0.25f, 0.25f);
    alphaAnim.setDuration(0);
    alphaAnim.setFillAfter(true);

    tvName.startAnimation(alphaAnim);
    tvConfig.startAnimation(alphaAnim);
    tvAmount.startAnimation(alphaAnim);
    tvGift.startAnimation(alphaAnim);
  }

  public boolean isChecked() {
    return rbSelected.isChecked();
  }

  public void setChecked(boolean isChecked, boolean animate) {

    // Logs on every call, before the change check, and reads mChoice, so it needs setBonusChoice
    // first.
    Log.d(TAG, String.format("%s: %b", mChoice.getName(), isChecked));

    // Acts only on a real change, so repeated calls with the same state leave the current opacity
    // and animation untouched.
    if (isChecked && !rbSelected.isChecked()) {
      rbSelected.setChecked(true);

      AlphaAnimation alphaAnim = new AlphaAnimation(0.25f, 1f);
      // With animate set, the fade takes 300 ms; otherwise the duration is 0 and the new opacity
      // applies at once.
      if (animate) {
        alphaAnim.setDuration(300);
      } else {
        alphaAnim.setDuration(0);
      }
      alphaAnim.setFillAfter(true);

      tvName.startAnimation(alphaAnim);
      tvConfig.startAnimation(alphaAnim);
      tvAmount.startAnimation(alphaAnim);
      tvGift.startAnimation(alphaAnim);

    } else if (!isChecked && rbSelected.isChecked()) {
      rbSelected.setChecked(false);

      // The mirror of the check branch: it fades from full opacity back to 0.25 and keeps it with
      // fillAfter.
      AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.25f);
      if (animate) {
        alphaAnim.setDuration(300);
      } else {
        alphaAnim.setDuration(0);
      }
      alphaAnim.setFillAfter(true);

      tvName.startAnimation(alphaAnim);
      tvConfig.startAnimation(alphaAnim);
      tvAmount.startAnimation(alphaAnim);
      tvGift.startAnimation(alphaAnim);
    }
  }

  public void setBonusChoice(SelectBonusChoice choice) {
    mChoice = choice;

    tvName.setText(mChoice.getName());

    String config = mChoice.getConfigText();
    // A null or empty config hides the line entirely instead of showing blank text.
    if (config != null && !config.isEmpty()) {
      tvConfig.setVisibility(VISIBLE);
      tvConfig.setText(mChoice.getConfigText());
    } else {
      tvConfig.setVisibility(GONE);
    }

    // Formats the amount with the RU locale as x followed by the number, so an amount of 3 shows
    // as x3.
    tvAmount.setText(String.format(DateTimeUtil.RU, "x%d", mChoice.getAmount()));
  }

  public SelectBonusChoice getBonusChoice() {
    return mChoice;
  }
}
