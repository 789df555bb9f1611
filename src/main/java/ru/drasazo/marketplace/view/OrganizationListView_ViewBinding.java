/*
 * Binds OrganizationListView's recyclerView and progressBar fields to views found under a source
 * view, and unbind() nulls them again. The one-argument constructor uses the target itself as the
 * source. A missing view, or a view of the wrong type, makes findRequiredViewAsType throw during
 * construction.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class OrganizationListView_ViewBinding implements Unbinder {
  private OrganizationListView target;

  public OrganizationListView_ViewBinding(OrganizationListView target) {
    this(target, target);
  }

  public OrganizationListView_ViewBinding(OrganizationListView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_restaurant_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_restaurant_list, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrganizationListView target = this.target;
    // A second unbind() call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
