/*
 * Loads showcase products through ShowcaseRepository in one of two ways. init posts the result
 * into the inherited data. getDataWithIndex instead hands the result to a listener that the caller
 * supplies.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.repositories.ShowcaseRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class ShowcaseViewModel extends BaseViewModel<ShowcaseProductsRes> {
    public ShowcaseViewModel(Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker path) {
        ShowcaseRepository showcaseRepository = ShowcaseRepository.getInstance();
        showcaseRepository.setDataUpdateListener((BaseRepoDataUpdateListener<ShowcaseProductsRes>) res->{
            data.postValue(res);
        });
        showcaseRepository.initData(getApplication(),path);

    }

    /**
     * The caller's own listener is registered in place of one that posts into data. The result of
     * this load therefore goes straight to the caller and this view model does not post it.
     */
    public void getDataWithIndex(GetPathMaker path, BaseRepoDataUpdateListener<ShowcaseProductsRes> listener) {

        ShowcaseRepository showcaseRepository = ShowcaseRepository.getInstance();
        showcaseRepository.setDataUpdateListener(listener);
        showcaseRepository.initData(getApplication(),path);
    }
}
