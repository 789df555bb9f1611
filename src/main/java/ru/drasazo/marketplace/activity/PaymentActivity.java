/*
 * Sets up the payment layout and its toolbar, then shows PaymentFragment as the root screen with
 * no back stack beneath it.
 */
package ru.drasazo.marketplace.activity;

import android.os.Bundle;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.fragment.PaymentFragment;

/**
 * The user's payment methods (PaymentFragment), and adding a card from there.
 */
public class PaymentActivity extends FragmentHostActivity {
    public static final String TAG = PaymentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        setToolbar(R.id.payment_toolbar);

        // After a restore, the fragment manager already holds the fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            goTo(new PaymentFragment(), true);
        }
    }
}
