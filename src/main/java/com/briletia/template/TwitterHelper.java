/*
 * Posts a fixed status to Twitter through twitter4j's OAuth flow, using one shared instance from
 * getInstance2. initialize sets the consumer key and secret from string resources and requests a
 * request token in the background, using the callback URL. After the user authorizes,
 * handleCallbackIntent hands the returned intent to a background task. That task reads
 * oauth_verifier, exchanges it for an access token, posts the status, and then runs
 * TwitterDialogRunnable on the UI thread. Because twitter and requestToken are set there,
 * initialize must run first.
 */
package com.briletia.template;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.magnifier.tool.flashlight.bigglass.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterHelper {

    public Twitter twitter = null;
    MagnifierController appState = MagnifierController.getInstance();
    /**
     * Set on the main thread after the token task finishes; true only when a request token was
     * obtained.
     */
    boolean tokenReady;
    ProgressDialog progressDialog;
    private static TwitterHelper instance;
    public RequestToken requestToken = null;

    /**
     * Runs on OAuthCallbackTask's worker thread. It returns quietly when there is no request token
     * or the exchange fails, and a failed status update is only printed, with no dialog.
     */
    private void completeAuthorization(String oAuthVerifier) {
        AccessToken accessToken = null;
        try {
            if (requestToken != null) {
                accessToken = twitter.getOAuthAccessToken(requestToken, oAuthVerifier);
            }
        } catch (TwitterException e) {
            e.printStackTrace();
        }

        if (accessToken == null)
            return;
        twitter.setOAuthAccessToken(accessToken);

        try {
            //Update status
            twitter.updateStatus(appState.context.getString(R.string.twitter_msg));
            appState.currentActivity.runOnUiThread(new TwitterDialogRunnable(this));
        } catch (TwitterException re) {
            re.printStackTrace();
        }
    }

    private TwitterHelper() {
    }

    public static TwitterHelper getInstance2() {
        if (instance == null) {
            instance = new TwitterHelper();
        }
        return instance;
    }

    public void initialize() {

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                progressDialog = new ProgressDialog(appState.context);
            }
        };

        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(appState.context.getString(R.string.twitter_consumer_key), appState.context.getString(R.string.twitter_consumer_secret_key));
        // The thread-pool executor lets this fetch run alongside other AsyncTasks instead of
        // waiting behind them.
        new RequestTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void handleCallbackIntent(Intent callbackIntent) {
        new OAuthCallbackTask().execute(callbackIntent);
    }

    class RequestTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                requestToken = twitter.getOAuthRequestToken(appState.context.getString(R.string.callback_url));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            tokenReady = requestToken != null;
        }
    }


    class OAuthCallbackTask extends AsyncTask<Intent, Void, Void> {
        @Override
        protected Void doInBackground(Intent... intents) {
            Uri uri = intents[0].getData();

            // Intents with no data, or whose URI does not start with the callback URL, are
            // ignored; only the first intent passed in is read.
            if (uri != null && uri.toString().startsWith(appState.context.getString(R.string.callback_url))) {
                String verifier = uri.getQueryParameter("oauth_verifier");
                completeAuthorization(verifier);
            }
            return null;
        }
    }
}
