package com.altarix.littlecaesars.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altarix.littlecaesars.Views.Fragments.ShowcaseListFragment;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.model.NavigationRes;

import java.util.List;

/**
 * <h1>SectionsPagerAdapter</h1>
 * <p>
 * It will return ShowCaseListFragment with filtered data
 **/
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final String keyTitle;
    private final boolean isFrom;
    private final String bannerName;
    private final APPConstants.ShowcaseUtil showcase;
    List<NavigationRes.Navigations> navigationList;
    private String keyValue;

    public SectionsPagerAdapter(Context context, FragmentManager fm, String keyTitle, String keyValue, boolean isFrom, String bannerName,
                                APPConstants.ShowcaseUtil showcase) {
        super(fm);
        this.showcase = showcase;
        this.mContext = context;
        this.isFrom = isFrom;
        this.bannerName = bannerName;
        this.keyTitle = keyTitle;
        // With no key value given, the title is used in its place.
        this.keyValue = keyValue == null ? keyTitle : keyValue;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return ShowcaseListFragment.newInstance(getNavigationObj(position).itemvalue, keyValue, showcase, navigationList);
    }

    /**
     * get filter title
     *
     * @param pos - position
     * @return Navigations object
     */
    private NavigationRes.Navigations getNavigationObj(int pos) {
        return navigationList.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Before setData gives a list, getCount reports no pages, so this lookup only runs
        // once navigationList is set and non-empty.
        return navigationList.get(position).itemName;
    }

    @Override
    public int getCount() {
        if (navigationList != null && navigationList != null && navigationList.size() > 0) {
            return navigationList.size();
        }
        // With no data there are no pages until setData supplies a list.
        return 0;
    }

    public void setData(List<NavigationRes.Navigations> navigationList) {
        // A null list is ignored, so the earlier list stays.
        if (navigationList != null) {
            this.navigationList = navigationList;
            notifyDataSetChanged();
        }
    }
}
