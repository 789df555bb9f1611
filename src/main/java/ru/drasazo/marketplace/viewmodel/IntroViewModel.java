/*
 * Holds intro pager state: the current page, replayed to late subscribers, and a finish event
 * where true means completed and false means closed. After subscribeToDataStoreInternal runs, a
 * true finish stores is_intro_done in the default shared preferences, while a false finish only
 * reaches onIntroFinished subscribers.
 */
package ru.drasazo.marketplace.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class IntroViewModel extends AbstractViewModel {

    public static final String TAG = "IntroViewModel";

    private BehaviorSubject<Integer> pagerPosition;
    private PublishSubject<Boolean> finishIntro;
    private Context mContext;

    public IntroViewModel(Context context) {
        // The pager starts on page 0.
        pagerPosition = BehaviorSubject.create(0);
        finishIntro = PublishSubject.create();
        this.mContext = context;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
        finishIntro.subscribe(isFinished -> {
            if (isFinished) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                // apply() saves asynchronously, so the flag is persisted without blocking the
                // caller.
                prefs.edit().putBoolean("is_intro_done", true).apply();
            }
        });
    }

    public void setPagerPosition(int position) {
        pagerPosition.onNext(position);
    }

    public Observable<Integer> getPagerPosition() {
        return pagerPosition;
    }

    public void doneIntro() {
        finishIntro.onNext(true);
    }

    public void closeIntro() {
        finishIntro.onNext(false);
    }

    public Observable<Boolean> onIntroFinished() {
        return finishIntro;
    }
}
