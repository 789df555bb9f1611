/*
 * Connects a PickerComponent to its views: it finds text_name, radio_button and image_close in the
 * source view, stores them in the component's fields, and sends clicks on the name to onNameClick
 * through a debouncing listener. unbind clears the fields and detaches that listener, and throws
 * IllegalStateException if called twice.
 */
package ru.drasazo.marketplace.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class PickerComponent_ViewBinding implements Unbinder {
  private PickerComponent target;

  private View view7f09020a;

  public PickerComponent_ViewBinding(PickerComponent target) {
    this(target, target);
  }

  public PickerComponent_ViewBinding(final PickerComponent target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_name, "field 'mTextName' and method 'onNameClick'");
    target.mTextName = Utils.castView(view, R.id.text_name, "field 'mTextName'", TextView.class);
    // The name view is kept so unbind can remove its click listener, which otherwise holds a
    // reference to the component.
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClick();
      }
    });
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'mRadioButton'", RadioButton.class);
    target.mImageClose = Utils.findRequiredViewAsType(source, R.id.image_close, "field 'mImageClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    PickerComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mRadioButton = null;
    target.mImageClose = null;

    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
  }
}
