/*
 * Loads delivery slots through DeliverySlotsRepository when geData runs init, and posts each
 * result to the inherited data holder.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.model.DeleiverySlotsRes;
import com.altarix.littlecaesars.repositories.DeliverySlotsRepository;
import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class DeliverySlotsViewModel extends BaseViewModel<DeleiverySlotsRes> {
    public DeliverySlotsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The listener is set before initData so the result reaches this model. Each geData call
     * reruns this and reloads.
     */
    @Override
    protected void init(GetPathMaker getPathMaker) {
        final DeliverySlotsRepository repo = DeliverySlotsRepository.getInstance();
        repo.setDataUpdateListener((BaseRepoDataUpdateListener<DeleiverySlotsRes>) deliveryTimeRes -> data.postValue(deliveryTimeRes));
        repo.initData(getApplication(), getPathMaker);
    }
}
