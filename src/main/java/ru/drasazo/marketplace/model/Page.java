package ru.drasazo.marketplace.model;

import io.realm.RealmObject;

/**
 * Realm-persisted drawer page; a page whose name matches none of the app's own sections opens its
 * url in a web view.
 */
public class Page extends RealmObject {

    private long id;
    /**
     * The name is the drawer label, the key matched against the app's sections, and the web view's
     * title.
     */
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
