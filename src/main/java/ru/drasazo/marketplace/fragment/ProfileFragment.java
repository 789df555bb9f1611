/*
 * Shows the signed-in user's profile: name, phone, bonus balance and expiry, payment method and an
 * optional tappable bonus description, plus menu actions to rename the user or exit. A view model
 * owned from onCreate to onDestroy supplies the user through getUser(). subscribe() attaches to
 * that stream when the view is built, and each emission redraws the labels and stops the refresh
 * spinner. Each resume and each pull-to-refresh calls updateUser(), and its result reaches the
 * screen only through that same subscription. The view model's data-store link follows the view's
 * lifetime (onViewCreated to onDestroyView), while the user subscription is cancelled only in
 * onDestroy.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.BonusesActivity;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Bonus;
import ru.drasazo.marketplace.model.Features;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.viewmodel.ProfileViewModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements MenuContainer by supplying the profile menu resource and a click handler for its
 * items; the popup menu is made visible only while the fragment is resumed.
 */
public class ProfileFragment extends AbstractFragment implements MenuContainer {

    public static final String TAG = ProfileFragment.class.getSimpleName();

    @BindView(R.id.text_name)
    TextView mTextName;

    @BindView(R.id.text_phone)
    TextView mTextPhone;

    @BindView(R.id.button_payment)
    Button mButtonPayment;

    @BindView(R.id.text_bonuses_description_count)
    TextView mDescriptionCount;

    @BindView(R.id.text_bonuses_description_date)
    TextView mDescriptionDate;

    @BindView(R.id.layout_bonuses)
    LinearLayout mLayoutBonuses;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.text_bonuses_server_description)
    TextView mTextServerDescription;

    /**
     * Subscription to the view model's user stream; replaced each time subscribe() runs for a new
     * view and cancelled in onDestroy.
     */
    private Subscription mSubscription;

    /**
     * Created in onCreate and nulled in onDestroy; every lifecycle method in between uses it
     * without a null check, so it must not be touched after onDestroy.
     */
    private ProfileViewModel viewModel;

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ProfileViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        ButterKnife.bind(this, root);
        // Subscribing before the refresh listener is installed means the spinner is already on and
        // the labels are ready for the first user.
        subscribe();

        // A pull-to-refresh only asks for an update; the spinner is switched off by the getUser()
        // subscriber when the new user arrives.
        mRefreshLayout.setOnRefreshListener(viewModel::updateUser);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_profile));
        baseView.setPopupMenuVisible(true);

        // The spinner is forced on for every resume because updateUser() follows; it goes off at
        // the subscriber's next emission, including a null user.
        mRefreshLayout.setRefreshing(true);

        viewModel.updateUser();
    }

    @Override
    public void onPause() {
        super.onPause();

        MainView baseView = getBaseView();
        baseView.setPopupMenuVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The data-store link follows the view: it starts here and stops in onDestroyView, so a
        // fragment without a view is detached from the store.
        viewModel.subscribeToDataStore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The user subscription outlives view destruction and is cancelled only here; if the view
        // is rebuilt first, subscribe() cancels the old subscription before creating a new one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public int menuId() {
        return R.menu.profile;
    }

    @Override
    public MenuContainer.MenuClick onMenuClick() {
        // Item IDs other than the two handled fall through the switch and do nothing.
        return menuItemId -> {
            switch(menuItemId) {
                case R.id.action_change_name:
                    AlertDialog.Builder alert = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme);
                    // Whatever is typed, including an empty string, is passed unchanged to
                    // setUserName when OK is pressed; cancel only dismisses the dialog.
                    EditText input = new EditText(getContext());


                    alert.setMessage(R.string.profile_dialog_title);
                    alert.setView(input);

                    alert.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                        String value = input.getText().toString();
                        viewModel.setUserName(value);
                    });

                    alert.setNegativeButton(android.R.string.cancel, (dialog, whichButton) ->  dialog.dismiss());
                    alert.show();
                    break;
                case R.id.action_exit:
                    // Navigation to the registration preview happens only after the exit
                    // observable emits a result.
                    UserStore.get().exit()
                            .subscribe(result -> getBaseView().goTo(new RegistrationPreviewFragment(), true));
            }
        };
    }

    @OnClick(R.id.button_payment)
    void onPaymentClick() {
        // Payment opens through the base view's navigation with no arguments, whereas bonuses
        // below start their activity directly with an intent.
        getBaseView().goTo(PaymentActivity.class, null);
    }

    @OnClick(R.id.button_bonuses)
    void onBonusesClick() {
        Intent intent = new Intent(getContext(), BonusesActivity.class);
        startActivity(intent);
    }

    private void subscribe() {
        mRefreshLayout.setRefreshing(true);

        // Cancelling any earlier subscription leaves only one subscriber writing to this view's
        // widgets.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = viewModel.getUser()
                .subscribe(user -> {
                    // Stops the spinner on every emission, so a null user still ends the refresh
                    // even though no labels change.
                    mRefreshLayout.setRefreshing(false);
                    if (user == null) {
                        return;
                    }
                    mTextName.setText(user.getName());
                    mTextPhone.setText(user.getPhone());

                    // The organization is read on each emission and is expected to be non-null;
                    // its features decide both the bonus section's visibility and the server
                    // description further down.
                    Organization organization = OrganizationStore.get().getOrganization();
                    if(organization.getFeatures() != null &&
                            organization.getFeatures().isBonusEnabled()) {
                        mLayoutBonuses.setVisibility(View.VISIBLE);
                        // With no bonus object, the count and date labels keep whatever text they
                        // already had.
                        if(user.getBonus() != null) {
                            String amount = Bonus.formatBonus(user.getBonus().getAmount());
                            // A null formatted amount is shown as "0", so the label never reads
                            // "null".
                            mDescriptionCount.setText(String.format(getString(R.string.profile_bonuses_description_count),
                                    amount == null ? "0" : amount));
                            try {
                                // The expiry text is parsed as year-month-day. A null value leaves
                                // the date label unchanged, and text that does not parse is logged
                                // and also leaves the label unchanged.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                String validThrough = user.getBonus().getValidThrough();
                                if (validThrough != null) {
                                    Date datetime = dateFormat.parse(validThrough);
                                    mDescriptionDate.setText(String.format(getString(R.string.profile_bonuses_description_date), datetime));
                                }
                            } catch (ParseException error) {
                                Log.e(ProfileFragment.class.getSimpleName(), error.getLocalizedMessage(), error);
                            }
                        }
                    } else {
                        mLayoutBonuses.setVisibility(View.GONE);
                    }
                    // The payment method is shown whether or not bonuses are enabled. The
                    // early returns for cash and courier card skip the bonus description setup
                    // below, so the server description only appears for "card" or other
                    // methods. A null payment method throws here.
                    if(user.getPaymentMethod().equals("cash")) {
                        mButtonPayment.setText(getText(R.string.order_pay_option_accept_cash));
                        return;
                    } else if(user.getPaymentMethod().equals("card_courier")) {
                        mButtonPayment.setText(getText(R.string.order_pay_option_accept_courier_card));
                        return;
                    } else if(user.getPaymentMethod().equals("card")) {
                        // Only the card method fetches the stored default option. observeOn
                        // delivers the result on the main thread before the button is touched, a
                        // null option keeps the current text, and errors are only printed.
                        PaymentStore.get().fetchDefault(user.getToken())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(defaultPaymentOption -> {
                                    if(defaultPaymentOption == null)
                                        return;
                                    // For example, kind "K" and name "1234" give the button text
                                    // "K / .... 1234".
                                    String paymentDescription = String.format("%s / .... %s",
                                            defaultPaymentOption.getKind(),
                                            defaultPaymentOption.getName());
                                    mButtonPayment.setText(paymentDescription);
                            }, Throwable::printStackTrace);
                    }

                    // Features are checked again because this part runs whether or not the bonus
                    // section above was shown.
                    Features features = organization.getFeatures();
                    if(features == null) {
                        return;
                    }
                    String description = features.getBonusDescriptionText();
                    if(description == null) {
                        return;
                    }
                    final String link = features.getBonusDescriptionLink();
                    Spannable spannableContent = Spannable.Factory
                            .getInstance()
                            .newSpannable(description);

                    // The link is captured per emission; when it is null the text is still
                    // rendered but a tap does nothing.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if(link == null)
                                return;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(browserIntent);
                        }
                    };

                    // The span runs from index 0 to the description's length, so a tap anywhere on
                    // the text triggers it.
                    spannableContent.setSpan(clickableSpan, 0,
                            description.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTextServerDescription.setText(spannableContent);
                    mTextServerDescription.setClickable(true);
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableSpan.
                    mTextServerDescription.setMovementMethod(LinkMovementMethod.getInstance());
                });
    }
}
