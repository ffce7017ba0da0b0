/*
 * Pages through a list of banners, loading each banner's image into its own page and reporting
 * taps on a page to a BannerClickListener. instantiateItem inflates each page, adds it to the
 * container and returns the page view itself as the key. isViewFromObject matches that key by
 * equality, and destroyItem removes the page again. The pager shows nothing until setData supplies
 * a list.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataManager;

import java.util.List;

public class TopFullBannerAdapter extends PagerAdapter {
    private List<MobileBanner> bannerDetails;
    /**
     * Set only when the constructor gets a non-null context; instantiateItem inflates every page
     * through it.
     */
    private LayoutInflater inflater;
    private Context mContext;
    private BannerClickListener banClickListener;

    public TopFullBannerAdapter(Context context, BannerClickListener listener) {
        mContext = context;
        banClickListener = listener;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerDetails != null ? bannerDetails.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimagelayout, view, false);
        final MobileBanner banner = bannerDetails.get(position);
        if (banner != null && imageLayout != null) {
            ImageView imageView = imageLayout.findViewById(R.id.image);
            try {
                // The image address is the shared base URL followed by the banner's folder path
                // and content path. If loading fails, the logo drawable is shown instead, and any
                // exception here is swallowed so the page is still added.
                String url = DataManager.get().getImageBaseUrl(mContext) + banner.folderPath + banner.contentUrl;
                Glide.with(mContext).load(url).error(R.drawable.lc_logo).into(imageView);
            } catch (Exception e) {
            }
            imageLayout.setOnClickListener(v -> {
               String baseUrl =  DataManager.get().getImageBaseUrl(mContext);
               String folderPath = banner.folderPath;
               String contentUrl = banner.contentUrl;
                // The banner description is passed as the title argument.
                banClickListener.onBannerItemClick(banner.targetId, banner.targetType, banner.bannerDescription);
            });
        }
        view.addView(imageLayout);
        return imageLayout;
    }

    public void setData(List<MobileBanner> data) {
        bannerDetails = data;
        notifyDataSetChanged();
    }


    public void setCatClickListener(BannerClickListener listener) {
        banClickListener = listener;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no page state, and restoreState above likewise ignores whatever it
        // is given.
        return null;
    }

    public interface BannerClickListener {
        void onBannerItemClick(String targetId, String targetType, String title);
    }

}
