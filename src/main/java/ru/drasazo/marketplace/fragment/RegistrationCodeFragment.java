/*
 * Second registration step: the user types a confirmation code and taps next, the view model
 * checks it, and the result leads either to the name step or straight to finishing registration.
 * The view model lives from onCreate to onDestroy, and its data-store link follows the view. On
 * every resume, its error and refreshing properties are bound to a toast and to the spinner.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import ru.drasazo.marketplace.activity.RegistrationView;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.RegistrationCodeViewModel;

public class RegistrationCodeFragment extends AbstractFragment {

    @BindView(R.id.edit_text_code)
    EditText mEditCode;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Holds the property bindings made in onResume; it is cleared at the start of each resume
     * before they are made again.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    public static final String TAG = RegistrationCodeFragment.class.getSimpleName();

    private RegistrationCodeViewModel viewModel;

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected RegistrationView getBaseView() {
        // The cast requires the host to implement RegistrationView, which this fragment uses for
        // goTo, goBack and finishRegistration.
        return (RegistrationView) super.getBaseView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_code, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected below receives the toolbar's home button.
        setHasOptionsMenu(true);

        viewModel = new RegistrationCodeViewModel();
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

        // Basket and drawer settings apply only when the host is a MainView; any other host gets
        // just the title.
        if (baseView instanceof MainView) {
            MainView mainView = (MainView)baseView;
            mainView.setBasketVisible(false);
            mainView.setDrawerIndicatorEnabled(false);
            mainView.setDrawerEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow steps back through the base view instead of taking the default handling.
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
        // The spinner is turned on here; only the success path below turns it off directly, and
        // the failure handler does nothing.
        mSwipeRefresh.setRefreshing(true);
        viewModel.confirmCode(mEditCode.getText().toString()).subscribe((User user) -> {
            mSwipeRefresh.setRefreshing(false);
            // A confirmed user with no name goes to the name step; a user who already has a name
            // ends registration at once.
            if(user.getName() == null) {
                getBaseView().goTo(new RegistrationNameFragment());
            } else {
                getBaseView().finishRegistration();
            }
        }, error -> { }); // the view model shows the error
    }

    private void showError(Throwable error) {
        // The error argument is ignored; every failure shows the same invalid-code message.
        Toast.makeText(getContext(), R.string.error_invalid_code, Toast.LENGTH_LONG).show();
    }

    private void setRefreshing(boolean value) {
        mSwipeRefresh.setRefreshing(value);
    }
}
