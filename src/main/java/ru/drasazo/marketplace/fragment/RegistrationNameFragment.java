/*
 * Asks for the user's name during registration and sends it through UserStore. Once the user comes
 * back, it calls finishRegistration on the hosting RegistrationView. The SwipeRefreshLayout only
 * serves as a busy spinner around the request: it is turned on before the call and off in both the
 * success and the error path. The home button returns to the previous step.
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
import ru.drasazo.marketplace.data.UserStore;

/**
 * Last registration step for a user without a name: the name is sent to the server, then
 * registration finishes.
 */
public class RegistrationNameFragment extends AbstractFragment {

    @BindView(R.id.edit_text_name)
    EditText mEditName;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    public static final String TAG = RegistrationNameFragment.class.getSimpleName();

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected RegistrationView getBaseView() {
        // The cast requires the host to be a RegistrationView; any other activity fails at the
        // first getBaseView call.
        return (RegistrationView) super.getBaseView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registration_name, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseView baseView = getBaseView();
        baseView.setTitle(getString(R.string.registration_title));

        // When the host is also a MainView, the basket and the drawer indicator are turned off
        // while the drawer stays enabled.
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

    @OnClick(R.id.button_next)
    void onNextClick() {
        // The spinner starts before the request, and each callback stops it, so it never keeps
        // spinning after a reply.
        mSwipeRefresh.setRefreshing(true);
        // The name is sent as typed. On failure a server-error toast appears and the user stays on
        // this step to try again.
        UserStore.get().setName(mEditName.getText().toString()).subscribe(user -> {
            mSwipeRefresh.setRefreshing(false);
            getBaseView().finishRegistration();
        }, error -> {
            mSwipeRefresh.setRefreshing(false);
            Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_LONG).show();
        });
    }
}
