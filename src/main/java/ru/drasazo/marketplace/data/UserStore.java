/*
 * Holds the app's single user session. The current user sits in a BehaviorSubject seeded from
 * Realm, so subscribers get the latest user, or null, at once and on every change. Network calls
 * through NetworkApi register a phone, confirm a code, rename the user or refresh them, and each
 * result is saved through RealmManager before it is pushed to the subject. The mEnabled flag, set
 * through setEnabled, gates the calls that change the account, and turning it off logs out the
 * stored user. createUser must come before confirmCode and setName, since those read the token of
 * the stored user.
 */
package ru.drasazo.marketplace.data;

import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.rx.FunctionResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public final class UserStore {
    private static UserStore sInstance;
    /**
     * Emits null when no user is stored or after exit(); getUserObservable exposes it directly.
     */
    private BehaviorSubject<User> mUser = BehaviorSubject.create();
    private boolean mEnabled;
    private boolean isCloudPaymentEnabled;

    private UserStore() {
        mUser.onNext(RealmManager.get().getUser());
    }

    public static synchronized UserStore get() {
        if (sInstance == null) {
            sInstance = new UserStore();
        }
        return sInstance;
    }

    public Observable<FunctionResult> createUser(String phone) {
        // A blank phone returns success(false) before the enabled check, so this path never
        // throws.
        if (phone == null || phone.trim().isEmpty()) {
            return Observable.just(FunctionResult.success(false))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        if (!mEnabled) {
            throw new IllegalStateException("Creating of the user is not allowed");
        }

        return NetworkApi.get()
                .registerPhone(phone)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(user -> {
            RealmManager.get().clearUsers();
            User savedUser = RealmManager.get().replaceUser(user);
            mUser.onNext(savedUser);
            return Observable.just(FunctionResult.success(true));
        })
        .doOnError(Throwable::printStackTrace);
    }

    public Observable<User> confirmCode(String code) {
        if (!mEnabled) {
            throw new IllegalStateException("Creating of the user is not allowed");
        }

        return NetworkApi.get()
                .confirmCode(code, getUser().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .map(userResult -> {
                    // Replaces the stored user, so the confirmed account is the only row.
                    User user = RealmManager.get().replaceUser(userResult);
                    mUser.onNext(user);
                    return user;
                })
                .doOnError(Throwable::printStackTrace);
    }

    public Observable<User> setName(String name) {
        if (!mEnabled) {
            throw new IllegalStateException("Changing of the user is not allowed");
        }

        return NetworkApi.get()
                .setUserName(name, getUser().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .map(userResult -> {
                    User user = RealmManager.get().saveOrUpdateUser(userResult);
                    mUser.onNext(user);
                    return user;
                })
                .doOnError(Throwable::printStackTrace);
    }

    /**
     * The choice is stored locally only, with no network call; if no user is stored, null is
     * emitted.
     */
    public Observable<FunctionResult> setPaymentType(String paymentType) {
        User user = RealmManager.get().setPaymentType(paymentType);
        mUser.onNext(user);

        return Observable.just(FunctionResult.success(true));
    }

    public boolean isRegistered() {
        User user = getUser();
        return user != null && user.isActive();
    }

    public Observable<User> getUserObservable() {
        return mUser;
    }

    public Observable<User> fetchUser() {
        User user = getUser();
        if (user == null) {
            // With no stored user there is no token, so this emits null instead of calling the
            // network.
            return Observable.just(null);
        }
        String token = user.getToken();

        return NetworkApi.get()
                .getUser(token)
                .map(userResult -> {
                    // the payment method is kept locally only
                    userResult.setPaymentMethod(user.getPaymentMethod());
                    User savedUser = RealmManager.get().saveOrUpdateUser(userResult);
                    mUser.onNext(savedUser);
                    return savedUser;
                })
                .doOnError(Throwable::printStackTrace);
    }

    public User getUser() {
        return RealmManager.get().getUser();
    }

    public Observable<FunctionResult> exit() {

        RealmManager.get().clearUsers();
        mUser.onNext(null);

        return Observable.just(FunctionResult.success(true));
    }

    public Observable<FunctionResult> setEnabled(boolean enabled) {
        mEnabled = enabled;

        User user = RealmManager.get().getUser();
        // Disabling while a user is stored logs them out, clearing Realm and emitting null;
        // enabling changes nothing else.
        if (!mEnabled && user != null) {
            exit();
        }

        return Observable.just(FunctionResult.success(true));
    }

    public void setCloudPaymentEnabled(boolean enabled) {
        isCloudPaymentEnabled = enabled;
    }

    public void createDefaultUser() {
        throw new UnsupportedOperationException("This method is disabled");
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isCloudPaymentEnabled() {
        return isCloudPaymentEnabled;
    }
}
