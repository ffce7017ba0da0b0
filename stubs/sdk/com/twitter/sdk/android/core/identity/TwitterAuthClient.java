// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// sign-in answers at once from TwitterCore's session manager: the active session if a test set
// one, else "not signed in".
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // Ignores activity; the kit opens a sign-in screen.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            callback.success(new Result<>(session, null));
        } else {
            callback.failure(new TwitterException("not signed in"));
        }
    }
}
