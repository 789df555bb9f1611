package ru.drasazo.marketplace.fragment;

import androidx.fragment.app.Fragment;

import ru.drasazo.marketplace.activity.BaseView;

/**
 * Base of the app's fragments: the hosting activity is their BaseView.
 */
public abstract class AbstractFragment extends Fragment {

    /**
     * The tag BaseView.goTo adds the fragment under; null for fragments that are not opened
     * through goTo.
     */
    public String getNavigationTag() {
        return null;
    }

    /**
     * Null before onAttach and after onDetach; throws ClassCastException if the host activity does
     * not implement BaseView.
     */
    protected BaseView getBaseView() {
        return (BaseView) getActivity();
    }
}
