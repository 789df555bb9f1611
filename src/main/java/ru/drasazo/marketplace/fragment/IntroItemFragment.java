/*
 * Shows one image of the intro pager. The drawable id travels in the arguments bundle, so it
 * survives the system recreating the fragment.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;

/**
 * One intro page: the image given to newInstance.
 */
public class IntroItemFragment extends AbstractFragment {
    public static final String TAG = IntroItemFragment.class.getSimpleName();
    public static final String ARG_IMAGE_ID = "image_id";

    @BindView(R.id.iv_intro_item_content)
    ImageView ivImage;

    /**
     * Use this factory instead of the constructor, because onCreateView reads the image id from
     * the arguments.
     */
    public static IntroItemFragment newInstance(int imageId) {
        IntroItemFragment fragment = new IntroItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID, imageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro_item, container, false);
        ButterKnife.bind(this, root);

        // The arguments are set only by newInstance, so a fragment built any other way fails here.
        ivImage.setImageResource(getArguments().getInt(ARG_IMAGE_ID));

        return root;
    }
}
