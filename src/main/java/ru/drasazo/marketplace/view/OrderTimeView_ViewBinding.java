/*
 * Binds the views of an order-time layout to fields of an OrderTimeView and sends their clicks,
 * plus one checkbox's checked changes, to methods on that view. The two-argument constructor finds
 * each view by id under a source view, checks its type and stores it in a target field. For each
 * view that gets a listener, it also keeps a reference in a field of this object. unbind clears
 * every target field, removes every listener it set and drops those references. It is meant to run
 * once after construction, and a second call throws IllegalStateException.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.drasazo.marketplace.R;

/**
 * Holds the target and every view that received a listener, so unbind can undo everything the
 * constructor did.
 */
public class OrderTimeView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats null as "already cleared".
   */
  private OrderTimeView target;
  /**
   * The view* fields exist only so unbind can remove listeners. Two of them, the cutlery buttons,
   * have no matching field on the target.
   */
  private View viewDeliveryAsap;
  private View viewDeliveryAt;
  private View viewNoNeedChange;
  private View viewNeedChange;
  private View viewDeliveryTime;
  private View viewConfirm;
  private View viewAcceptCashless;
  private View viewAcceptCash;
  private View viewCourierCard;
  private View viewPayment;
  private View viewPersonalData;
  private View viewCutleryMinus;
  private View viewCutleryPlus;

  /**
   * Passing the target as the source works because OrderTimeView is a View. Every id must
   * therefore be found inside the target's own hierarchy.
   */
  public OrderTimeView_ViewBinding(OrderTimeView target) {
    this(target, target);
  }

  /**
   * Runs lookups in layout-field order. If any required id is missing or has the wrong type, the
   * constructor stops with an exception and the binding is left half done.
   */
  public OrderTimeView_ViewBinding(final OrderTimeView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. The description string names both the field
    // and the click method, so the error says what the id was needed for.
    view = Utils.findRequiredView(source, R.id.layout_order_time_delivery_asap, "field 'itemDeliveryAsap' and method 'setDeliveryAsap'");
    // castView checks that the found view is a RelativeLayout before it is assigned to the target
    // field.
    target.itemDeliveryAsap = Utils.castView(view, R.id.layout_order_time_delivery_asap, "field 'itemDeliveryAsap'", RelativeLayout.class);
    // Kept here, not only on the target, because unbind nulls the target fields before it detaches
    // listeners.
    viewDeliveryAsap = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // row calls setDeliveryAsap once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDeliveryAsap();
      }
    });
    // Same lookup, cast and debounced click as the ASAP row, but routed to setDeliveryAt.
    view = Utils.findRequiredView(source, R.id.layout_order_time_delivery_at, "field 'itemDeliveryAt' and method 'setDeliveryAt'");
    target.itemDeliveryAt = Utils.castView(view, R.id.layout_order_time_delivery_at, "field 'itemDeliveryAt'", RelativeLayout.class);
    viewDeliveryAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDeliveryAt();
      }
    });
    // The field is named itemNotNeedChange while the id and method say no_need_change. Renaming
    // either side means updating this string and the target field together.
    view = Utils.findRequiredView(source, R.id.layout_order_time_no_need_change, "field 'itemNotNeedChange' and method 'setNoNeedChange'");
    target.itemNotNeedChange = Utils.castView(view, R.id.layout_order_time_no_need_change, "field 'itemNotNeedChange'", RelativeLayout.class);
    viewNoNeedChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNoNeedChange();
      }
    });
    // Row whose click goes to setNeedChange. Its radio button is bound separately further down.
    view = Utils.findRequiredView(source, R.id.layout_order_time_need_change, "field 'itemNeedChange' and method 'setNeedChange'");
    target.itemNeedChange = Utils.castView(view, R.id.layout_order_time_need_change, "field 'itemNeedChange'", RelativeLayout.class);
    viewNeedChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNeedChange();
      }
    });
    // Views without handlers use findRequiredViewAsType, which does lookup and cast in one call.
    // No local reference is kept because there is no listener to remove later.
    target.layoutDeliveryTime = Utils.findRequiredViewAsType(source, R.id.layout_order_time_delivery_time, "field 'layoutDeliveryTime'", RelativeLayout.class);
    target.layoutTimeWarning = Utils.findRequiredViewAsType(source, R.id.layout_order_time_time_warning, "field 'layoutTimeWarning'", RelativeLayout.class);
    target.layoutChangeWarning = Utils.findRequiredViewAsType(source, R.id.layout_order_time_change_warning, "field 'layoutChangeWarning'", RelativeLayout.class);
    target.layoutTimeInfo = Utils.findRequiredViewAsType(source, R.id.layout_order_time_time_info, "field 'layoutTimeInfo'", RelativeLayout.class);
    target.layoutRushInfo = Utils.findRequiredViewAsType(source, R.id.layout_order_rush_info, "field 'layoutRushInfo'", RelativeLayout.class);
    target.layoutDeliveryPrice = Utils.findRequiredViewAsType(source, R.id.layout_order_delivery_price, "field 'layoutDeliveryPrice'", RelativeLayout.class);
    target.layoutFinalWarning = Utils.findRequiredViewAsType(source, R.id.layout_order_time_final_warning, "field 'layoutFinalWarning'", RelativeLayout.class);
    // layoutChange is a LinearLayout, unlike the RelativeLayout warning and info containers above.
    // Changing its type in the layout means changing the class here.
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_order_time_change, "field 'layoutChange'", LinearLayout.class);
    // The four radio buttons are bound as fields only. Clicks are wired on their parent rows
    // above, not on the buttons themselves.
    target.rbDeliveryAsap = Utils.findRequiredViewAsType(source, R.id.rb_order_time_delivery_asap, "field 'rbDeliveryAsap'", RadioButton.class);
    target.rbDeliveryAt = Utils.findRequiredViewAsType(source, R.id.rb_order_time_delivery_at, "field 'rbDeliveryAt'", RadioButton.class);
    target.rbNotNeedChange = Utils.findRequiredViewAsType(source, R.id.rb_order_time_no_need_change, "field 'rbNotNeedChange'", RadioButton.class);
    target.rbNeedChange = Utils.findRequiredViewAsType(source, R.id.rb_order_time_need_change, "field 'rbNeedChange'", RadioButton.class);
    // tvDeliveryTime is both a field and a click source. Tapping the time text calls pickTime.
    view = Utils.findRequiredView(source, R.id.tv_order_time_time, "field 'tvDeliveryTime' and method 'pickTime'");
    target.tvDeliveryTime = Utils.castView(view, R.id.tv_order_time_time, "field 'tvDeliveryTime'", TextView.class);
    viewDeliveryTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickTime();
      }
    });
    // Plain text fields for schedule, warnings, title, info, rush and price. The target fills them
    // and nothing here listens to them.
    target.tvDeliveryDateSchedule = Utils.findRequiredViewAsType(source, R.id.tv_order_time_schedule, "field 'tvDeliveryDateSchedule'", TextView.class);
    target.tvTimeWarning = Utils.findRequiredViewAsType(source, R.id.tv_order_time_time_warning, "field 'tvTimeWarning'", TextView.class);
    target.tvChangeWarning = Utils.findRequiredViewAsType(source, R.id.tv_order_time_change_warning, "field 'tvChangeWarning'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_time_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_time_time_info, "field 'tvTimeInfo'", TextView.class);
    target.tvRushInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_rush_info, "field 'tvRushInfo'", TextView.class);
    target.tvDeliveryPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_delivery_price, "field 'tvDeliveryPrice'", TextView.class);
    target.tvFinalWarning = Utils.findRequiredViewAsType(source, R.id.tv_order_time_final_warning, "field 'tvFinalWarning'", TextView.class);
    // Comment and change inputs are bound without text watchers, so their contents are read only
    // when the target asks for them.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_order_time_comment, "field 'etComment'", EditText.class);
    target.etChange = Utils.findRequiredViewAsType(source, R.id.et_order_time_change, "field 'etChange'", EditText.class);
    // The confirm button's debounced click calls confirm. This keeps a fast double tap from
    // confirming twice.
    view = Utils.findRequiredView(source, R.id.btn_order_time_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_order_time_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    // The date spinner gets no selection listener here, so any reaction to a date choice has to be
    // set up by the target.
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.sp_order_time_date, "field 'spinnerDate'", Spinner.class);
    // paymentMethods is the container for the three payment option rows bound next.
    target.paymentMethods = Utils.findRequiredViewAsType(source, R.id.ll_payment_methods, "field 'paymentMethods'", LinearLayout.class);
    // The cashless row's click calls setCashlessPaymentMethod. Its radio button acceptCashless is
    // bound as a field only.
    view = Utils.findRequiredView(source, R.id.layout_pay_option_accept_cashless, "field 'layoutAcceptCashless' and method 'setCashlessPaymentMethod'");
    target.layoutAcceptCashless = Utils.castView(view, R.id.layout_pay_option_accept_cashless, "field 'layoutAcceptCashless'", RelativeLayout.class);
    viewAcceptCashless = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCashlessPaymentMethod();
      }
    });
    target.acceptCashless = Utils.findRequiredViewAsType(source, R.id.rb_order_pay_option_accept_cashless, "field 'acceptCashless'", RadioButton.class);
    // The cash row follows the same row-click, button-as-field pattern and calls
    // setCashPaymentMethod.
    view = Utils.findRequiredView(source, R.id.layout_pay_option_accept_cash, "field 'layoutAcceptCash' and method 'setCashPaymentMethod'");
    target.layoutAcceptCash = Utils.castView(view, R.id.layout_pay_option_accept_cash, "field 'layoutAcceptCash'", RelativeLayout.class);
    viewAcceptCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCashPaymentMethod();
      }
    });
    target.acceptCash = Utils.findRequiredViewAsType(source, R.id.rb_order_pay_option_accept_cash, "field 'acceptCash'", RadioButton.class);
    // The courier-card row calls setCourierCardPaymentMethod. Its field name
    // layoutAcceptCourierCard differs from the id layout_pay_option_courier_card.
    view = Utils.findRequiredView(source, R.id.layout_pay_option_courier_card, "field 'layoutAcceptCourierCard' and method 'setCourierCardPaymentMethod'");
    target.layoutAcceptCourierCard = Utils.castView(view, R.id.layout_pay_option_courier_card, "field 'layoutAcceptCourierCard'", RelativeLayout.class);
    viewCourierCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCourierCardPaymentMethod();
      }
    });
    target.acceptCourierCard = Utils.findRequiredViewAsType(source, R.id.rb_order_pay_option_accept_courier_card, "field 'acceptCourierCard'", RadioButton.class);
    // buttonPayment is a Button whose debounced click calls onPaymentClick.
    view = Utils.findRequiredView(source, R.id.button_payment, "field 'buttonPayment' and method 'onPaymentClick'");
    target.buttonPayment = Utils.castView(view, R.id.button_payment, "field 'buttonPayment'", Button.class);
    viewPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentClick();
      }
    });
    // Bonus and cutlery display views are plain fields. The cutlery count text changes only
    // through the target's own handlers.
    target.profilePayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'profilePayment'", LinearLayout.class);
    target.layoutBonuses = Utils.findRequiredViewAsType(source, R.id.layout_bonuses, "field 'layoutBonuses'", LinearLayout.class);
    target.textBonuses = Utils.findRequiredViewAsType(source, R.id.text_bonuses_count, "field 'textBonuses'", TextView.class);
    target.editBonuses = Utils.findRequiredViewAsType(source, R.id.edit_text_bonuses, "field 'editBonuses'", EditText.class);
    // Typed as the Material TextInputLayout, so the layout must use that class or castView fails
    // here.
    target.inputLayoutBonuses = Utils.findRequiredViewAsType(source, R.id.input_layout_bonuses, "field 'inputLayoutBonuses'", TextInputLayout.class);
    target.layoutCutlery = Utils.findRequiredViewAsType(source, R.id.layout_cutlery, "field 'layoutCutlery'", LinearLayout.class);
    target.textCutleryCount = Utils.findRequiredViewAsType(source, R.id.cutlery_count, "field 'textCutleryCount'", TextView.class);
    target.tvPersonalData = Utils.findRequiredViewAsType(source, R.id.tv_personal_data, "field 'tvPersonalData'", TextView.class);
    // The personal-data checkbox is the only view bound through a checked-change listener instead
    // of a click listener.
    view = Utils.findRequiredView(source, R.id.check_personal_data, "field 'checkPersonalData' and method 'onPersonalDataCheck'");
    // castView confirms the view is a CheckBox, which is what makes the CompoundButton cast on the
    // next line hold.
    target.checkPersonalData = Utils.castView(view, R.id.check_personal_data, "field 'checkPersonalData'", CheckBox.class);
    // Kept so unbind can clear the checked-change listener on this same view.
    viewPersonalData = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unlike the clicks above, this is not debounced. It fires on every state change,
        // including setChecked calls from code that actually change the state.
        target.onPersonalDataCheck(checked);
      }
    });
    target.layoutPersonalData = Utils.findRequiredViewAsType(source, R.id.ll_personal_data, "field 'layoutPersonalData'", LinearLayout.class);
    // The cutlery minus button has a method but no field. Only this object keeps a reference to
    // it.
    view = Utils.findRequiredView(source, R.id.cutlery_minus, "method 'onCutleryMinusClick'");
    viewCutleryMinus = view;
    // Each tap that passes the debounce calls onCutleryMinusClick once. Any lower bound on the
    // count must come from that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCutleryMinusClick();
      }
    });
    // Same handling as the minus button, but the click calls onCutleryPlusClick.
    view = Utils.findRequiredView(source, R.id.cutlery_plus, "method 'onCutleryPlusClick'");
    viewCutleryPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCutleryPlusClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so a second unbind finds null and
    // throws instead of running twice.
    OrderTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops it from holding views after unbinding. Any later code on
    // the target must not assume these fields are set.
    target.itemDeliveryAsap = null;
    target.itemDeliveryAt = null;
    target.itemNotNeedChange = null;
    target.itemNeedChange = null;
    target.layoutDeliveryTime = null;
    target.layoutTimeWarning = null;
    target.layoutChangeWarning = null;
    target.layoutTimeInfo = null;
    target.layoutRushInfo = null;
    target.layoutDeliveryPrice = null;
    target.layoutFinalWarning = null;
    target.layoutChange = null;
    target.rbDeliveryAsap = null;
    target.rbDeliveryAt = null;
    target.rbNotNeedChange = null;
    target.rbNeedChange = null;
    target.tvDeliveryTime = null;
    target.tvDeliveryDateSchedule = null;
    target.tvTimeWarning = null;
    target.tvChangeWarning = null;
    target.tvTimeTitle = null;
    target.tvTimeInfo = null;
    target.tvRushInfo = null;
    target.tvDeliveryPrice = null;
    target.tvFinalWarning = null;
    target.etComment = null;
    target.etChange = null;
    target.btnConfirm = null;
    target.spinnerDate = null;
    target.paymentMethods = null;
    target.layoutAcceptCashless = null;
    target.acceptCashless = null;
    target.layoutAcceptCash = null;
    target.acceptCash = null;
    target.layoutAcceptCourierCard = null;
    target.acceptCourierCard = null;
    target.buttonPayment = null;
    target.profilePayment = null;
    target.layoutBonuses = null;
    target.textBonuses = null;
    target.editBonuses = null;
    target.inputLayoutBonuses = null;
    target.layoutCutlery = null;
    target.textCutleryCount = null;
    target.tvPersonalData = null;
    target.checkPersonalData = null;
    target.layoutPersonalData = null;

    // Each listener is an anonymous class that captures the target. Removing the listeners breaks
    // that link from the views back to the target.
    viewDeliveryAsap.setOnClickListener(null);
    viewDeliveryAsap = null;
    viewDeliveryAt.setOnClickListener(null);
    viewDeliveryAt = null;
    viewNoNeedChange.setOnClickListener(null);
    viewNoNeedChange = null;
    viewNeedChange.setOnClickListener(null);
    viewNeedChange = null;
    // viewDeliveryTime is the same view as the text field cleared above. Only its click listener
    // is removed here.
    viewDeliveryTime.setOnClickListener(null);
    viewDeliveryTime = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAcceptCashless.setOnClickListener(null);
    viewAcceptCashless = null;
    viewAcceptCash.setOnClickListener(null);
    viewAcceptCash = null;
    viewCourierCard.setOnClickListener(null);
    viewCourierCard = null;
    // The payment button's click listener is removed, and then its reference is dropped.
    viewPayment.setOnClickListener(null);
    viewPayment = null;
    ((CompoundButton) viewPersonalData).setOnCheckedChangeListener(null);
    // This view was registered with a checked-change listener, not a click listener, which is why
    // it was cleared through the CompoundButton cast on the line above.
    viewPersonalData = null;
    // The cutlery buttons are cleared last. Their only references were here, so after this the
    // object holds no views at all.
    viewCutleryMinus.setOnClickListener(null);
    viewCutleryMinus = null;
    viewCutleryPlus.setOnClickListener(null);
    viewCutleryPlus = null;
  }
}
