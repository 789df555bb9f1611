/*
 * A compound view that inflates the contacts layout and wires its name and phone fields to a
 * FormContactsViewModel created in init. Stored values go from the view model into the fields,
 * then each edit goes back to the view model. While the view is attached, each contacts update is
 * checked here, and the view model is told to show or hide the error; the view model's error flag
 * then sets the error text's visibility. Bindings made on attach are cleared on detach.
 */
package ru.drasazo.marketplace.components;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.util.ObservableHelper;
import ru.drasazo.marketplace.util.PhoneLengthFilter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.util.Utils;
import ru.drasazo.marketplace.viewmodel.FormContactsViewModel;

/**
 * Contact name and phone of the order; the error shows while either is empty.
 */
public class FormContactsComponent extends LinearLayout {
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private FormContactsViewModel viewModel;

    EditText editName;

    EditText editPhone;

    TextView textError;

    public FormContactsComponent(Context context) {
        super(context);

        init(context);
    }

    public FormContactsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FormContactsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_form_contacts, this, true);

        editName = findViewById(R.id.edit_contact_name);
        editPhone = findViewById(R.id.edit_contact_phone);
        textError = findViewById(R.id.text_contacts_error);

        // setFilters replaces any input filters declared in the layout, leaving PhoneLengthFilter
        // as the phone field's only filter.
        editPhone.setFilters(new InputFilter[]{new PhoneLengthFilter()});

        viewModel = new FormContactsViewModel();
        // The stored contacts are put in before the edits are followed.
        viewModel.getInitName().subscribe(editName::setText);
        viewModel.getInitPhone().subscribe(editPhone::setText);
        ObservableHelper.text(editName).subscribe(viewModel::setName);
        ObservableHelper.text(editPhone).subscribe(viewModel::setPhone);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The emptiness check is made in the view: contacts arrive in setContacts, which decides,
        // and the view model's error flag then drives setErrorVisibility.
        rxBinderUtil.bindProperty(viewModel.getContacts(), this::setContacts);
        rxBinderUtil.bindProperty(viewModel.isErrorVisible(), this::setErrorVisibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing drops both bindings so a detached view gets no updates; attaching again binds
        // them afresh.
        rxBinderUtil.clear();
    }

    private void setContacts(FormContactsViewModel.Contacts contacts) {
        // Either field being empty is enough: a name "Ann" with an empty phone shows the error,
        // and only both fields filled hides it.
        if (Utils.isEmpty(contacts.getName()) || Utils.isEmpty(contacts.getPhone())) {
            viewModel.showError();
        } else {
            viewModel.hideError();
        }
    }

    private void setErrorVisibility(boolean visible) {
        textError.setVisibility(visible ? VISIBLE : GONE);
    }
}
