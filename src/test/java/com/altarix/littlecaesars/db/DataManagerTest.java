/*
 * Fetches configs, locations and banners from the back end that TestSupport.startStandIn starts.
 * Each list is stored in DBUtil with removeNbulkInsertion, and the tests then check what
 * DataManager and BannerDataManager derive from the stored rows. The get helper builds a v3 front
 * API path, with optional query elements from GetPathMaker, and reads it through RestClient;
 * ParseUtils turns each reply into its model class. Store and location choices reach the managers
 * through SharedPreferenceUtil under the keys they read, such as LocationID, set just before each
 * call.
 */
package com.altarix.littlecaesars.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.BannerConfig;
import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.testutil.TestSupport;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.businesslayer.models.LocationsRes;
import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.MobileBanners;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Configs, stores and banners fetched from the stand-in with the app's RestClient and stored the
 * way the splash screen stores them, then read through DataManager and BannerDataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.startStandIn();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * params may be null, as it is for configs. The disk cache is turned off, so each call reads
     * the current reply of the back end rather than a cached one.
     */
    private String get(String path, GetPathMaker params) {
        return RestClient.get(app).diskCacheEnable(false).doGet(APIConstants.getV3FrontApi(path, params));
    }

    private void storeConfigs() {
        ConfigModel configs = ParseUtils.getParseObj(get("configs", null), ConfigModel.class);
        // Stores the parsed resource list under ConfigModel.Config. This is the data the order
        // limits, the default location and the home sections below are read from.
        DBUtil.get(app).removeNbulkInsertion(ConfigModel.Config.class, configs.resource);
    }

    private void storeBanners() {
        // show-inactive is sent as true. The stored list then also holds banner 6, whose date
        // window has ended, so the date filtering checked below happens on the app's side.
        MobileBanners banners = ParseUtils.getParseObj(get("banners", GetPathMaker.init().addElement("show-inactive", "true")), MobileBanners.class);
        DBUtil.get(app).removeNbulkInsertion(MobileBanner.class, banners.resource);
    }

    private static List<Integer> ids(List<MobileBanner> banners) {
        List<Integer> ids = new ArrayList<>();
        for (MobileBanner banner : banners)
            ids.add(banner.id);
        return ids;
    }

    @Test
    public void storedConfigsSetTheOrderLimitsAndDefaultLocation() {
        // With no configs stored the minimum reads 0, so this first check needs a table without
        // config rows.
        assertEquals(0f, DataManager.get().getMinOrderValue(app), 0f);

        storeConfigs();

        // After storing, the minimum is 20, the maximum 1000 and the default location 1. These are
        // the same limits the checkout tests run into.
        assertEquals(20f, DataManager.get().getMinOrderValue(app), 0f);
        assertEquals(1000f, DataManager.get().getMaxOrderValue(app), 0f);
        assertEquals(Integer.valueOf(1), DataManager.get().getDefaultLocation(app));
    }

    @Test
    public void storedLocationsGiveTheSelectedStore() {
        // Locations are fetched for delivery mode S and stored under LocationsRes.Locations before
        // any store is looked up.
        LocationsRes stores = ParseUtils.getParseObj(get("locations", GetPathMaker.init().addElement("delivery-mode", "S")), LocationsRes.class);
        DBUtil.get(app).removeNbulkInsertion(LocationsRes.Locations.class, stores.resource);

        SharedPreferenceUtil.putInt(app, "LocationID", 2);
        // getSelectedStore matches LocationID 2 to a stored store. It also writes that store's
        // name to selected_store_name, which the next assertion reads back.
        assertEquals("Al Malaz", DataManager.get().getSelectedStore(app).name);
        assertEquals("Al Malaz", SharedPreferenceUtil.getString(app, "selected_store_name"));

        SharedPreferenceUtil.putInt(app, "LocationID", 0);
        // LocationID 0 names no store, yet the test expects store 1 back.
        assertEquals(1, DataManager.get().getSelectedStore(app).id);
    }

    @Test
    public void homeSectionsComeFromTheStoredHomeDesign() {
        storeConfigs();

        // The home sections come back in the stored design's order: the top banner ref code first,
        // then Offers.
        List<BannerConfig.DealsBanners> sections = BannerDataManager.get(app).getDealsItems();

        assertEquals(2, sections.size());
        assertEquals("ph-mob-top-en", sections.get(0).refCode);
        assertEquals("Offers", sections.get(1).refCode);
    }

    @Test
    public void bannersOutsideTheirDateWindowAreLeftOut() {
        storeBanners();

        // All three are stored; banner 6 ended in 2020.
        assertEquals(Arrays.asList(1, 2, 6), ids(BannerDataManager.get(app).getRefBanners(app, "ph-mob-top-en")));
        // getRefBanners matches on the ref code alone and keeps banner 6. getTopBanners also drops
        // banners outside their dates, leaving 1 and 2.
        assertEquals(Arrays.asList(1, 2), ids(BannerDataManager.get(app).getTopBanners(app, "ph-mob-top-en")));
    }

    @Test
    public void bannersWithoutDescriptionShowOnlyAtTheirLocation() {
        storeBanners();

        SharedPreferenceUtil.putInt(app, "LocationID", 1);
        // Banner 4 shows at both locations, but banner 5 shows only when LocationID is 2. The
        // stored LocationID is read at call time, so changing it between calls changes the list.
        assertEquals(Arrays.asList(4), ids(BannerDataManager.get(app).getTopBanners(app, "Offers")));

        SharedPreferenceUtil.putInt(app, "LocationID", 2);
        assertEquals(Arrays.asList(4, 5), ids(BannerDataManager.get(app).getTopBanners(app, "Offers")));
    }
}
