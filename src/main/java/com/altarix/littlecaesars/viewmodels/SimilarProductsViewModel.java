/*
 * Loads similar products for the path given to init through SimilarProductsRepository and posts
 * the result into the inherited LiveData.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.repositories.SimilarProductsRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class SimilarProductsViewModel extends BaseViewModel<ShowcaseProductsRes> {
    public SimilarProductsViewModel(Application application) {
        super(application);
    }
    @Override
    protected void init(GetPathMaker path) {
        SimilarProductsRepository showcaseRepository = SimilarProductsRepository.getInstance();
        // The listener is set before initData starts the load, so the result initData reports is
        // posted into data.
        showcaseRepository.setDataUpdateListener((BaseRepoDataUpdateListener<ShowcaseProductsRes>) res->{
            data.postValue(res);
        });
        showcaseRepository.initData(getApplication(),path);

    }


}
