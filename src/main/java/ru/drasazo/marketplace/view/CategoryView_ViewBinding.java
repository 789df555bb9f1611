/*
 * Attaches a CategoryView's recyclerView field to the RecyclerView with id category_list under the
 * given root, failing with IllegalStateException if it is missing or of another type; unbind nulls
 * the field, and a second call throws.
 */
package ru.drasazo.marketplace.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class CategoryView_ViewBinding implements Unbinder {
    private CategoryView target;

    public CategoryView_ViewBinding(CategoryView target) {
        // The view searches its own children.
        this(target, target);
    }

    public CategoryView_ViewBinding(CategoryView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CategoryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
