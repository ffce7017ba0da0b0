// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no package registry serves:
// the error the kit's callbacks receive.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
