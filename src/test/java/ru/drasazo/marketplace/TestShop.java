package ru.drasazo.marketplace;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.ShopServer;
import butterknife.internal.DebouncingOnClickListener;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.data.MenuStore;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PageStore;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.RealmManager;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.util.URL;
import rx.Observable;

/**
 * Starts the shop's backend stand-in once for the run and points the app at it; waits for work that
 * runs on io threads and comes back on the (paused) main looper.
 */
public final class TestShop {

    private static ShopServer sServer;

    private TestShop() {
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox, so each test starts with new ones
     * (and the app pointed at the running server), as a fresh process would.
     */
    public static void start() {
        server();
        try {
            // ButterKnife re-enables clicks from a runnable on the main looper, which a finished test
            // may leave unrun.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    public static synchronized ShopServer server() {
        if (sServer == null) {
            try {
                sServer = ShopServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("marketplace.server", "http://127.0.0.1:" + sServer.port());
        }
        return sServer;
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first value of the observable; its error is thrown. */
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.first().subscribe(value -> result.set(new Object[] {value}), result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) ((Object[]) result.get())[0];
        return value;
    }
}
