/*
 * Runs searches through AutoSearchRepository and exposes each result through the inherited data
 * holder. init is empty, so loading starts only from getSearchResponse.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.AutoSearchRes;
import com.altarix.littlecaesars.repositories.AutoSearchRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class AutoSearchViewModel extends BaseViewModel<AutoSearchRes> {

    public AutoSearchViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void init(GetPathMaker getPathMaker) {

    }

    /**
     * Sets the repository listener before initData so the result reaches this model's holder.
     * Every call returns the same LiveData instance.
     */
    public MutableLiveData<AutoSearchRes> getSearchResponse(GetPathMaker GetPathMaker) {
        final AutoSearchRepository repo = AutoSearchRepository.getInstance();
        repo.setDataUpdateListener((BaseRepoDataUpdateListener<AutoSearchRes>) autoSearchRes -> data.postValue(autoSearchRes));
        repo.initData(getApplication(), GetPathMaker);
        return data;
    }
}
