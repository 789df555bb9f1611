/*
 * Binds MenuView's recyclerView and progressBar fields to the menu_list and menu_progress_bar
 * views, and clears both fields again on unbind.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class MenuView_ViewBinding implements Unbinder {
  private MenuView target;

  public MenuView_ViewBinding(MenuView target) {
    // With one argument, the target view is also the root that is searched for the child views.
    this(target, target);
  }

  public MenuView_ViewBinding(MenuView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.menu_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MenuView target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
