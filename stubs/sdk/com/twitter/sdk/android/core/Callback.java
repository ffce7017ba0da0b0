// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// the kit's callback, usable as a Retrofit callback as in the kit.
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body(), response));
        } else {
            // Plain TwitterException here; the kit passes a TwitterApiException.
            failure(new TwitterException("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(String.valueOf(t.getMessage())));
    }
}
