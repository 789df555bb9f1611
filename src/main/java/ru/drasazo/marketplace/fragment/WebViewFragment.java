/*
 * Shows one URL in a WebView and puts the page's title on the shared MainView bar. newInstance
 * stores the URL and title as fragment arguments, onAttach reads them back into fields, and
 * onCreateView loads the URL into a new WebView. A WebViewModel is created in onCreate, subscribed
 * once the view exists, unsubscribed when the view is destroyed and disposed in onDestroy.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.viewmodel.WebViewModel;

/**
 * A drawer page that is not one of the app's screens: its URL shown in a WebView under its name.
 */
public class WebViewFragment extends AbstractFragment {

    public static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * These keys are written by newInstance and read back in onAttach, so both places must use the
     * same constants.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";

    private String url;
    private String title;

    private WebViewModel viewModel;

    /**
     * Passes the values as arguments rather than constructor parameters because the framework
     * restores a fragment's arguments when it recreates the fragment.
     */
    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so url is ready when it is loaded. No bundle at all
        // throws, but a bundle that lacks a key leaves that field null.
        Bundle args = getArguments();
        if (args == null)
            throw new IllegalStateException("WebViewFragment requires url");
        url = args.getString(ARG_URL);
        title = args.getString(ARG_TITLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One view model per fragment instance; it lives until onDestroy, across any view
        // recreation.
        viewModel = new WebViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        WebView webView = view.findViewById(R.id.web_view);
        // Links open inside the page instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Runs on every view creation, so coming back from the back stack reloads the page from
        // the URL.
        webView.loadUrl(url);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unsubscribe in onDestroyView.
        viewModel.subscribeToDataStore();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainView baseView = getBaseView();
        // The title comes straight from the arguments, so a null title passes null to setTitle.
        baseView.setTitle(title);
        baseView.setBasketVisible(false);
        baseView.setDrawerIndicatorEnabled(true);
        baseView.setDrawerEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulled after disposal, so the view model is not used again once the fragment is
        // destroyed.
        viewModel.dispose();
        viewModel = null;
    }
}
