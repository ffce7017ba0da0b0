/*
 * Loads filter facets for the path the caller supplies and posts the result into the inherited
 * LiveData. The load starts in getFacets, not in init.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.FilterRes;
import com.altarix.littlecaesars.repositories.FilterRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class FilterViewModel extends BaseViewModel<FilterRes> {

    public FilterViewModel(Application application) {
        super(application);
    }
    public MutableLiveData<FilterRes> getFacets(GetPathMaker path) {
        FilterRepository homeRepository = FilterRepository.getInstance();
        // The listener is set before initData, so a result that initData reports reaches this
        // listener.
        homeRepository.setDataUpdateListener((BaseRepoDataUpdateListener<FilterRes>) res->{
            data.postValue(res);
        });
        homeRepository.initData(getApplication(),path);
        return data;
    }

    /**
     * This is empty, so facets load only through getFacets.
     */
    @Override
    protected void init(GetPathMaker path) {


    }

}
