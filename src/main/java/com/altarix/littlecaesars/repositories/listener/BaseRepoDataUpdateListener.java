/*
 * Callback through which a repository hands its parsed response to the caller.
 */
package com.altarix.littlecaesars.repositories.listener;

public interface BaseRepoDataUpdateListener<T> {
    void onDataUpdated(T data);
}
