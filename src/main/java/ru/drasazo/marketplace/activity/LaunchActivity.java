/*
 * Runs the start-up splash: it reads start-up flags from the default shared preferences, may show
 * the intro screen and then the place picker, and opens MainActivity once data is loaded.
 * placeSubject is the gate: it gets the picked place, or null when no address is asked for or
 * given, and combineLatest waits for both it and the organizations fetch. Whatever the address
 * save returns, pages are then fetched and MainActivity replaces the splash.
 */
package ru.drasazo.marketplace.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.RealmResults;

import java.util.List;

import onactivityresult.ActivityResult;
import onactivityresult.OnActivityResult;

import ru.semkin.yandexplacepicker.PlaceParcelable;
import ru.semkin.yandexplacepicker.YandexPlacePicker;
import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PageStore;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.rx.FunctionResult;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity спланша
 */
public class LaunchActivity extends AppCompatActivity {
    private static final String TAG = LaunchActivity.class.getSimpleName();

    /**
     * LaunchActivity$$OnActivityResult compares against the literals 1 and 2, so these values must
     * stay in step with it.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    private static final int INTRO_REQUEST = 2;

    private Boolean isHasIntro;
    private Boolean isIntroDone;
    private Boolean isLocationNeed;
    private Boolean isLocationRequired;

    /**
     * A BehaviorSubject keeps its latest value, so a null sent in onCreate before the
     * combineLatest subscription is still seen by it.
     */
    private BehaviorSubject<PlaceParcelable> placeSubject = BehaviorSubject.create();
    private BehaviorSubject<Void> introDone = BehaviorSubject.create();
    /**
     * Start-up's loading, ended in onDestroy so a closed splash opens nothing.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static Intent createIntent() {
        Intent intent = new Intent(MyApplication.getContext(), LaunchActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // With readAgain false the XML defaults are written only on first run, so the false
        // fallbacks below apply just to keys absent from that XML.
        PreferenceManager.setDefaultValues(this, R.xml.app_preferences, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isHasIntro = sharedPreferences.getBoolean("is_has_intro_screen", false);
        isIntroDone = sharedPreferences.getBoolean("is_intro_done", false);
        isLocationNeed = sharedPreferences.getBoolean("is_need_location_on_start", false);
        isLocationRequired = sharedPreferences.getBoolean("is_required_location_on_start", false);

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            String token = result.getToken();
            Log.d("FCM token", token);
        });

        // The intro runs only when it is configured and not yet done; for example has-intro true
        // with intro-done false opens IntroActivity, and any other pair skips it.
        if (!isHasIntro || isIntroDone) {
            introDone.onNext(null);
            // When location is wanted the picker opens behind the permission check; otherwise a
            // null place lets start-up go on without an address.
            if (isLocationNeed) {
                LaunchActivityPermissionsDispatcher.startPlacePickerWithCheck(this);
            } else {
                placeSubject.onNext(null);
            }
        } else {
            startIntroActivity();
        }

        // The organizations list only acts as a wait-until-loaded signal: the combiner drops it
        // and passes just the place on to saveAddress.
        subscriptions.add(Observable.combineLatest(
                fetchPayloadObservable(),
                placeSubject,
                (organizations, placeParcelable) -> placeParcelable
        ).flatMap(this::saveAddress).subscribe(result -> {
            // A failed save is only logged; start-up still proceeds.
            if (!result.isSuccess()) {
                Log.w(TAG, "Address is not saved");
            }
            // Added to the same composite so onDestroy also cancels the page fetch and the
            // MainActivity start.
            subscriptions.add(fetchPages().subscribe(results -> startMainActivity()));
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Anything added to the composite after this is unsubscribed at once, so a late result
        // can't restart loading.
        subscriptions.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the result to the onActivityResult library, which calls the annotated handler
        // below whose request code matches.
        ActivityResult.onResult(requestCode, resultCode, intent).into(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LaunchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnActivityResult(requestCode = PLACE_PICKER_REQUEST)
    void onActivityResultPlacePicker(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            PlaceParcelable place = YandexPlacePicker.getPlace(data);
            placeSubject.onNext(place);
        } else {
            // If an address is mandatory, a cancel reopens the picker with a toast, so start-up
            // waits until a place is picked; otherwise it goes on with a null place.
            if (isLocationRequired) {
                LaunchActivityPermissionsDispatcher.startPlacePickerWithCheck(this);
                Toast.makeText(this, getString(R.string.place_picker_need_address), Toast.LENGTH_SHORT).show();
            } else {
                placeSubject.onNext(null);
            }
        }
    }

    @OnActivityResult(requestCode = INTRO_REQUEST)
    void onActivityResultIntro(int resultCode) {
        // OK continues exactly as the skip-intro path in onCreate; any other result calls
        // finishAffinity and closes the app's activities in this task.
        if (resultCode == RESULT_OK) {
            introDone.onNext(null);
            if (isLocationNeed) {
                LaunchActivityPermissionsDispatcher.startPlacePickerWithCheck(this);
            } else {
                placeSubject.onNext(null);
            }
        } else {
            finishAffinity();
        }
    }

    /**
     * Errors are printed, and RetryWithDelay, given 3000, decides when and whether to resubscribe
     * to the fetch.
     */
    private Observable<List<Organization>> fetchPayloadObservable() {
        return OrganizationStore.get().fetchOrganizations()
                .doOnError(Throwable::printStackTrace)
                .retryWhen(new RetryWithDelay(3000));
    }

    private Observable<RealmResults<Page>> fetchPages() {
        return PageStore.get().fetchAllPages()
                .doOnError(Throwable::printStackTrace)
                .retryWhen(new RetryWithDelay(3000));
    }

    /**
     * A null place skips the basket entirely and yields FunctionResult.success(false).
     */
    private Observable<FunctionResult> saveAddress(PlaceParcelable placeParcelable) {
        if (placeParcelable == null) {
            return Observable.just(FunctionResult.success(false));
        }
        return BasketStore.get().saveAddressLatLng(placeParcelable.getPoint().getLatitude(),
                placeParcelable.getPoint().getLongitude());
    }

    /**
     * Reached only through the dispatcher once fine location is held; the result comes back under
     * PLACE_PICKER_REQUEST.
     */
    void startPlacePicker() {
        YandexPlacePicker.IntentBuilder builder = new YandexPlacePicker.IntentBuilder();
        builder.setYandexMapsKey("YOUR_YANDEX_MAPS_KEY");
        startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
    }

    /**
     * Called through LaunchActivityPermissionsDispatcher when fine location is denied: start-up
     * goes on as when the picker is cancelled.
     */
    void onLocationDenied() {
        onActivityResultPlacePicker(RESULT_CANCELED, null);
    }

    /**
     * Opens this app's system details page, used by the dispatcher when the user can no longer be
     * asked for the permission.
     */
    void showSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void startIntroActivity() {
        Intent activityIntent = new Intent(this, IntroActivity.class);
        startActivityForResult(activityIntent, INTRO_REQUEST);
    }

    /**
     * Finishing keeps the splash off the back stack, so back from MainActivity doesn't return to
     * it.
     */
    private void startMainActivity() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
