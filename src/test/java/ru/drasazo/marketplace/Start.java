package ru.drasazo.marketplace;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.view.NavMenuView;

/**
 * The host of the README's start command (not a test): starts the backend stand-in, boots the
 * program under Robolectric from LaunchActivity until MainActivity shows its first page, and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs the Robolectric test in-process. The exit code is 0 only if start() passed, so a failed
     * boot shows to the shell.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Must come first: it clears the app's singletons and points the app at the server.
        TestShop.start();
        System.out.println("backend stand-in on port " + TestShop.server().port());
        MainActivity main = TestShop.startMain();
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("title: " + ((TextView) main.findViewById(R.id.tv_main_toolbar_title)).getText());
        NavMenuView pages = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < pages.getChildCount(); i++) {
            System.out.println("drawer page: " + pages.getPage(i).getName());
        }
    }
}
