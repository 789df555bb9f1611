/*
 * ButterKnife binding that assigns the intro item's ImageView from the layout to the fragment's
 * field and clears it on unbind.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class IntroItemFragment_ViewBinding implements Unbinder {
  private IntroItemFragment target;

  public IntroItemFragment_ViewBinding(IntroItemFragment target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_intro_item_content, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroItemFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
