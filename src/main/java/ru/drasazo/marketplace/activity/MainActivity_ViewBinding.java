/*
 * Fills MainActivity's four view fields from views found by id under a root view and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which throws naming the field when the
 * view is absent or of another type.
 */
package ru.drasazo.marketplace.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.MainActivityView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_activity_view_activity, "field 'mainView'", MainActivityView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_toolbar_title, "field 'mTvTitle'", TextView.class);
    target.mPopupMenu = Utils.findRequiredViewAsType(source, R.id.action_popup_menu, "field 'mPopupMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mPopupMenu = null;
  }
}
