/*
 * Loads product data for the path given to init through PDPRepository and posts the result into
 * the inherited LiveData.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.repositories.PDPRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class PDPViewModel extends BaseViewModel<ShowcaseProductsRes> {
    public PDPViewModel(Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker path) {
        PDPRepository pdpRepository = PDPRepository.getInstance();
        // The listener is registered before initData so that the result initData reports is posted
        // into data.
        pdpRepository.setDataUpdateListener((BaseRepoDataUpdateListener<ShowcaseProductsRes>) res->{
            data.postValue(res);
        });
        pdpRepository.initData(getApplication(),path);

    }


}
