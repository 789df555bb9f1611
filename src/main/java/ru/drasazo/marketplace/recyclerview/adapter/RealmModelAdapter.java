package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Holds the results of a Realm query for a RecyclerView adapter that reads its rows from here.
 * notifyDataSetChanged does nothing here; subclasses override it.
 */
public class RealmModelAdapter<T extends RealmObject> {

    /**
     * This field is final, so a new set of results needs a new RealmModelAdapter.
     */
    private final RealmResults<T> realmResults;

    /**
     * The context is not needed to read rows. The results are a snapshot that never changes, so
     * automaticUpdate has nothing to follow: newer results come in a new RealmModelAdapter.
     */
    public RealmModelAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.realmResults = realmResults;
    }

    public int getCount() {
        return realmResults.size();
    }

    public T getItem(int position) {
        // Valid positions run from 0 to getCount() - 1.
        return realmResults.get(position);
    }

    public void notifyDataSetChanged() {
    }
}
