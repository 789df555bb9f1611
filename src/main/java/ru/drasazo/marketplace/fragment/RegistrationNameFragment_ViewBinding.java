/*
 * Connects a RegistrationNameFragment to its layout. The name field and the refresh layout are
 * looked up by ID and assigned to the fragment, and taps on the next button call onNextClick
 * through a debouncing listener that drops rapid repeat taps. unbind() clears those fields and the
 * listener, and it throws if run a second time.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class RegistrationNameFragment_ViewBinding implements Unbinder {
  private RegistrationNameFragment target;

  /**
   * Kept only so unbind() can detach the click listener.
   */
  private View nextButtonView;

  @UiThread
  public RegistrationNameFragment_ViewBinding(final RegistrationNameFragment target, View source) {
    this.target = target;

    View view;
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'mEditName'", EditText.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_next, "method 'onNextClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationNameFragment target = this.target;
    // this.target is cleared right after this check, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mSwipeRefresh = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
