/*
 * Posts a fixed message to Twitter through twitter4j using OAuth. After a connectivity check,
 * onCreate waits 250 ms and then does one of three things: it posts with a stored access token,
 * opens the authorisation page, or first fetches a request token in the background and then opens
 * that page. The browser returns through onNewIntent with a callback URI that carries the OAuth
 * verifier. A background task exchanges the verifier for an access token, saves the token in
 * shared preferences, posts the message and updates the reward flags. Once the "tweet" preference
 * is set, onCreate starts nothing further.
 */
package com.briletia.magnifyingglass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterShare extends Activity {

	/* App state reference to get resources */
	MagnifierController appState;

	/* Limit retrying failed OAuth calls */
	public boolean retryAllowed=true;
	/* Progress Dialog for showing progress messages */
	ProgressDialog progressDialog;

	/* Twitter request token, generate once and use for auth process */
	RequestToken requestToken;
	/**
	 * Created for each activity instance with the consumer key and secret from resources; the
	 * request and access tokens are attached to it later.
	 */
	Twitter twitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_share);
		appState = MagnifierController.getInstance();
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(getResources().getString(R.string.twitter_consumer_key), getResources().getString(R.string.twitter_consumer_secret_key));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));

		// Without a connection, the controller's no-internet dialog is shown and no OAuth step
		// starts.
		if (!isNetworkAvailable()) {
			appState.showNoInternetDialog(true);
		} else {
			
			android.os.Handler handler = new android.os.Handler();
			
			// Runs on the main thread 250 ms later and does nothing if the tweet preference is
			// already true.
			handler.postDelayed(new Runnable() {
				public void run() {
					
					if(!appState.prefs.getBoolean("tweet", false))
					{					
						if (appState.prefs.contains("accessToken")) {
							// already got access token from twitter store, post tweet
							new LoginTweetTask(TwitterShare.this).execute("");
						} else if (requestToken != null) {
							// no access token stored, but a request token is good, launch auth process
							openAuthPage();
						} else if (!retryAllowed) {
							requestOAuthToken();
							showDialog(getResources().getString(R.string.twitter_exception), getResources().getString(R.string.note));
						} else {
							// neither access token nor request token are available, show progress indicator and try to get a request token
							if(requestToken == null)
							{
								// The dialog is shown here because RequestTokenTask opens the auth
								// page only while this dialog is still showing.
								progressDialog.show();
								requestOAuthToken();
							}					
						}
					}
				}
			}, 250);
		}
	}

	/**
	 * Sets the Invite flag. When followus, tweet, Like, Success and Invite are all true and
	 * callHelp is still false, it sets preuser and callHelp together; because callHelp is then
	 * true, this grant happens at most once.
	 */
	void updateUserFlags() {	
		appState.prefsEditor = appState.prefs.edit();			
		appState.prefsEditor.putBoolean("Invite", true);
		appState.prefsEditor.apply();
		
		int myversion = Build.VERSION.SDK_INT;
		
		if (appState.prefs.getBoolean( "followus", false ) && appState.prefs.getBoolean( "tweet", false ) && appState.prefs.getBoolean( "Like", false ) && 
			appState.prefs.getBoolean( "Success", false ) && appState.prefs.getBoolean( "Invite", false ) && !appState.prefs.getBoolean( "callHelp", false) ) {
			appState.prefsEditor = appState.prefs.edit();			
			appState.prefsEditor.putBoolean( "preuser", true );	
			appState.prefsEditor.putBoolean( "callHelp", true);	
			appState.prefsEditor.apply();
		}
		
	}

	/* Parse an oauth callback intent and fetch access token */
	void handleCallbackIntent(Intent intent) {
		// Only URIs starting with the callback prefix that was given to getOAuthRequestToken are
		// handled; any other intent is ignored. This runs on the IntentShareTask background
		// thread.
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith("tweet-to-twitter-blundell-01-android:///")) {
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");
			fetchAccessToken(oauthVerifier);
		}
	}

	/* Fetch access token through twitter4j api */
	void fetchAccessToken(String oauthVerifier) {
		// The exchange needs this instance's request token; if the token is null or twitter4j
		// throws, the method returns without saving or posting.
		AccessToken accessToken = null;
		try {
			if(requestToken != null)
			{
				accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
			}
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		if (accessToken == null) {
			return;
		}
		twitter.setOAuthAccessToken(accessToken);
		saveAccessToken(accessToken);
	}
	//Function to show AlertDialog
	public void showDialog(String message, String title)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder( TwitterShare.this );
		
		// Set the Alert Dialog Message
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.ok_title),new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int j) {
				
				dialog.cancel();

			}
		});							
		AlertDialog alert = builder.show();
		// The message TextView can only be found after the dialog is shown, so centring comes
		// after builder.show().
		TextView messageText = (TextView)alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alert.show();
	}

	/* Save the access token (String values token and tokenSecret) */
	void saveAccessToken(AccessToken accessToken) {
		// The token and the secret are stored under separate keys, and either one is skipped when
		// null. postStoredTweet and updateUserFlags then run on the caller's thread.
		appState.prefsEditor = appState.prefs.edit();
		if(accessToken.getToken() != null)
		{
			appState.prefsEditor.putString("accessToken", accessToken.getToken());
		}		
		if(accessToken.getTokenSecret() != null)
		{  
			appState.prefsEditor.putString("accessTokenSecret", accessToken.getTokenSecret());
		}		
		appState.prefsEditor.apply();

		postStoredTweet();
		updateUserFlags();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	void postStoredTweet() {
		// Rebuilds the access token from preferences, so a later session can post without
		// authorising again.
		String token = appState.prefs.getString("accessToken", null);
		String secret = appState.prefs.getString("accessTokenSecret", null);
		AccessToken savedaccessToken = new AccessToken(token, secret);
		twitter.setOAuthAccessToken(savedaccessToken);


		// updateStatus makes a network call, and both callers run this method off the main thread.
		// The tweet flag is set whether the post succeeds or throws.
		try {
			twitter.updateStatus(getResources().getString(R.string.twitter_msg));
			appState.prefsEditor = appState.prefs.edit();			
			appState.prefsEditor.putBoolean("tweet", true);
			appState.prefsEditor.apply();
		} catch (TwitterException e) {
			appState.prefsEditor = appState.prefs.edit();			
			appState.prefsEditor.putBoolean("tweet", true);
			appState.prefsEditor.apply();
		}
	}

	void requestOAuthToken() {
		// run in background as network is required

		new RequestTokenTask().execute("");
	}

	/**
	 * Fetches the request token on a background thread. Afterwards, on the main thread, it turns
	 * off retries if the fetch failed.
	 */
	class RequestTokenTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... string) {
			try {
				requestToken = twitter.getOAuthRequestToken("tweet-to-twitter-blundell-01-android:///");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((String) result);

			if (requestToken == null) {
				// got an error, do not allow retries
				retryAllowed = false;
			}

			// The auth page opens only while the dialog from onCreate is still up; otherwise the
			// fetched token is just kept on the activity.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				openAuthPage();

			}
		}

	}


	/**
	 * Does nothing while no request token exists; otherwise the authentication URL goes to
	 * whichever app handles ACTION_VIEW.
	 */
	public void openAuthPage() {
		Intent touitter = new Intent(Intent.ACTION_VIEW);
		
		if(requestToken != null)
		{
			touitter.setData(Uri.parse(requestToken.getAuthenticationURL()));
			startActivity(touitter);
		}		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent, including the browser callback, is handled off the main thread because
		// the access-token exchange and the post need the network.
		new IntentShareTask(this, intent).execute("");
	}

	class IntentShareTask extends AsyncTask {
		private ProgressDialog progressDialog;

		Intent intent;

		public IntentShareTask(Context context, Intent intent) {
			progressDialog = new ProgressDialog(context);
			this.intent = intent;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set Message for Progress Dialog
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... string) {

			handleCallbackIntent(intent);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((String) result);
			progressDialog.dismiss();
		}

	}

	/**
	 * Posts with the stored access token behind a non-cancelable progress dialog, then updates the
	 * reward flags on the main thread.
	 */
	class LoginTweetTask extends AsyncTask {

		ProgressDialog progressDialog;

		public LoginTweetTask(Context context) {

			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			// Back still dismisses the dialog even though it is not cancelable; returning false
			// lets the key event carry on to other handlers.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						dialog.dismiss();
					}
					return false;
				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set Message for Progress Dialog
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.show();

		}

		@Override
		protected Object doInBackground(Object... string) {

			postStoredTweet();

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((String) result);

			progressDialog.dismiss();
			updateUserFlags();

		}
	}


}
