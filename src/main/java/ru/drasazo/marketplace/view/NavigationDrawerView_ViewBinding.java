/*
 * Binds NavigationDrawerView's organization name and about TextViews and its single- and
 * multi-organization header layouts by resource id, and sets all four fields back to null on
 * unbind.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class NavigationDrawerView_ViewBinding implements Unbinder {
  private NavigationDrawerView target;

  public NavigationDrawerView_ViewBinding(NavigationDrawerView target) {
    // The view itself serves as the root that is searched for its header children.
    this(target, target);
  }

  /**
   * Each lookup is required: if an id is missing from the hierarchy or has an unexpected type,
   * binding fails with a message that names the field.
   */
  public NavigationDrawerView_ViewBinding(NavigationDrawerView target, View source) {
    this.target = target;

    target.tvOrganizationName = Utils.findRequiredViewAsType(source, R.id.tv_nav_drawer_organization_name, "field 'tvOrganizationName'", TextView.class);
    target.tvOrganizationAbout = Utils.findRequiredViewAsType(source, R.id.tv_nav_drawer_organization_about, "field 'tvOrganizationAbout'", TextView.class);
    target.mSingleOrganization = Utils.findRequiredViewAsType(source, R.id.ll_header_single_organization, "field 'mSingleOrganization'", LinearLayout.class);
    target.mMultipleOrganization = Utils.findRequiredViewAsType(source, R.id.ll_header_multiple_organization, "field 'mMultipleOrganization'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationDrawerView target = this.target;
    // Clearing target first makes a repeated unbind fail through the check above instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrganizationName = null;
    target.tvOrganizationAbout = null;
    target.mSingleOrganization = null;
    target.mMultipleOrganization = null;
  }
}
