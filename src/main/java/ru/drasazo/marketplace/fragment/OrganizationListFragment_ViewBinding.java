/*
 * Binds OrganizationListFragment's menuView field to the OrganizationListView with id
 * lv_organization_list and nulls it on unbind. A missing or mistyped view makes the constructor
 * fail, and a second unbind throws because target is cleared by the first.
 */
package ru.drasazo.marketplace.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.view.OrganizationListView;

public class OrganizationListFragment_ViewBinding implements Unbinder {
  private OrganizationListFragment target;

  @UiThread
  public OrganizationListFragment_ViewBinding(OrganizationListFragment target, View source) {
    this.target = target;

    target.menuView = Utils.findRequiredViewAsType(source, R.id.lv_organization_list, "field 'menuView'", OrganizationListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
  }
}
