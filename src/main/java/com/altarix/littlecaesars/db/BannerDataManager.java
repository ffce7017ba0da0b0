/*
 * Reads banner data from the local database. The homeDesign config row is parsed once into a
 * BannerConfig when the singleton is built. MobileBanner rows are queried by reference code in
 * ascending sequence order. getTopBanners then keeps only banners inside their start/end date-time
 * window, and for banners with no description it also checks the stored location.
 */
package com.altarix.littlecaesars.db;

import android.content.Context;
import android.database.DatabaseUtils;

import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.util.ParseUtils;
import com.telverix.functionalframework.util.Util;
import com.altarix.littlecaesars.model.BannerConfig;
import com.altarix.littlecaesars.model.ConfigModel;
import com.altarix.littlecaesars.util.DateUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BannerDataManager {
    private static BannerDataManager instance = null;

    /**
     * The singleton is built with the first caller's context and later contexts are ignored, so
     * the homeDesign row is read only once per process.
     */
    public static BannerDataManager get(Context context) {
        if (instance == null) {
            instance = new BannerDataManager(context);
        }
        return instance;
    }
    private BannerConfig bannerConfig;
    private BannerDataManager(Context context) {

         // If no homeDesign row exists, bannerConfig stays null and getDealsItems returns null.
         ConfigModel.Config config = DBUtil.get(context).getValuesFromTable("propertyName='homeDesign'",
                ConfigModel.Config.class);
        if(config!= null)
            bannerConfig = ParseUtils.getParseObj(config.propertyValue,BannerConfig.class);
    }

    public List<BannerConfig.DealsBanners> getDealsItems(){
        if(bannerConfig != null && bannerConfig.getHomeScreen() != null) {
            if (bannerConfig.getHomeScreen() != null)
                return bannerConfig.getHomeScreen();
        }
        return null;
    }

    public List<MobileBanner> getRefBanners(Context context,String refcode){
        // String.valueOf turns a null refcode into the text null, which sqlEscapeString quotes and
        // matches literally rather than failing.
        ArrayList<MobileBanner> list =  DBUtil.get(context).getAllValuesFromTable("refCode =" + DatabaseUtils.sqlEscapeString(String.valueOf(refcode)),MobileBanner.class,"sequence asc");
        return list;
    }

    public List<MobileBanner> getTopBanners(Context context,String refcode){
        int locId = SharedPreferenceUtil.getInt(context,"LocationID");
        ArrayList<MobileBanner> list = DBUtil.get(context).getAllValuesFromTable("refCode =" + DatabaseUtils.sqlEscapeString(String.valueOf(refcode)),MobileBanner.class,"sequence asc");
        List<MobileBanner> newList = new ArrayList<>();
        // The current time is formatted and then reparsed through DateUtil, so it uses the same
        // parsing as the banner dates it is compared with.
        Date currDate = DateUtil.dateFormate(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));
        for (MobileBanner banner:list
             ) {
            // Each bound is built by joining the date and time columns with a single space before
            // parsing.
            Date startDate = DateUtil.dateFormate(banner.startDate+" "+banner.startTime);
            Date endDate = DateUtil.dateFormate(banner.endDate+" "+banner.endTime);
            if(banner != null){
                // Banners without a description are also restricted to the current location (0 = any location)
                if(Util.isEmptyText(banner.bannerDescription) ){
                    // Both bounds are strict: a banner whose start equals the current second, or
                    // whose end equals it, is left out.
                    if((banner.locationId == 0  || banner.locationId == locId) && (startDate.before(currDate) && endDate.after(currDate))) {
                        newList.add(banner);
                    }
                }else if((startDate.before(currDate) && endDate.after(currDate))){
                    newList.add(banner);
                }
            }

        }
        return newList;
    }

}
