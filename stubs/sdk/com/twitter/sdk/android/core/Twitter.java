// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// only what the app's LoginActivity calls. Sign-in answers "not signed in" unless a test gives
// TwitterCore's session manager a session.
package com.twitter.sdk.android.core;

import android.content.Context;

/** Entry point of the kit; the stand-in needs no set-up. */
public class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
    }
}
