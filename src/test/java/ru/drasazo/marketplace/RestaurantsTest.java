/*
 * Robolectric tests for the drawer's restaurants page. The list tab must hold every restaurant
 * from the seed, and the map tab must hold a marker for each one, with camera bounds around them,
 * and keep the same count after the activity is stopped and resumed. Opening a restaurant from a
 * marker's info window or from a list row shows its name, address and phone, and the call button
 * dials. A row rebound to a restaurant without a photo must not keep the previous logo. Every test
 * reaches the page through openRestaurants.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.text;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.fragment.RestaurantFragment;
import ru.drasazo.marketplace.fragment.TabsFragment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void restaurantsPageListsAndMapsEveryRestaurantAndAMarkerOpensItsDetails() {
        // The controller is kept so the test can drive the activity's lifecycle later on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestShop.launch(null)).setup();
        MainActivity main = openRestaurants(controller.get());
        RecyclerView list = main.findViewById(R.id.rv_restaurant_list);
        // The seed holds three restaurants, and the name at position 2 shows the order of the
        // list.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Волна на Садовой", rowName(list, 2));

        ((ViewPager) main.findViewById(R.id.tabs_view_pager)).setCurrentItem(1);
        // Page 1 of the tabs pager is the map, and its view exists only once that page is created.
        TestShop.await(() -> main.findViewById(R.id.map_view) != null);
        // Holds the map from the callback; it is read right after getMapAsync, so the test expects
        // the callback to have run by then.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(googleMap -> map[0] = googleMap);
        assertEquals(3, map[0].getMarkers().size());
        // The camera bounds are compared corner by corner against the expected values, to within
        // 1e-9 degrees.
        LatLngBounds bounds = map[0].getCameraBounds();
        assertEquals(55.7502, bounds.southwest.latitude, 1e-9);
        assertEquals(37.5857, bounds.southwest.longitude, 1e-9);
        assertEquals(55.7630, bounds.northeast.latitude, 1e-9);
        assertEquals(37.6093, bounds.northeast.longitude, 1e-9);
        // back from another app: the map shows the restaurants once, not twice
        controller.pause().stop().start().resume();
        TestShop.await(() -> true);
        assertEquals(3, map[0].getMarkers().size());

        // Markers are read by index, so this relies on the order in which the markers are added.
        Marker arbat = map[0].getMarkers().get(1);
        assertEquals("Тесто на Арбате", arbat.getTitle());
        // A click on the info window opens RestaurantFragment and sets the toolbar title to the
        // restaurant's name.
        map[0].performInfoWindowClick(arbat);
        TestShop.await(() -> main.getSupportFragmentManager().findFragmentByTag(RestaurantFragment.TAG) != null);
        assertEquals("Тесто на Арбате", text(main, R.id.tv_restaurant_name));
        assertEquals("Москва, Арбат, 24", text(main, R.id.tv_restaurant_address));
        assertEquals("+74950000012", text(main, R.id.tv_restaurant_phone));
        assertEquals("Тесто на Арбате", text(main, R.id.tv_main_toolbar_title));
    }

    @Test
    public void aRestaurantTappedInTheListOpensItsDetailsWhoseCallButtonDialsIt() {
        MainActivity main = openRestaurants(TestShop.startMain());
        RecyclerView list = main.findViewById(R.id.rv_restaurant_list);
        // The click goes to the content layout inside the row, not to the row's itemView.
        list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.layout_restaurant_list_item_content).performClick();
        TestShop.await(() -> main.getSupportFragmentManager().findFragmentByTag(RestaurantFragment.TAG) != null);
        assertEquals("Волна на Садовой", text(main, R.id.tv_restaurant_name));

        main.findViewById(R.id.btn_restaurant_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call permission is involved; the tel: URI
        // carries the restaurant's phone as is.
        assertEquals("tel:+74950000021", dial.getDataString());
    }

    /** A row scrolled onto a restaurant without a photo shows no logo left from the one before. */
    @Test
    public void aRowReboundToARestaurantWithoutPhotoShowsNoLogo() throws Exception {
        // Every organization gets a logo URL, and the restaurant at index 2 loses its photo, so
        // row 0 shows an image and position 2 has none.
        TestShop.useSeed(seed -> {
            JsonObject payload = seed.getAsJsonObject("organization_payload");
            for (JsonElement organization : payload.getAsJsonArray("organizations")) {
                organization.getAsJsonObject().addProperty("logo_medium_url", "{shop}/photos/restaurant.png");
            }
            payload.getAsJsonArray("restaurants").get(2).getAsJsonObject().remove("photo");
        });
        RecyclerView list = openRestaurants(TestShop.startMain()).findViewById(R.id.rv_restaurant_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView icon = row.itemView.findViewById(R.id.iv_restaurant_list_item_icon);
        // The row must first show a real bitmap, so that a leftover logo could be seen.
        TestShop.await(() -> icon.getDrawable() instanceof BitmapDrawable);

        // The same holder is bound again to position 2, as happens when a row is scrolled and
        // reused; its drawable must then be a BitmapDrawable whose bitmap is null.
        list.getAdapter().bindViewHolder(row, 2);
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    /** From the launch screen to the drawer's restaurants page, as a user goes. */
    private static MainActivity openRestaurants(MainActivity main) {
        // Waits until MainActivity has a fragment on screen, then opens the page by its localized
        // drawer title, and waits for the tabs fragment to be added.
        TestShop.await(() -> TestShop.current(main) != null);
        TestShop.openPage(main, main.getString(R.string.title_restaurants));
        TestShop.await(() -> main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAG) != null);
        return main;
    }

    /**
     * Reads the name in a list row. The row must be laid out, because
     * findViewHolderForAdapterPosition gives null for a row that is not on screen.
     */
    private static String rowName(RecyclerView list, int position) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.tv_restaurant_list_item_name);
    }
}
