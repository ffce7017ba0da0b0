/*
 * Feeds two separate streams. Navigation data comes from HomeRepository, which init starts for the
 * given path, and is posted into the inherited data. Banners come from BannerApiManager and go
 * into bannerData; they load only when getBannerData is called.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.businesslayer.models.MobileBanners;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.banner.BannerApiManager;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.repositories.HomeRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class HomeActivityViewModel extends BaseViewModel<NavigationRes> {
    /**
     * Banners have a different type from the navigation result, so they need a LiveData of their
     * own next to the inherited one.
     */
    protected MutableLiveData<MobileBanners> bannerData= new MutableLiveData<>();
    public HomeActivityViewModel(Application application) {
        super(application);
    }
    @Override
    protected void init(GetPathMaker path) {

        HomeRepository homeRepository = HomeRepository.getInstance();
        // The listener is registered before initData starts the load, so the navigation result is
        // posted into data.
        homeRepository.setDataUpdateListener((BaseRepoDataUpdateListener<NavigationRes>) res->{
            data.postValue(res);
        });
        homeRepository.initData(getApplication(),path);
    }

    /**
     * Each call starts a new banner request, but the same bannerData object is returned every
     * time, so observers attached earlier also receive later replies.
     */
    public  MutableLiveData<MobileBanners> getBannerData(){
        initBanners();
        return  bannerData;
    }


    /**
     * Sets a banner listener on a fresh repository instance, which loads nothing, and starts the
     * banner load itself, whose result goes into bannerData.
     */
    private void initBanners(){
        HomeRepository homeRepository = HomeRepository.getInstance();
        homeRepository.setDataUpdateListener((BaseRepoDataUpdateListener<MobileBanners>) res->{
            bannerData.postValue(res);
        });
        // This listener is the one that receives the banner reply, because BannerApiManager
        // performs the load.
        BannerApiManager.get(getApplication()).setApiResponseListener(new ApiResponseListener<MobileBanners>() {
            @Override
            public void onApiResponseReceived(MobileBanners res) {
                bannerData.postValue(res);
            }
        }).getBanners();
    }
}
