package ru.drasazo.marketplace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.ShopServer;
import butterknife.internal.DebouncingOnClickListener;
import io.realm.Realm;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.data.MenuStore;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PageStore;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.RealmManager;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.util.URL;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Starts the shop's backend stand-in once for the run and points the app at it; waits for work that
 * runs on io threads and comes back on the (paused) main looper; and the steps many tests take.
 */
public final class TestShop {

    /**
     * sServer lives for the whole run. sOther lives only until the next start(), which stops it.
     */
    private static ShopServer sServer;
    private static ShopServer sOther;
    /** An exception no code caught, on any thread: on a phone it ends the app. */
    private static final AtomicReference<Throwable> sCrash = new AtomicReference<>();

    private TestShop() {
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox, so each test starts with new ones
     * (and the app pointed at the running server), as a fresh process would.
     */
    public static void start() {
        // A finished test's screens stay subscribed: their debounce timers (a time step's cutlery PUT
        // 2 s on) and replies still on their way (a profile's user, saved to the store) would act on
        // this test's app. Their work ends and its last callbacks run here, before the app starts
        // afresh.
        Schedulers.shutdown();
        // Waits up to 5 s for each Rx thread to end, so the callbacks they post reach the main
        // looper before it is idled below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Rx(Io|Computation|NewThread)Scheduler-.*")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Runs those last callbacks now, while the old singletons are still set; reset() then
        // drops whatever they changed.
        ShadowLooper.idleMainLooper();
        // compareAndSet keeps only the first crash, so later errors it causes don't hide it. The
        // old crash is cleared after the handler is in place.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> sCrash.compareAndSet(null, error));
        sCrash.set(null);
        // Restarts the pools shut down above, so this test's io work can run.
        Schedulers.start();
        if (sOther != null) {
            sOther.stop();
            sOther = null;
        }
        // This run's server. useSeed points the app elsewhere until the next start().
        System.setProperty("marketplace.server", "http://127.0.0.1:" + server().port());
        // Robolectric gives each test a new application, so Realm is initialized again with it.
        Realm.init(RuntimeEnvironment.getApplication());
        // Clears toasts from an earlier test, so checks on the latest toast see only this test's.
        ShadowToast.reset();
        try {
            // ButterKnife re-enables clicks from a runnable on the main looper, which a finished test
            // may leave unrun.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null receiver.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        reset();
    }

    private static void reset() {
        // Nulls each static field whose type is its own class, so these singletons are built anew.
        // Other static fields keep their values.
        for (Class<?> type : new Class<?>[] {URL.class, NetworkApi.class, RealmManager.class,
                OrganizationStore.class, PageStore.class, UserStore.class, LaunchOptionsStore.class,
                BasketStore.class, MenuStore.class, OrderStore.class, PaymentStore.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /**
     * synchronized so that only one server is started for the whole run. Port 0 lets the system
     * pick a free port.
     */
    public static synchronized ShopServer server() {
        if (sServer == null) {
            try {
                sServer = ShopServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    /**
     * Starts a second server on the seed as edit changes it and points a fresh app at it, until the
     * next start().
     */
    public static ShopServer useSeed(Consumer<JsonObject> edit) throws IOException {
        // The default seed is read afresh on every call, so one call's edits never carry over to
        // the next.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ShopServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        Path path = Files.createTempFile("seed", ".json");
        // The temp seed file is removed when the JVM exits.
        path.toFile().deleteOnExit();
        Files.write(path, seed.toString().getBytes(StandardCharsets.UTF_8));
        sOther = ShopServer.start(0, path.toString());
        System.setProperty("marketplace.server", "http://127.0.0.1:" + sOther.port());
        // Drops the singletons built with the previous address.
        reset();
        return sOther;
    }

    /** Idles the main looper until the condition holds, for ten seconds at most; fails on a crash. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline of 10 s. A crash is checked before the time-out, so it is reported
        // in its place.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (sCrash.get() != null) {
                throw new AssertionError("the app crashed", sCrash.get());
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs what io threads posted to the paused main looper. The 5 ms sleep
            // gives those threads time to progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs anything posted along with the change that met the condition.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app run for the time given, idling the main looper. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Goes through await, so a crash during the wait still fails the test.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The first value of the observable; its error is thrown. */
    public static <T> T first(Observable<T> observable) {
        // Wrapping the value in an array tells a null value apart from "no answer yet", and tells
        // both apart from an error, since the one reference holds either.
        AtomicReference<Object> result = new AtomicReference<>();
        // first() turns an empty observable into a NoSuchElementException, so an observable that
        // completes without a value fails the test.
        observable.first().subscribe(value -> result.set(new Object[] {value}), result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            // Wrapped in an AssertionError so checked exceptions need no throws clause.
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    /** Runs LaunchActivity (with the intent that started it) and returns the intent it opens next. */
    public static Intent launch(Intent intent) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is kept the first
        // time it is non-null rather than asked for again.
        await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Start-up from LaunchActivity to the MainActivity it opens, showing its first page. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch(null)).setup().get();
        await(() -> current(main) != null);
        return main;
    }

    /** The screen in the activity's frame. */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps the drawer's page with this title. */
    public static void openPage(MainActivity main, String name) {
        ViewGroup menu = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.contentEquals(text(menu.getChildAt(i), R.id.nav_drawer_item_title))) {
                click(menu.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** Taps and lets the main looper run: ButterKnife ignores a second tap until it has. */
    public static void click(View view) {
        view.performClick();
        // The condition holds at once, so this only runs the main looper's final idle, which lets
        // ButterKnife re-enable clicks.
        await(() -> true);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at the position once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        await(() -> {
            list.measure(0, 0);
            // A fixed 1080×1920 layout, since nothing lays the list out here. A position that
            // doesn't fit in that area never gets a holder and times out.
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Registers a new phone with the server's SMS code, named unless name is null; returns the phone. */
    public static String register(String name) {
        // Nine random digits give a new phone, and so a new client, per call: nextInt 42 gives "+7
        // (9000000042)".
        String phone = "+7 (9" + String.format("%09d", new Random().nextInt(1000000000)) + ")";
        first(UserStore.get().createUser(phone));
        // The code comes from whichever server the app currently points at.
        first(UserStore.get().confirmCode((sOther != null ? sOther : server()).smsCode(phone)));
        if (name != null) {
            first(UserStore.get().setName(name));
        }
        return phone;
    }

    /** Registers a user who pays by card, whose stored token the server then no longer takes. */
    public static void registerWithRefusedToken(String name) {
        register(name);
        User user = UserStore.get().getUser();
        // Only the locally stored user changes; the server is not told.
        user.setToken("expired");
        RealmManager.get().saveOrUpdateUser(user);
        first(UserStore.get().setPaymentType("card"));
    }

    /** Selects the first organization's basket, as its menu does, and puts the dish in it. */
    public static void addToBasket(long dishId, long amount) {
        first(BasketStore.get().selectBasket(1));
        BasketItem item = new BasketItem();
        item.setDishId(dishId);
        item.setAmount(amount);
        first(BasketStore.get().postBasketItem(item));
        // a screen's fetch sent before the post may answer after it with the basket as it was, so
        // the cache is brought up to date first
        first(BasketStore.get().fetchBasket());
    }

    /** Orders one Pepperoni to the seed's delivery address through the app's basket store. */
    public static long placeOrder(String paymentMethod) {
        addToBasket(102, 1);
        Basket basket = new Basket();
        BasketAddress address = new BasketAddress();
        address.setAddress("Москва, Тверская улица, 7");
        basket.setBasketAddress(address);
        basket.setPaymentMethod(paymentMethod);
        first(BasketStore.get().putBasket(basket));
        return first(BasketStore.get().confirmBasket()).getId();
    }
}
