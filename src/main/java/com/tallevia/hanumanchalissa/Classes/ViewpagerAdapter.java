/*
 * Supplies a pager with one full-size ImageView per drawable resource id in the array. The pager
 * asks getCount for the page total and calls instantiateItem to build and attach a page. It
 * matches that page back through isViewFromObject and detaches it in destroyItem.
 */
package com.tallevia.hanumanchalissa.Classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per image of the background pager, each showing its picture.
 */
public class ViewpagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Drawable resource ids, one per page; the page position is the index.
     */
    int[] images;

    public ViewpagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key instantiateItem returns is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
