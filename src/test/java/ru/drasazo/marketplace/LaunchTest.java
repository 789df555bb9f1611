/*
 * Tests how LaunchActivity starts up against the shop server and the start-up preferences. Each
 * test sets flags in the default shared preferences, builds a LaunchActivity, then plays the
 * screens it starts: IntroActivity, the location permission request and PlacePickerActivity. Each
 * of those results is handed back through Robolectric's shadow before waiting for MainActivity to
 * be started. startedMain drains the launch activity's queue of started intents. So each check
 * sees only intents started since the previous check.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.IntroActivity;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.semkin.yandexplacepicker.PlacePickerActivity;

/**
 * Start-up from LaunchActivity: the payload while the server is down, the intro and the place
 * picker, as switched on by the start-up preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Resets the shared test shop before each test, so preference flags and baskets from one
        // test cannot leak into the next.
        TestShop.start();
    }

    @Test
    public void retriesThePayloadUntilTheServerIsUp() throws Exception {
        int port;
        // Opening a ServerSocket on port 0 and closing it at once finds a free port that nothing
        // listens on, so every payload request fails until the server is started there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String server = System.getProperty("marketplace.server");
        System.setProperty("marketplace.server", "http://127.0.0.1:" + port);
        ShopServer late = null;
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // a second splash that the user leaves while it waits
            LaunchActivity left = Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop().destroy().get();
            // A whole second of idling with no MainActivity shows the launch screen keeps waiting
            // instead of moving on without the payload.
            TestShop.idle(1000);
            assertFalse(startedMain(launch));

            // Starting on the same port lets the launch screen's next retry succeed without any
            // new address.
            late = ShopServer.start(port);
            awaitMain(launch);
            assertTrue(launch.isFinishing());
            TestShop.idle(1000);
            assertFalse(startedMain(left));
        } finally {
            System.setProperty("marketplace.server", server);
            if (late != null) {
                late.stop();
            }
        }
    }

    @Test
    public void introDoneIsStoredAndStartUpGoesOn() {
        // Setting this flag makes the launch screen start IntroActivity for a result before going
        // on.
        prefs().edit().putBoolean("is_has_intro_screen", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.IntentForResult introIntent = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), introIntent.intent.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent.intent).setup().get();
        // Two forward clicks reach the page with the done button.
        for (int i = 0; i < 2; i++) {
            TestShop.click(intro.findViewById(R.id.iv_intro_forward));
        }
        TestShop.click(intro.findViewById(R.id.iv_intro_done));
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // Only finishing with done stores is_intro_done, so the intro is skipped on later starts.
        assertTrue(prefs().getBoolean("is_intro_done", false));

        // The intro's OK result has to be passed back by hand, and only then does the launch
        // screen go on to MainActivity.
        shadowOf(launch).receiveResult(introIntent.intent, Activity.RESULT_OK, null);
        awaitMain(launch);
    }

    @Test
    public void leavingTheIntroClosesTheApp() {
        prefs().edit().putBoolean("is_has_intro_screen", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.IntentForResult introIntent = shadowOf(launch).getNextStartedActivityForResult();

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent.intent).setup().get();
        intro.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());

        shadowOf(launch).receiveResult(introIntent.intent, Activity.RESULT_CANCELED, null);
        // A cancelled intro finishes the launch screen. MainActivity never opens and is_intro_done
        // stays false.
        assertTrue(launch.isFinishing());
        TestShop.idle(500);
        assertFalse(startedMain(launch));
        assertFalse(prefs().getBoolean("is_intro_done", false));
    }

    @Test
    public void thePickedPlaceIsSavedToTheBasket() {
        // This flag makes the launch screen ask for fine location before opening the place picker.
        prefs().edit().putBoolean("is_need_location_on_start", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertEquals(permissions[0], shadowOf(launch).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(launch.getApplication()).grantPermissions(permissions);
        // The permission result is passed in by hand, once the grant is recorded. Only then does
        // the launch screen start the picker.
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode,
                permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pickerIntent = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), pickerIntent.intent.getComponent().getClassName());

        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pickerIntent.intent)
                .setup().get();
        TestShop.type(picker, PlacePickerActivity.LATITUDE_ID, "55.7515");
        TestShop.type(picker, PlacePickerActivity.LONGITUDE_ID, "37.5975");
        picker.findViewById(PlacePickerActivity.OK_ID).performClick();
        shadowOf(launch).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        awaitMain(launch);

        // The picked latitude is stored in organization 1's basket; it is compared within 1e-6
        // because coordinates are doubles.
        Basket basket = TestShop.first(BasketStore.get().selectBasket(1));
        assertEquals(55.7515, basket.getBasketAddress().getLat(), 1e-6);
    }

    @Test
    public void deniedLocationGoesOnWithoutAnAddress() {
        prefs().edit().putBoolean("is_need_location_on_start", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // denied once: the system would ask again, so this is no "never ask again"
        shadowOf(launch.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode,
                permissions, new int[] {PackageManager.PERMISSION_DENIED});
        awaitMain(launch);
    }

    @Test
    public void cancelledPickerReopensWhileTheAddressIsRequired() {
        prefs().edit().putBoolean("is_need_location_on_start", true)
                .putBoolean("is_required_location_on_start", true).commit();
        // Granting the permission before the launch screen starts means it opens the picker at
        // once, without a permission request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(launch).getNextStartedActivityForResult();

        shadowOf(launch).receiveResult(pickerIntent.intent, Activity.RESULT_CANCELED, null);
        // With the address required, cancelling the picker shows the need-address toast and starts
        // the picker again. MainActivity stays unopened.
        assertEquals(launch.getString(R.string.place_picker_need_address), ShadowToast.getTextOfLatestToast());
        assertEquals(PlacePickerActivity.class.getName(),
                shadowOf(launch).getNextStartedActivityForResult().intent.getComponent().getClassName());
        TestShop.idle(500);
        assertFalse(startedMain(launch));
    }

    @Test
    public void cancelledPickerGoesOnWithoutAnAddressWhenNotRequired() {
        prefs().edit().putBoolean("is_need_location_on_start", true).commit();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(launch).getNextStartedActivityForResult();

        shadowOf(launch).receiveResult(pickerIntent.intent, Activity.RESULT_CANCELED, null);
        awaitMain(launch);
        Basket basket = TestShop.first(BasketStore.get().selectBasket(1));
        // Without a required address the basket may have no address at all, or one without a
        // latitude. Either way passes.
        assertTrue(basket.getBasketAddress() == null || basket.getBasketAddress().getLat() == null);
    }

    private static SharedPreferences prefs() {
        // Reads the same default preferences the launch screen reads, so flags written here switch
        // its start-up steps.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Waits until the launch screen opens MainActivity, once start-up has loaded what it needs. */
    private static void awaitMain(LaunchActivity launch) {
        TestShop.await(() -> startedMain(launch));
    }

    private static boolean startedMain(LaunchActivity launch) {
        // Each call removes intents from the queue until it finds MainActivity or the queue is
        // empty. A later call sees only activities started after this one.
        for (Intent intent; (intent = shadowOf(launch).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null
                    && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
