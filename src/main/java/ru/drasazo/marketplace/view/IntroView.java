/*
 * Hosts an intro pager with back, forward and done buttons and keeps the buttons in step with the
 * page shown. Page selections go to the IntroViewModel, whose pager-position property drives
 * updateButtons. The arrow buttons move the pager one page. The done button, or an adapter with no
 * pages, tells the view model the intro is finished. setPagerAdapter must be called before
 * updateButtons can do anything.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.IntroViewModel;

public class IntroView extends FrameLayout {
    private static final String TAG = IntroView.class.getSimpleName();

    @BindView(R.id.iv_intro_back) ImageView ivBack;
    @BindView(R.id.iv_intro_forward) ImageView ivForward;
    @BindView(R.id.iv_intro_done) ImageView ivDone;
    @BindView(R.id.vp_intro_content) ViewPager vpContent;
    @BindView(R.id.layout_intro_smart_tab) SmartTabLayout layoutTabs;

    private IntroViewModel viewModel;
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    public IntroView(Context context) {
        super(context);
    }
    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public IntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Only page selection matters here, so the scroll callbacks are left empty; a selection is
        // passed on only when a view model is set.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageScrollStateChanged(int i) {}
            @Override
            public void onPageSelected(int position) {
                if (viewModel != null) {
                    viewModel.setPagerPosition(position);
                }
            }
        });
    }

    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        vpContent.setAdapter(adapter);
        // Ties the tab indicator to the pager, so this call must follow setAdapter.
        layoutTabs.setViewPager(vpContent);
    }

    public void setViewModel(IntroViewModel viewModel) {
        this.viewModel = viewModel;
        // Drops earlier subscriptions so that only the new view model drives the buttons.
        rxBinderUtil.clear();

        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getPagerPosition(), this::updateButtons);
        }
    }

    public void updateButtons(int currentPosition) {
        // Without an adapter there are no pages to check against, so nothing changes.
        if (vpContent.getAdapter() == null) return;
        int count = vpContent.getAdapter().getCount();

        // An adapter with no pages ends the intro straight away.
        if (count == 0) {
            viewModel.doneIntro();
            return;
        }

        // Positions outside the page range are ignored.
        if (currentPosition < 0 || currentPosition >= count) return;

        // The pre-decrement makes count the last index, which the next check also uses. With three
        // pages, page 2 shows done and hides forward, while page 1 shows forward.
        if (currentPosition == --count) {
            ivForward.setVisibility(View.GONE);
            ivDone.setVisibility(View.VISIBLE);
        } else {
            ivDone.setVisibility(View.GONE);
            ivForward.setVisibility(View.VISIBLE);
        }

        // Back is hidden on the first page and also on the last one, so with three pages it shows
        // only on page 1.
        if (currentPosition == 0 || currentPosition == count) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_intro_forward)
    public void forwardIntro() {
        // ViewPager clamps the index to its page range, so forward on the last page and back on
        // the first leave the page unchanged.
        vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
    }

    @OnClick(R.id.iv_intro_back)
    public void backIntro() {
        vpContent.setCurrentItem(vpContent.getCurrentItem() - 1);
    }

    @OnClick(R.id.iv_intro_done)
    public void doneIntro() {
        if (viewModel != null) {
            viewModel.doneIntro();
        }
    }

}
