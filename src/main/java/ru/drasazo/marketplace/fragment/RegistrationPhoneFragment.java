/*
 * First registration step: the user enters a phone number into a field masked with the
 * organization's phone pattern, and tapping next asks the view model to create the user. On
 * success the code step opens; otherwise an error toast is shown. The view model lives from
 * onCreate to onDestroy, and its data-store link follows the view. On every resume, its error and
 * refreshing properties are bound to the toast and to the spinner.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.BaseView;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.components.MaskedEditText;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.rx.FunctionResult;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.RegistrationPhoneViewModel;

public class RegistrationPhoneFragment extends AbstractFragment {

    @BindView(R.id.edit_text_phone)
    MaskedEditText mEditPhone;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    public static final String TAG = RegistrationPhoneFragment.class.getSimpleName();

    /**
     * Cleared at the start of each onResume before the error and refreshing bindings are added
     * again.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    private RegistrationPhoneViewModel viewModel;

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_phone, container, false);
        ButterKnife.bind(this, root);

        Organization organization = OrganizationStore.get().getOrganization();
        // The organization must already be loaded when the view is built, since its phone mask is
        // read directly and passed along with the character '9'.
        mEditPhone.setMask(organization.getPhoneMask(), '9');

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables menu callbacks so the home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        viewModel = new RegistrationPhoneViewModel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.subscribeToDataStore();
    }

    @Override
    public void onResume() {
        super.onResume();

        rxBinderUtil.clear();

        // viewModel is null only once onDestroy has run, and then no bindings are made.
        if (viewModel != null) {
            rxBinderUtil.bindProperty(viewModel.getError(), this::showError);
            rxBinderUtil.bindProperty(viewModel.getRefreshing(), this::setRefreshing);
        }

        BaseView baseView = getBaseView();
        baseView.setTitle(getString(R.string.registration_title));

        // Basket and drawer settings apply only when the host is a MainView.
        if (baseView instanceof MainView) {
            MainView mainView = (MainView)baseView;
            mainView.setBasketVisible(false);
            mainView.setDrawerIndicatorEnabled(false);
            mainView.setDrawerEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @OnClick(R.id.button_next)
    void onNextClick() {
        String rawPhone = mEditPhone.getUnmaskedText();
        // An empty or whitespace-only unmasked number is rejected locally with the same toast as a
        // failed request, and no request is sent.
        if (rawPhone == null || rawPhone.trim().isEmpty()) {
            showError(null);
            return;
        }

        // The spinner is turned on here; this method never turns it off itself.
        mSwipeRefresh.setRefreshing(true);

        // The view model receives the field's displayed text, while the emptiness check above used
        // the unmasked text.
        viewModel.createUser(mEditPhone.getText().toString())
                .subscribe((FunctionResult result) -> {
                    // A completed call that reports failure shows the phone error; a thrown error
                    // goes to the empty handler instead.
                    if(result.isSuccess()) {
                        getBaseView().goTo(new RegistrationCodeFragment());
                    } else {
                        showError(null);
                    }
                }, error -> { }); // the view model shows the error
    }

    private void showError(Throwable error) {
        // The argument is unused; local rejections and failed results both pass null and get the
        // same message.
        Toast.makeText(getContext(), R.string.error_register_phone, Toast.LENGTH_LONG).show();
    }

    private void setRefreshing(boolean value) {
        mSwipeRefresh.setRefreshing(value);
    }
}
