/*
 * Feeds a ViewPager with one ImageView per URL, loaded through Glide, and reports a tap with both
 * the feed row's position and the page's position. The view built in instantiateItem is also the
 * page's key, which isViewFromObject and destroyItem rely on.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;

/**
 * The picture pager of a feed row, one page per image URL. An empty URL, which a feed without
 * pictures passes, shows the placeholder. Taps are reported only when a listener is given.
 */
public class SliderAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<String> imageList;
    private final OnImgClickListener onImgClickListener;
    private final int parentPosition;

    public SliderAdapter(Context context, ArrayList<String> imageList, OnImgClickListener onImgClickListener, int parentPosition) {
        this.mContext = context;
        this.imageList = imageList;
        this.onImgClickListener = onImgClickListener;
        this.parentPosition = parentPosition;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key is the view itself, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = imageList.get(position);
        // The same placeholder covers three cases: a load in progress, a failed load and an empty
        // URL.
        Glide.with(mContext)
                .load(Util.isEmpty(url) ? R.drawable.event_thumbnail_placeholder : url)
                .error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder)
                .into(imageView);
        if (onImgClickListener != null) {
            // The row's position is fixed when the adapter is made; tapping the third picture of
            // row 5 reports (5, 2).
            imageView.setOnClickListener(v -> onImgClickListener.onImgClick(parentPosition, position));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, so pages left behind don't pile up in the
        // container.
        container.removeView((View) object);
    }

    public interface OnImgClickListener {
        void onImgClick(int parentPosition, int position);
    }
}
