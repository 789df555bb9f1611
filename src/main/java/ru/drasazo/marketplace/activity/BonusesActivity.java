/*
 * Loads the registered user's bonus log from the server, using the token of UserStore's user, and
 * shows it as HTML in a web view. The spinner is hidden whatever the outcome, and a failure shows
 * a network error toast. The request's Subscription is kept so that onDestroy can drop it.
 */
package ru.drasazo.marketplace.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.network.NetworkApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The registered user's bonus log: the page the server gives for the user's token.
 */
public class BonusesActivity extends AppCompatActivity {
    public static final String TAG = BonusesActivity.class.getSimpleName();

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuses);

        Toolbar toolbar = findViewById(R.id.bonuses_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view_bonuses);
        ProgressBar progressBar = findViewById(R.id.pb_bonuses);

        // observeOn moves both handlers to the main thread, which they need because they change
        // the views.
        subscription = NetworkApi.get().getBonusesLog(UserStore.get().getUser().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> {
                    progressBar.setVisibility(View.GONE);
                    // With a null base URL the HTML is loaded with about:blank as its base, so
                    // relative links in it have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, log, "text/html", "UTF-8", null);
                }, error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from touching the views of a destroyed activity.
        subscription.unsubscribe();
    }
}
