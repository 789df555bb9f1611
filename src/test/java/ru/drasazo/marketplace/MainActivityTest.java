/*
 * Robolectric tests that boot the shop through TestShop and drive MainActivity as a user would, by
 * clicking drawer rows, list rows and toolbar buttons. Each test runs TestShop.start in setUp and
 * then TestShop.startMain. After each click, awaitScreen waits until the expected fragment is
 * resumed and then checks the toolbar title. The tests cover the order of the drawer pages and the
 * screen each page opens, when the basket button is shown, and the profile popup menu whose exit
 * action unregisters the user.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.BasketFragment;
import ru.drasazo.marketplace.fragment.MenuFragment;
import ru.drasazo.marketplace.fragment.OrderListFragment;
import ru.drasazo.marketplace.fragment.OrganizationListFragment;
import ru.drasazo.marketplace.fragment.ProfileFragment;
import ru.drasazo.marketplace.fragment.RegistrationPreviewFragment;
import ru.drasazo.marketplace.fragment.TabsFragment;
import ru.drasazo.marketplace.fragment.WebViewFragment;
import ru.drasazo.marketplace.view.NavMenuView;

/**
 * MainActivity after start-up: the drawer's pages and their screens, the basket button and the
 * popup menu of a MenuContainer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from the state TestShop.start sets up before
        // startMain is called.
        TestShop.start();
    }

    @Test
    public void drawerListsThePayloadPagesAndOpensEach() {
        MainActivity main = TestShop.startMain();
        NavMenuView pages = main.findViewById(R.id.nav_menu_view);
        List<String> names = new ArrayList<>();
        // Reads each drawer child's page by index, so the assertion fixes both which pages exist
        // and their order; choose clicks by these same indices.
        for (int i = 0; i < pages.getChildCount(); i++) {
            names.add(pages.getPage(i).getName());
        }
        assertEquals(Arrays.asList("Меню", "История заказов", "Профиль", "Рестораны", "О доставке"), names);
        // the first page is the start screen; two organizations give their list
        awaitScreen(main, OrganizationListFragment.class, "Меню");

        // Pages are chosen by drawer position: 1 is order history, 2 the profile, 3 the tabs page,
        // 4 the web page, and 0 the start page again.
        choose(main, 1);
        awaitScreen(main, OrderListFragment.class, "История заказов");
        choose(main, 2);
        // No user is registered in this test, so the profile page shows the registration preview
        // and the toolbar carries the registration title, not the page name.
        awaitScreen(main, RegistrationPreviewFragment.class, main.getString(R.string.registration_title));
        choose(main, 3);
        awaitScreen(main, TabsFragment.class, "Рестораны");
        choose(main, 4);
        Fragment web = awaitScreen(main, WebViewFragment.class, "О доставке");
        // Robolectric's WebView shadow records the last URL the fragment asked to load, which must
        // be the delivery page from the payload.
        assertEquals("https://shop.example/delivery",
                shadowOf((WebView) web.requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
        // Reopening index 0 checks that the start page can be shown again after the other pages.
        choose(main, 0);
        awaitScreen(main, OrganizationListFragment.class, "Меню");
    }

    @Test
    public void basketButtonShowsOnTheMenuAndOpensTheBasket() {
        MainActivity main = TestShop.startMain();
        View basketButton = main.findViewById(R.id.action_basket);
        awaitScreen(main, OrganizationListFragment.class, "Меню");
        // The organization list hides the basket button; the following steps show that it appears
        // only once a menu screen is current.
        assertFalse(basketButton.isShown());

        RecyclerView organizations = main.findViewById(R.id.rv_restaurant_list);
        // RecyclerView rows exist only after a layout pass, so the test waits for a first child
        // before clicking it.
        TestShop.await(() -> organizations.getChildCount() > 0);
        organizations.getChildAt(0).performClick();
        awaitScreen(main, MenuFragment.class, "Меню");
        assertTrue(basketButton.isShown());
        // the button shows the organization's basket once it is loaded
        TextView count = main.findViewById(R.id.action_basket_text);
        // Non-empty count text marks the organization's basket as loaded before the button is
        // clicked.
        TestShop.await(() -> count.getText().length() > 0);

        basketButton.performClick();
        awaitScreen(main, BasketFragment.class, main.getString(R.string.title_basket));
        // The basket screen hides the same toolbar button again.
        assertFalse(basketButton.isShown());
    }

    @Test
    public void profilePopupMenuRunsTheProfileActions() {
        MainActivity main = TestShop.startMain();
        // Registering first makes the profile page open ProfileFragment rather than the
        // registration preview that the drawer test sees.
        TestShop.register(null);
        View popupButton = main.findViewById(R.id.action_popup_menu);
        // The popup button is hidden until a screen that uses it is current.
        assertFalse(popupButton.isShown());

        choose(main, 2);
        awaitScreen(main, ProfileFragment.class, "Профиль");
        assertTrue(popupButton.isShown());
        popupButton.performClick();
        // The popup is shown through the main looper, so the looper is idled before Robolectric is
        // asked for the latest popup menu.
        ShadowLooper.idleMainLooper();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The exit action is expected as item 1 of the popup menu.
        assertEquals(main.getString(R.string.profile_exit), popup.getMenu().getItem(1).getTitle().toString());

        // Calling the recorded listener with the exit item runs the action without clicking a view
        // inside the popup window.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_exit));
        awaitScreen(main, RegistrationPreviewFragment.class, main.getString(R.string.registration_title));
        // Exit clears the registration, so the profile page falls back to the registration preview
        // and the popup button hides.
        assertFalse(UserStore.get().isRegistered());
        assertFalse(popupButton.isShown());
    }

    /**
     * Clicks the drawer row at the given index, using the page order asserted in the first test.
     */
    private static void choose(MainActivity main, int position) {
        NavMenuView pages = main.findViewById(R.id.nav_menu_view);
        pages.getChildAt(position).performClick();
    }

    /** Waits until the screen of the given class is resumed in the frame and checks the title. */
    private static Fragment awaitScreen(MainActivity main, Class<? extends Fragment> type, String title) {
        // A one-element array lets the lambda passed to await hand back the fragment it found,
        // since a lambda cannot assign a local variable.
        Fragment[] shown = new Fragment[1];
        TestShop.await(() -> {
            shown[0] = TestShop.current(main);
            // Both checks are needed: a fragment can already be current before it is resumed, and
            // the toolbar title is read only after that point.
            return type.isInstance(shown[0]) && shown[0].isResumed();
        });
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_main_toolbar_title)).getText().toString());
        return shown[0];
    }
}
