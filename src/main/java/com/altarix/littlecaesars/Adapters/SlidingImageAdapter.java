package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.BannerTypeModel;

import java.util.List;

/**
 * Pager of banner pages. Every page shows the same bundled drawable.
 */
public class SlidingImageAdapter extends PagerAdapter {
    private Context context;
    private List<BannerTypeModel.BannerDetails> bannerDetails;
    private LayoutInflater inflater;

    /**
     * A null context leaves inflater null, and instantiateItem then fails, so a non-null context
     * is required.
     */
    public SlidingImageAdapter(Context context) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // Always two pages, regardless of the banner list passed to setData().
        int dataCount = 2;
        return dataCount;
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int). This method is required
     * for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so identity with the view is
        // the match.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Save the state of this adapter and return a Parcelable object that can later be passed
     * to restoreState(Parcelable, ClassLoader) to restore that state.
     *
     * @return Returns a Parcelable holding the current state of the adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Instantiate the {@link View} which should be displayed at
     * <code>position</code>.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added once below, so the page is not added to the
        // container twice.
        View view = inflater.inflate(R.layout.slidingimagelayout, container, false);

        final ImageView image = view.findViewById(R.id.image);
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.banner));
        container.addView(view);
        return view;
    }

    /**
     * Stores the list and notifies the pager. Page count and images do not depend on it.
     */
    public void setData(List<BannerTypeModel.BannerDetails> bannerDetails) {
        this.bannerDetails = bannerDetails;
        notifyDataSetChanged();
    }
}
