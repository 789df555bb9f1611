/*
 * Tracks which organization is current, and reads or fetches organization records. The starting id
 * is parsed from the organization_id string resource when the singleton is first created.
 * selectOrganization replaces it, and BasketStore reads it back through getOrganizationId.
 * Organization records live in RealmManager and are refreshed from NetworkApi on the main thread.
 */
package ru.drasazo.marketplace.data;

import android.util.Log;

import java.util.List;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.rx.FunctionResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class OrganizationStore {

    public static final String TAG = OrganizationStore.class.getSimpleName();

    private static OrganizationStore sInstance;

    private RealmManager realm = RealmManager.get();
    private NetworkApi networkApi = NetworkApi.get();
    private long currentOrganization;

    private OrganizationStore(long organizationId) {
        this.currentOrganization = organizationId;
    }

    synchronized public static OrganizationStore get() {
        if (sInstance == null) {
            // Long.valueOf throws NumberFormatException if the resource is not a whole number.
            long organizationId = Long.valueOf(MyApplication.getContext().getResources().getString(R.string.organization_id));
            sInstance = new OrganizationStore(organizationId);
        }
        return sInstance;
    }

    public Observable<FunctionResult> selectOrganization(long organizationId) {
        // The field changes at call time, before any subscription, so the id switches even when
        // the returned observable is never subscribed. It always reports success.
        currentOrganization = organizationId;
        return Observable.just(FunctionResult.success(true));
    }

    public long getOrganizationId() {
        return currentOrganization;
    }

    public Organization getOrganization() {
        Log.d(TAG, "getOrganization");
        // With exactly one stored organization, that one is returned whatever the current id;
        // otherwise it is looked up by the current id.
        if (RealmManager.get().getOrganizationsCount() == 1) {
            return RealmManager.get().getOrganization();
        } else {
            return RealmManager.get().getOrganizationById(currentOrganization);
        }
    }

    public List<Organization> getOrganizations() {
        Log.d(TAG, "getOrganizations");
        return RealmManager.get().getOrganizations();
    }

    public Observable<List<Organization>> fetchOrganizations() {
        Log.d(TAG, "fetchOrganization");
        return networkApi.fetchOrganizations().observeOn(AndroidSchedulers.mainThread()).map(organizations -> realm.saveOrUpdateOrganizations(organizations));
    }

    public boolean isMultiOrganization() {
        // True only when two or more organizations are stored.
        return RealmManager.get().getOrganizationsCount() > 1;
    }

}
