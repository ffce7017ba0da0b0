// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// the API client; its account service answers from the session it was made with.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Answers verify_credentials locally from the session given at construction, with no network
 * request, unlike Twitter Kit, which calls Twitter's API.
 */
public class TwitterApiClient {

    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> new UserCall(session);
    }

    /** verify_credentials: the session's user (no e-mail address), or 401 when nobody is signed in. */
    private static final class UserCall implements Call<User> {
        private final TwitterSession session;
        private boolean executed, canceled;

        UserCall(TwitterSession session) {
            this.session = session;
        }

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            if (session == null) {
                return Response.error(401, okhttp3.ResponseBody.create(null, "not signed in"));
            }
            return Response.success(new User(session.getUserId(), session.getUserName(), null));
        }

        @Override
        public void enqueue(retrofit2.Callback<User> callback) {
            try {
                // Calls back at once on the caller's thread, unlike Retrofit, which runs enqueued
                // calls in the background.
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(session);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://127.0.0.1/account/verify_credentials").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
