/*
 * Wraps the app's default Realm database in one shared object. It reads and writes the marketplace
 * catalog (organizations, restaurants, categories, dishes and delivery zones), plus orders, pages
 * and the signed-in user. Each method opens the thread's default Realm itself. Most read methods
 * return live managed results tied to the calling thread. getOrder and the user methods instead
 * return detached copies and close their instance. Writes run inside one transaction each, and the
 * synchronized ones are serialized on this singleton. RestaurantStore and UserStore reach it
 * through get().
 */
package ru.drasazo.marketplace.data;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.DeliveryZone;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.Option;
import ru.drasazo.marketplace.model.OptionItem;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.model.User;

public class RealmManager {

    private static final String TAG = RealmManager.class.getSimpleName();

    /**
     * Created lazily by get(); the constructor is private, so every caller shares this one object.
     */
    private  static RealmManager mInstance;

    private RealmManager() {}

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public static synchronized RealmManager get(){
        if (mInstance == null){
            mInstance = new RealmManager();
        }
        return mInstance;
    }

    //Dish
    public Dish getDishById(long id) {
        Log.d(TAG, "getDishById "+ id);
        // The returned Dish stays managed by this Realm, so it is only usable on the calling
        // thread while that instance is open; an unknown id gives null.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Dish> realmQuery = realm.where(Dish.class);
        realmQuery.equalTo("id", id);
        return realmQuery.findFirst();
    }

    public List<Dish> getDishes(long categoryId) {
        Log.d(TAG, "getDishes "+ categoryId);
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Dish> realmQuery = realm.where(Dish.class);
        realmQuery.equalTo("categoryId", categoryId);
        // Sorted ascending by menuOrder; a category with no dishes yields an empty list, not null.
        return realmQuery.findAll().sort("menuOrder");
    }

    //Category
    public Category getCategoryById(long id) {
        return getCategoryById(id, false);
    }

    public Category getCategoryById(long id, boolean detach) {
        Log.d(TAG, "getCategoryById "+ id);
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Category> realmQuery = realm.where(Category.class);
        realmQuery.equalTo("id", id);
        Category result = realmQuery.findFirst();
        // With detach set, a found category is copied out of Realm so it can be edited or kept
        // after the instance closes; a missing id gives null either way, e.g. getCategoryById(5,
        // true) with no id 5 skips copyFromRealm and returns null.
        return detach && result != null? realm.copyFromRealm(result) : result;
    }

    public List<Category> getAllCategories() {
        Log.d(TAG, "getAllCategories");
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Category.class)
                .findAll()
                .sort("menuOrder");
    }

    public List<Category> getCategoriesByOrganizationId(long id) {
        Log.d(TAG, "getCategoriesByOrganizationId");
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Category> realmQuery = realm.where(Category.class);
        realmQuery.equalTo("organizationId", id);
        return realmQuery.findAll().sort("menuOrder");
    }

    //Organization
    public synchronized List<Organization> saveOrUpdateOrganizations(List<Organization> organizations){
        // A null or empty list leaves the stored catalog untouched and returns what is already
        // there, so an empty download does not wipe it.
        if (organizations == null || organizations.size() == 0) {
            Log.d(TAG, "saveOrUpdateOrganizations failed. List of organizations is null");
            return getOrganizations();
        }

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every catalog type is wiped before the insert, so records absent from the new list do
        // not linger; doing both in one transaction means readers see either the old catalog or
        // the new one. Users, orders and pages are not touched.
        realm.delete(OptionItem.class);
        realm.delete(Option.class);
        realm.delete(Dish.class);
        realm.delete(Category.class);
        realm.delete(Restaurant.class);
        realm.delete(Organization.class);
        realm.delete(DeliveryZone.class);
        // Returns the managed copies of the saved organizations, bound to this thread's Realm.
        List<Organization> result = realm.copyToRealmOrUpdate(organizations);
        realm.commitTransaction();
        Log.d(TAG, "saveOrUpdateOrganizations successful");
        return result;
    }

    public List<Organization> getOrganizations() {
        Log.d(TAG, "getOrganization");
        return Realm.getDefaultInstance()
                .where(Organization.class)
                .findAll();
    }

    public long getOrganizationsCount() {
        Log.d(TAG, "getOrganizationsCount");
        Realm realm = Realm.getDefaultInstance();
        long count = realm
                .where(Organization.class)
                .count();
        // Closing here is possible because only the primitive count leaves the method.
        realm.close();
        return count;
    }

    /**
     * Returns the first stored organization in Realm's own order, or null when none is stored.
     */
    public Organization getOrganization() {
        Log.d(TAG, "getOrganization");
        return Realm.getDefaultInstance()
                .where(Organization.class)
                .findFirst();
    }

    public Organization getOrganizationById(long id) {
        Log.d(TAG, "getOrganization");
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Organization> query = realm.where(Organization.class);
        query.equalTo("id", id);
        return query.findFirst();
    }

    //Restaurants
    public Restaurant getRestaurantById(long id) {
        Log.d(TAG, String.format("getRestaurantById: %d", id));
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Restaurant> realmQuery = realm.where(Restaurant.class);
        realmQuery.equalTo("id", id);
        return realmQuery.findFirst();
    }

    public RealmResults<Restaurant> getAllRestaurants() {
        Log.d(TAG, "getAllRestaurants");
        return Realm.getDefaultInstance()
                .where(Restaurant.class).findAll();
    }

    // Restaurants of the organization that have a takeaway delivery zone
    public List<Restaurant> getTakeawayRestaurants(long organizationId) {
        Log.d(TAG, "getTakeawayRestaurants");
        Realm realm = Realm.getDefaultInstance();
        // Starts from the takeaway zones and keeps only those whose restaurant exists and belongs
        // to organizationId; a restaurant with two takeaway zones is added twice, once per zone.
        RealmQuery<DeliveryZone> realmQuery = realm.where(DeliveryZone.class);
        realmQuery.equalTo("takeaway", true);
        RealmResults<DeliveryZone> result = realmQuery.findAll();
        RealmList<Restaurant> restaurants = new RealmList<>();
        for (DeliveryZone deliveryZone : result) {
            long restaurantId = deliveryZone.getRestaurantId();
            RealmQuery<Restaurant> restaurantQuery = realm.where(Restaurant.class);
            restaurantQuery.equalTo("id", restaurantId);
            restaurantQuery.equalTo("organizationId", organizationId);
            Restaurant restaurant = restaurantQuery.findFirst();
            if (restaurant != null) {
                restaurant.setDeliveryZoneId(Long.parseLong(deliveryZone.getId()));
                restaurants.add(restaurant);
            }
        }
        // A RealmList built with new is unmanaged; it only holds the managed restaurants found
        // above.
        return restaurants;
    }

    public Order getOrder(Long id) {
        Log.d(TAG, String.format("getOrder: %d", id));
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Order> realmQuery = realm.where(Order.class);
        realmQuery.equalTo("id", id);
        Order order = realmQuery.findFirst();
        if (order != null)
            order = realm.copyFromRealm(order);

        realm.close();
        return order;
    }

    public synchronized Order saveOrUpdateOrder(Order order) {
        Log.d(TAG, "saveOrUpdateOrder: "+ order.getId());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Inserts or overwrites by primary key and returns the managed version, which stays bound
        // to this thread's Realm.
        order = realm.copyToRealmOrUpdate(order);
        realm.commitTransaction();
        return order;
    }

    public synchronized RealmResults<Order> saveOrUpdateOrders(List<Order> orders) {
        Log.d(TAG, String.format("saveOrUpdateOrders: orders length = %d", orders.size()));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(orders);
        realm.commitTransaction();
        // Returns every stored order, newest first, not just the ones passed in.
        return getAllOrders();
    }

    public RealmResults<Order> getAllOrders() {
        Log.d(TAG, "getAllOrders");
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Order.class)
                .findAll()
                .sort("createdAt", Sort.DESCENDING);
    }

    public synchronized RealmResults<Page> saveOrUpdatePages(List<Page> pages) {
        Log.d(TAG, String.format("saveOrUpdatePages: pages length = %d", pages.size()));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(pages);
        realm.commitTransaction();
        // Returns every stored page, including pages not in this batch, because pages are upserted
        // here and never deleted.
        return getAllPages();
    }

    public RealmResults<Page> getAllPages() {
        Log.d(TAG, "getAllPages");
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Page.class).findAll();

    }

    public synchronized User replaceUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clearing first leaves at most one User row, even when the new user's primary key differs
        // from the old one.
        realm.delete(User.class);
        user = realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        // The detached copy is taken before closing, so callers can keep it and pass it across
        // threads.
        user = realm.copyFromRealm(user);
        realm.close();
        return user;
    }

    public synchronized User saveOrUpdateUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        user = realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        user = realm.copyFromRealm(user);
        realm.close();
        return user;
    }

    public void clearUsers(){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
        realm.close();
    }

    public User getUser() {
        Realm realm = Realm.getDefaultInstance();
        // refresh() brings this instance up to date with commits made on other threads before
        // reading.
        realm.refresh();
        // Only the first User is read; replaceUser keeps the table to a single row.
        User user = realm.where(User.class).findFirst();
        if (user != null)
            user = realm.copyFromRealm(user);

        realm.close();
        return user;
    }

    public User setPaymentType(String paymentType) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The stored user is changed inside the transaction; with no user, the commit writes
        // nothing and null is returned.
        User user = realm.where(User.class).findFirst();
        if (user != null) {
            user.setPaymentMethod(paymentType);
        }
        realm.commitTransaction();
        if (user != null)
            user = realm.copyFromRealm(user);

        realm.close();
        return user;
    }
}
