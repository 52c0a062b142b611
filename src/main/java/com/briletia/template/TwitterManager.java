/*
 * One shared instance per process keeps the Twitter client, the pending request token and the
 * signed-in state across calls. The client is built lazily with the consumer keys and, when
 * preferences hold a saved sign-in, with the stored access token. Sign-in must go through
 * startLogin and then the host activity's forwarding of the WebView result into onActivityResult.
 * Follow and tweet use whatever token the client holds at that moment. Listener fields are read
 * only when a result is delivered, so they must be set before the call whose answer they should
 * receive.
 */
package com.briletia.template;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.magnifier.tool.flashlight.bigglass.R;

import java.io.FileNotFoundException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in, follow and tweet for the unlock dialogs. Sign-in is OAuth: a request token,
 * the authentication page in WebViewActivity, then the access token from the returned verifier.
 * Network calls run on a worker thread; the listeners are called on the main thread.
 */
public class TwitterManager {

    /**
     * On success it receives the screen name. That name is null when the sign-in was restored from
     * preferences, because only the token pair is saved.
     */
    public interface AuthListener {
        void onAuthSucceeded(String message);

        void onAuthFailed(String errorMessage);
    }

    public interface TweetListener {
        void onTweetSucceeded();

        void onTweetFailed(String errorMessage);
    }

    /**
     * onTwitterEvent carries the error message of a failed follow. onTwitterFollowDone signals
     * success.
     */
    public interface FollowCallback {
        void onTwitterFollowDone();

        void onTwitterEvent(String message);
    }

    /** Request code of the WebViewActivity sign-in; its result comes back via onActivityResult. */
    static final int LOGIN_REQUEST_CODE = 1002;

    /**
     * Static, so the client, tokens and state outlive the activities and dialogs that call
     * getInstance.
     */
    private static TwitterManager instance;

    /**
     * Public and reassigned by callers. Each callback reads its field at delivery time on the main
     * thread, and a null field drops that result.
     */
    public AuthListener authListener;
    public TweetListener tweetListener;
    public FollowCallback followListener;
    /** The wrong-clock dialog shown by DialogRunnable. */
    public Dialog actionHandler;

    /**
     * Replaced whenever getInstance gets a non-null activity. It is used for strings, preferences
     * and starting WebViewActivity.
     */
    private Activity activity;
    private Twitter twitter;
    /**
     * Set by startLogin's worker thread and read by onActivityResult. While it is null,
     * onActivityResult reports failure.
     */
    private RequestToken requestToken;
    /**
     * True after a restored or fresh sign-in. startLogin then skips the web flow.
     */
    private boolean loggedIn;
    private String screenName;
    /**
     * Bound to the main looper, so work posted from the worker threads, such as listener calls and
     * the WebView start, runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TwitterManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Callers on a dialog may pass a null owner activity; the activity given first is kept then.
     */
    public static TwitterManager getInstance(Activity activity) {
        // The first call creates the instance with whatever activity it gets. Later calls only
        // swap the activity and keep all other state.
        if (instance == null) {
            instance = new TwitterManager(activity);
        } else if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Built once per instance. A later sign-in only sets a new access token on this same client.
     */
    private Twitter getTwitter() {
        if (twitter == null) {
            Context context = activity.getApplicationContext();
            twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(context.getString(R.string.twitter_consumer_key), context.getString(R.string.twitter_consumer_secret_key));
            // A sign-in stored by an earlier run is used again, as the dialogs' "is_twitter_loggedin" check expects.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Stored tokens are read only here, when the client is first built. Restoring sets
            // loggedIn but leaves screenName unset.
            if (prefs.getBoolean("is_twitter_loggedin", false)) {
                twitter.setOAuthAccessToken(new AccessToken(prefs.getString("accessToken", null), prefs.getString("accessTokenSecret", null)));
                loggedIn = true;
            }
        }
        return twitter;
    }

    /**
     * Once signed in, reports success at once. Otherwise fetches a request token and opens the
     * authentication page; a failure here is most often a wrong device clock.
     */
    public void startLogin() {
        // Called first so a stored sign-in can set loggedIn before the check below.
        getTwitter();
        if (loggedIn) {
            notifyAuthSucceeded(screenName);
            return;
        }
        // Read on the calling thread before the worker starts, because the worker needs the
        // callback URL for the token request.
        final String callbackUrl = activity.getString(R.string.callback_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a network call, so it runs on the worker thread. The token is kept
                    // in the field for the later onActivityResult.
                    requestToken = getTwitter().getOAuthRequestToken(callbackUrl);
                    final String url = requestToken.getAuthenticationURL();
                    // The activity start is posted because it must run on the main thread. Its
                    // result returns to the activity, which must pass it to onActivityResult.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("extra_url", url);
                            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                        }
                    });
                } catch (TwitterException e) {
                    e.printStackTrace();
                    notifyAuthFailed(e.getMessage());
                    // Besides the failure callback, a DialogRunnable built with this manager is
                    // posted to the main thread.
                    mainHandler.post(new DialogRunnable(TwitterManager.this));
                }
            }
        }).start();
    }

    /**
     * Takes the verifier WebViewActivity returns and exchanges it for the access token.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored without any callback.
        if (requestCode != LOGIN_REQUEST_CODE) {
            return;
        }
        // A cancelled page, missing data or no pending request token all end in the same failure
        // message from resources.
        if (resultCode != Activity.RESULT_OK || data == null || requestToken == null) {
            notifyAuthFailed(activity.getString(R.string.twitter_exception));
            return;
        }
        // The extra's key comes from a string resource, so it must match the key WebViewActivity
        // uses when it returns the verifier.
        final String verifier = data.getStringExtra(activity.getString(R.string.twitter_oauth_verifier));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exchanges the pending request token and verifier over the network on the
                    // worker thread, then sets the resulting token on the client.
                    AccessToken accessToken = getTwitter().getOAuthAccessToken(requestToken, verifier);
                    getTwitter().setOAuthAccessToken(accessToken);
                    screenName = accessToken.getScreenName();
                    // The token pair and flag are saved so a later process restores the sign-in in
                    // getTwitter. apply writes in the background.
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                            .putString("accessToken", accessToken.getToken())
                            .putString("accessTokenSecret", accessToken.getTokenSecret())
                            .putBoolean("is_twitter_loggedin", true).apply();
                    // Set only after the token is in place and saved, then success is reported
                    // with the screen name taken from the token.
                    loggedIn = true;
                    notifyAuthSucceeded(screenName);
                } catch (TwitterException e) {
                    e.printStackTrace();
                    notifyAuthFailed(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Follows the app's Twitter account with the signed-in user.
     */
    public void followDeveloper() {
        // The screen name is read on the calling thread. The follow then runs on a worker thread
        // with the client's current access token.
        final String followName = activity.getString(R.string.twitter_follow_screen_name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getTwitter().createFriendship(followName);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (followListener != null) {
                                followListener.onTwitterFollowDone();
                            }
                        }
                    });
                } catch (final TwitterException e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (followListener != null) {
                                followListener.onTwitterEvent(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts the text as a tweet of the signed-in user.
     */
    public void postTweet(final String text) throws FileNotFoundException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any TwitterException from the post reaches onTweetFailed as its message,
                    // delivered on the main thread.
                    getTwitter().updateStatus(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tweetListener != null) {
                                tweetListener.onTweetSucceeded();
                            }
                        }
                    });
                } catch (final TwitterException e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tweetListener != null) {
                                tweetListener.onTweetFailed(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * OAuth needs a correct clock, so the user is sent to fix it when automatic time is off.
     */
    public boolean isAutoTimeEnabled(Context context) {
        // The setting is read with a default of 0, so an absent value counts as disabled and only
        // exactly 1 counts as enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Both notify helpers post to the main thread, so the worker threads can report through them
     * directly. A null authListener drops the result.
     */
    private void notifyAuthSucceeded(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    authListener.onAuthSucceeded(message);
                }
            }
        });
    }

    private void notifyAuthFailed(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    authListener.onAuthFailed(message);
                }
            }
        });
    }
}
