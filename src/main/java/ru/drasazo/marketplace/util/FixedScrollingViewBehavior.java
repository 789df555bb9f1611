/*
 * Measures a MATCH_PARENT scrolling view placed below an AppBarLayout in a CoordinatorLayout, so
 * that the view is tall enough to fill the space once the app bar has scrolled away. Other
 * children, and cases with no laid-out AppBarLayout among the child's dependencies, return false
 * so that the CoordinatorLayout measures them itself.
 */
package ru.drasazo.marketplace.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public FixedScrollingViewBehavior() {
        super();
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {

            List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                return false;
            }

            final AppBarLayout appBarLayout = findFirstAppBarLayout(dependencies);
            if (appBarLayout != null && ViewCompat.isLaidOut(appBarLayout)) {
                // Copies fitsSystemWindows from the app bar so the child gets the same window
                // inset handling.
                if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                // The height the parent is measured at now; an unspecified spec carries none, so
                // the parent's current height stands in.
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                // The full height minus the app bar, plus the part of the app bar that can scroll
                // off, capped at the space not yet used. With 1000 available, an app bar measured
                // at 300, a scroll range of 200 and heightUsed 0, this gives 1000 − 300 + 200 =
                // 900.
                final int height = availableHeight - appBarLayout.getMeasuredHeight()
                        + Math.min(appBarLayout.getTotalScrollRange(), availableHeight - heightUsed);

                // Now measure the scrolling view with the correct height
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
                        heightUsed);

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first AppBarLayout in list order, or null if there is none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        for (int i = 0, z = views.size(); i < z; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

}
