/*
 * Builds a vertical navigation menu one row at a time, using either an icon row or a text-only
 * subitem. Each added Page is stored in mItems in the same order as the child views, so getPage(i)
 * returns the page of the i-th row. A click on a row bolds that row's title through selectItem and
 * then reports the page and its position to the listener. The click handlers call the listener
 * without checking it, so setOnNavClickListener is expected before the first click.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Page;

public class NavMenuView extends LinearLayout {

    /**
     * This list runs parallel to the child views. Index i of both refers to the same page only
     * while children are added solely through addItem.
     */
    private List<Page> mItems = new ArrayList<>();
    private OnNavClickListener mOnClickListener;

    public NavMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavMenuView(Context context) {
        super(context);
    }

    /**
     * The row is inflated with attachToRoot false and then added with addView, so it is appended
     * after all existing rows.
     */
    public void addItem(final Page page, Integer iconRes) {
        mItems.add(page);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_item, this, false);
        ImageView icon = view.findViewById(R.id.nav_drawer_item_icon);
        icon.setImageResource(iconRes);
        TextView text = view.findViewById(R.id.nav_drawer_item_title);
        text.setText(page.getName());

        this.addView(view);

        view.setOnClickListener(view1 -> {
            // The position is looked up when the click happens rather than captured when the row
            // is added, so it follows the row's current index.
            final int position = indexOfChild(view);
            selectItem(position);
            mOnClickListener.onClick(page, position);
        });
    }

    /**
     * Adds a text-only subitem. The row is itself the nav_drawer_item_title view that selectItem
     * looks up.
     */
    public void addItem(final Page page) {
        mItems.add(page);
        final TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_subitem, this, false);
        view.setText(page.getName());

        this.addView(view);

        view.setOnClickListener(view1 -> {
            final int position = indexOfChild(view);
            selectItem(position);
            mOnClickListener.onClick(page, position);
        });
    }

    /**
     * Every child must contain a TextView with id nav_drawer_item_title; for subitems,
     * findViewById matches the row itself. For example, position 2 among four rows makes row 2
     * bold and the rest normal, while an out-of-range position leaves all rows normal.
     */
    public void selectItem(int position) {
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView tvTitle = (TextView) getChildAt(i).findViewById(R.id.nav_drawer_item_title);
            tvTitle.setTypeface(null, (i == position) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public Page getPage(int position) {
        return mItems.get(position);
    }

    public void setOnNavClickListener(OnNavClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnNavClickListener {
        void onClick(Page page, int position);
    }
}
