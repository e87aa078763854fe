// Stand-in for the Twitter sign-in SDK: keeps the config it is started with.
package com.twitter.sdk.android.core;

public class Twitter {
    public static TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
