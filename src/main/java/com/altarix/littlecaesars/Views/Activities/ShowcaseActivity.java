/*
 * Shows a tabbed showcase with one tab per category passed in the launching intent, and opens it
 * on the tab for the tapped category. onPostOnCreate calls initExtras first because the pager
 * adapter and the tab selection need the categories, the tapped navigation item and the showcase
 * settings. It then builds SectionsPagerAdapter with those values, binds the tabs to the ViewPager
 * and selects the matching tab.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.tabs.TabLayout;
import com.altarix.littlecaesars.Adapters.SectionsPagerAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.viewmodels.HomeActivityViewModel;

import java.util.List;

public class ShowcaseActivity extends BaseActivity {

    private String searchText, keyValue, bannerName;
    private boolean isFrom;
    private boolean isFromcathome;
    private NavigationRes.Navigations navigation;
    private ImageView catBanner;
    private BottomNavigationItemView itemView;
    HomeActivityViewModel homeActivityViewModel;
    private APPConstants.ShowcaseUtil showCaseType;
    private List<NavigationRes.Navigations> categories;

    @Override
    protected void onPostOnCreate() {
        initExtras();
        setToolBarHeading(getString(R.string.category));
        initBottomNav();



        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), searchText, keyValue, isFrom, bannerName, showCaseType);

        ViewPager viewPager = findViewById(R.id.view_pager);
        sectionsPagerAdapter.setData(categories);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabs.setupWithViewPager(viewPager);

        // Matches on itemvalue; if several categories match, the last one stays selected, and with
        // no match the first tab remains selected.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).itemvalue.equals(navigation.itemvalue)) {
                tabs.getTabAt(i).select();
            }

        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sectionsPagerAdapter.getItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_showcase;
    }

    /**
     * All values come from the launch intent's extras; the serialized showcase type, the search
     * text, the key value and the banner name are passed unchanged to the pager adapter.
     */
    private void initExtras() {
        Bundle bundle = getIntent().getExtras();
        showCaseType = (APPConstants.ShowcaseUtil) bundle.getSerializable("showcase_key_type");
        navigation = bundle.getParcelable("Categories");
        categories = bundle.getParcelableArrayList("CATList");
        isFrom = bundle.getBoolean("isfrom_home");
        isFromcathome = bundle.getBoolean("cat_from_home");
        bannerName = bundle.getString("showcaseNAME");
        searchText = bundle.getString("showcaseID");
        keyValue = bundle.getString("SHOWCASE_KEY_VALUE");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
