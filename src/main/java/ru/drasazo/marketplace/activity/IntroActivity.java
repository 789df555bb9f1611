/*
 * Hosts a pager of intro images, with one IntroItemFragment for each drawable in PAGES, driven by
 * an IntroViewModel. The view model's onIntroFinished signal is the only path to the activity's
 * result. Back does not close the screen itself; it asks the view model to close, so that same
 * signal sets the result. The data store subscription spans start to stop, and the view binding
 * spans resume to pause.
 */
package ru.drasazo.marketplace.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.fragment.IntroItemFragment;
import ru.drasazo.marketplace.view.IntroView;
import ru.drasazo.marketplace.viewmodel.IntroViewModel;

/**
 * Intro pages shown before the first start. Done returns RESULT_OK (the view model stores
 * "is_intro_done"); leaving with Back returns RESULT_CANCELED.
 */
public class IntroActivity extends AppCompatActivity {
    public static final String TAG = IntroActivity.class.getSimpleName();

    /**
     * The array's order is the page order, and its length is the page count.
     */
    private static final int[] PAGES = {
            R.drawable.intro_page_1,
            R.drawable.intro_page_2,
            R.drawable.intro_page_3
    };

    private IntroView introView;

    private IntroViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        introView = findViewById(R.id.intro_view_activity);

        viewModel = new IntroViewModel(this);
        viewModel.onIntroFinished().subscribe(isFinished -> {
            // true gives RESULT_OK and false gives RESULT_CANCELED; in both cases the activity
            // closes.
            setResult(isFinished ? RESULT_OK : RESULT_CANCELED);
            finish();
        });

        // The adapter is set before the view model, so the first page position finds the pages.
        introView.setPagerAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The position maps straight to an index in PAGES; for example, position 2 gives
                // the third drawable.
                return IntroItemFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.subscribeToDataStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        introView.setViewModel(viewModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        introView.setViewModel(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.unsubscribeFromDataStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.dispose();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; closing waits for the
        // view model's signal.
        viewModel.closeIntro();
    }
}
