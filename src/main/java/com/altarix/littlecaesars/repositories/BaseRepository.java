/*
 * Holds the one update listener that every repository subclass forwards its network result to.
 */
package com.altarix.littlecaesars.repositories;

import com.altarix.littlecaesars.repositories.listener.BaseRepoDataUpdateListener;

public class BaseRepository {

    protected BaseRepoDataUpdateListener dataUpdateListener;

    public void setDataUpdateListener(BaseRepoDataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

}
