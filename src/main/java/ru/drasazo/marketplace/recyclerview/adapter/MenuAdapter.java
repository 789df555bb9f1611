/*
 * Binds a list of categories to RecyclerView rows. setData swaps in the list and redraws every
 * row, and onBindViewHolder fills each row's name and photo. A tap on a row goes through
 * CategoryViewHolder to the listener given at construction, carrying the row's position. Photos
 * load through one AQuery built from the constructor's context.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Category;

/**
 * Adapter for the menu; each row shows a category's name over its photo.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One AQuery instance serves every row's image load.
     */
    private AQuery aQuery;
    private CategoryViewHolder.IMenuItemClicks mListener;
    private List<Category> mCategories;

    public MenuAdapter(Context context, CategoryViewHolder.IMenuItemClicks iMenuItemClicks) {
        mListener = iMenuItemClicks;
        // Starts empty, so the list shows zero rows before setData is first called.
        mCategories = new ArrayList<>();
        aQuery = new AQuery(context);
    }

    /**
     * The list is taken as is, not copied.
     */
    public void setData(List<Category> categories) {
        mCategories = categories;
        // Redraws every row, because no finer change notice is worked out for the new list.
        notifyDataSetChanged();
    }

    public Category getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_category, parent, false);
        return new CategoryViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Category category = getItem(position);
        viewHolder.tvName.setText(category.getName());

        // Both branches set the image, so a recycled row never keeps another category's photo.
        String photo = category.getPhotoUrl();
        if (photo != null && !photo.isEmpty()) {
            // Loads the photo with memory and file caching and a target width of 400 pixels,
            // showing the row's progress bar while it loads.
            aQuery.id(viewHolder.ivBackground).progress(viewHolder.pbImageLoading)
                    .image(photo, true, true, 400, -1);
        } else {
            aQuery.id(viewHolder.ivBackground).image(R.color.menu_item_background);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows.
        return mCategories == null ? 0 : mCategories.size();
    }

    /**
     * A click anywhere on the row reaches the listener with the adapter position.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private IMenuItemClicks mListener;

        TextView tvName;
        ImageView ivBackground;
        ProgressBar pbImageLoading;

        CategoryViewHolder(View itemView, IMenuItemClicks iMenuItemClicks) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_menu_item_name);
            ivBackground = itemView.findViewById(R.id.iv_menu_item_background);
            pbImageLoading = itemView.findViewById(R.id.pb_menu_item_image);
            itemView.setOnClickListener(v -> onClick());
            this.mListener = iMenuItemClicks;
        }

        public interface IMenuItemClicks {
            void onCategoryClicked(int position);
        }

        public void onClick() {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row has been removed
            // but not yet laid out again, so the listener can receive -1.
            mListener.onCategoryClicked(getAdapterPosition());
        }
    }
}
