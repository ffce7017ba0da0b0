/*
 * Base for the view models: each instance owns one MutableLiveData. geData runs the subclass's
 * init through baseInit before returning that holder, so init is where a subclass starts loading.
 */
package com.altarix.littlecaesars.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telverix.functionalframework.util.GetPathMaker;

public abstract class BaseViewModel<T> extends AndroidViewModel {


    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected MutableLiveData<T> data = new MutableLiveData<T>();

    protected abstract void init(GetPathMaker getPathMaker);

    /**
     * Every call reruns init, so a subclass that loads there loads again each time.
     */
    public LiveData<T> geData(GetPathMaker getPathMaker) {
        baseInit(getPathMaker);
        return data;
    }

    protected void baseInit(GetPathMaker getPathMaker) {
        init(getPathMaker);
    }
}
