/*
 * Builds the base addresses of the shop's servers from one lazily created instance. The
 * organization host embeds the configured organization id or a given one. The marketplace.server
 * property, when set, replaces every address.
 */
package ru.drasazo.marketplace.util;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;

public class URL {

    private static URL mInstance;

    public final String mOrganizationId = MyApplication.getContext().getResources().getString(R.string.organization_id);

    /**
     * The shop's server from the system property "marketplace.server" (e.g. http://127.0.0.1:8080):
     * when set, it stands for every host below.
     */
    private final String mServer = System.getProperty("marketplace.server");

    private URL() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; that first call reads
     * the organization id from resources.
     */
    public synchronized static URL get() {
        if (mInstance == null) {
            mInstance = new URL();
        }

        return mInstance;
    }

    public String host() {
        return server(String.format("https://%s.shop.example", mOrganizationId));
    }

    public String host(long organizationId) {
        return server(String.format("https://%s.shop.example", organizationId));
    }

    public String rootHost() {
        return server("https://shop.example");
    }

    private String server(String host) {
        return mServer != null ? mServer : host;
    }

}
