// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// the core singleton with its session manager and API client.
package com.twitter.sdk.android.core;

/**
 * Holds the signed-in session. A test signs a user in with
 * {@code TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(...))}.
 */
public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /** A client for the active session's account calls. */
    public TwitterApiClient getApiClient() {
        // New client per call; the kit caches per session.
        return new TwitterApiClient(sessionManager.getActiveSession());
    }
}
