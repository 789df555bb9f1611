/*
 * Binds an IntroView to its layout. The three button images are looked up by id and given click
 * listeners that call backIntro, forwardIntro and doneIntro, and the pager and tab strip are
 * stored as plain fields. unbind clears every field, removes all three listeners, and may run only
 * once.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ru.drasazo.marketplace.R;

public class IntroView_ViewBinding implements Unbinder {
  private IntroView target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewForward;

  private View viewDone;

  @UiThread
  public IntroView_ViewBinding(IntroView target) {
    // The IntroView is its own search root.
    this(target, target);
  }

  @UiThread
  public IntroView_ViewBinding(final IntroView target, View source) {
    this.target = target;

    View view;
    // Each button is found once, cast for its field, then given a debouncing listener that
    // suppresses rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.iv_intro_back, "field 'ivBack' and method 'backIntro'");
    target.ivBack = Utils.castView(view, R.id.iv_intro_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backIntro();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_intro_forward, "field 'ivForward' and method 'forwardIntro'");
    target.ivForward = Utils.castView(view, R.id.iv_intro_forward, "field 'ivForward'", ImageView.class);
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwardIntro();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_intro_done, "field 'ivDone' and method 'doneIntro'");
    target.ivDone = Utils.castView(view, R.id.iv_intro_done, "field 'ivDone'", ImageView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneIntro();
      }
    });
    // Lookups throw, naming the field, when an id is missing or the view has another type.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_intro_content, "field 'vpContent'", ViewPager.class);
    target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_intro_smart_tab, "field 'layoutTabs'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroView target = this.target;
    // A cleared target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivForward = null;
    target.ivDone = null;
    target.vpContent = null;
    target.layoutTabs = null;

    // Detaching the listeners cuts the click paths into the IntroView.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
