/*
 * Shows the navigation drawer header for the current organization. Two view model properties drive
 * it: the organization fills the name and about texts, and the multi-organization flag chooses
 * which of two header layouts is visible. The bound views come from ButterKnife.bind in
 * onFinishInflate, so setViewModel is expected after inflation.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.androidquery.AQuery;

import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.NavigationDrawerViewModel;

public class NavigationDrawerView extends ScrollView {
    private static final String TAG = NavigationDrawerView.class.getSimpleName();
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private NavigationDrawerViewModel viewModel;
    private AQuery aQuery = new AQuery(getContext());

    TextView tvOrganizationName;
    TextView tvOrganizationAbout;
    LinearLayout mSingleOrganization;
    LinearLayout mMultipleOrganization;

    public NavigationDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavigationDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationDrawerView(Context context) {
        super(context);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setViewModel(NavigationDrawerViewModel viewModel) {
        this.viewModel = viewModel;
        // Old bindings are dropped before the new model's properties are bound; a null model
        // leaves the header with whatever it last showed.
        rxBinderUtil.clear();
        if(this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getOrganization(), this::setOrganization);
            rxBinderUtil.bindProperty(this.viewModel.isMultiOrganization(), this::initView);
        }
    }

    /**
     * Exactly one layout is visible at a time: true shows the multiple-organization header and
     * hides the single one, and false does the reverse.
     */
    public void initView(boolean isMulti) {
        mSingleOrganization.setVisibility(isMulti ? View.GONE : View.VISIBLE);
        mMultipleOrganization.setVisibility(isMulti ? View.VISIBLE : View.GONE);
    }

    public void setOrganization(final Organization organization) {
        // A null or invalid organization is ignored, so the name and about texts keep their
        // previous values rather than being cleared.
        if(organization != null && organization.isValid()) {
            tvOrganizationName.setText(organization.getName());
            tvOrganizationAbout.setText(organization.getAbout());
        }
    }

}
