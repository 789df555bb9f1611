package ru.drasazo.marketplace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.fragment.AbstractFragment;

/**
 * An activity whose screens are fragments in R.id.frame_layout, with the toolbar's up button going
 * back: the navigation PaymentActivity and RegistrationActivity share.
 */
public abstract class FragmentHostActivity extends AppCompatActivity implements BaseView {

    /**
     * Makes the layout's toolbar the action bar, with an up button.
     */
    protected void setToolbar(int toolbarId) {
        // The toolbar is looked up in the content view, so subclasses call setContentView first.
        setSupportActionBar(findViewById(toolbarId));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as Back. Returning true marks the event as handled.
        goBack();
        return true;
    }

    @Override
    public void goTo(AbstractFragment fragment) {
        goTo(fragment, false);
    }

    /**
     * resetFragment clears the back stack and makes the fragment the root; otherwise Back returns
     * to the previous fragment, and Back on the root closes the screen.
     */
    @Override
    public void goTo(AbstractFragment fragment, boolean resetFragment) {
        // Hides the keyboard so it does not stay open over the next screen.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (resetFragment) {
            // Pops every entry, the first one included, so the new fragment has nothing behind it.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Order is enter, exit, popEnter, popExit, so going back slides the other way.
        ft.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        if (!resetFragment) {
            // Without a back stack entry the replace is final, and Back then finishes the
            // activity.
            ft.addToBackStack(null);
        }
        ft.replace(R.id.frame_layout, fragment, fragment.getNavigationTag());
        // commit runs later on the main thread, and it throws if called after the activity's state
        // was saved.
        ft.commit();
    }

    @Override
    public void goTo(Class<? extends Activity> activityClass, Bundle extras) {
        Intent activityIntent = new Intent(this, activityClass);
        if (extras != null) {
            activityIntent.putExtras(extras);
        }
        startActivity(activityIntent);
    }

    @Override
    public void goBack() {
        // Goes through onBackPressed, so the back stack pops first and the activity closes only
        // from the root.
        onBackPressed();
    }
}
