/*
 * Keeps Twitter account state and builds the Basic authorization value from the consumer key and
 * secret. Construction reads the archived account JSON from default preferences. If an account is
 * stored, it starts sign-in through signIn(), which delegates to _signInWithHandler().
 */
package com.ValreTra.Managers.SocialManager;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Download.MCTweet;

public class MCTwitterService {

    public static final String BEARER_TOKEN_KEY = "BEARER_TOKEN_KEY";
    public static final String kAccountArchiveKey = "kAccountArchiveKey";

    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

    public boolean isFollowing;

    boolean _isSigningIn = false;

    public MCTwitterService() {
        super();
        String json = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext()).getString(kAccountArchiveKey, "");
        // The empty-string default means no account is archived, so no sign-in is attempted.
        if (!json.equals("")) {
            signIn();
        }
    }

    public void signIn() {
        _signInWithHandler();
    }

    private void _signInWithHandler() {

    }

    public static String encodedBase64BearerTokenCredentials() {
        String newUTF8String = CONSUMER_KEY + ":" + CONSUMER_SECRET;
        // Key and secret are joined with a colon and turned into bytes with the platform default
        // charset. They are then Base64-encoded with NO_WRAP, so no line break ends up inside the
        // header value.
        return "Basic " + Base64.encodeToString(newUTF8String.getBytes(), Base64.NO_WRAP);
    }

    public void signOut() {

    }

    public void promptToSignOut() {

    }

    public boolean isFollowing() {

        return false;
    }

    public void setIsFollowing(boolean isFollowing) {

    }

    public boolean isSignedIn() {
        return false;
    }

    public void setAccount() {

    }

    public void retweet(MCTweet tweet) {
    }

    public void favorite(MCTweet tweet) {

    }

    public void followApp() {

    }

    public boolean _handleTwitterResponse() {
        return false;
    }

}
