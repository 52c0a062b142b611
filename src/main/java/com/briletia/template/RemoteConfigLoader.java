/*
 * Fetches Firebase Remote Config and copies its values into AppPreferences for the rate-us,
 * like-us, ad and pro-dialog settings. fetchRemoteConfig sets a minimum fetch interval and in-app
 * defaults from R.xml.remote. When fetch-and-activate succeeds, it writes each value through
 * rateUsPrefs; when it fails, nothing is written. Depending on the stored rate-us version code and
 * the remote switches, it may also clear the "dontshowagain" flag and the rate-us counters in
 * MagnifierController's shared preferences. This means appState.prefs and prefsEditor must already
 * be set when the callback runs.
 */
package com.briletia.template;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.magnifier.tool.flashlight.bigglass.R;

public class RemoteConfigLoader {

    Context context;
    FirebaseRemoteConfig remoteConfig;
    AppPreferences rateUsPrefs = new AppPreferences();
    private MagnifierController appState = MagnifierController.getInstance();
    /**
     * Passed as the minimum fetch interval, so a fetch within this window gets the cached values
     * instead of new server values.
     */
    long cacheExpirationSeconds = 43200;// 12 hours

    public RemoteConfigLoader(Context context) {
        this.context=context;
    }

    public void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).setMinimumFetchIntervalInSeconds(cacheExpirationSeconds);
        FirebaseRemoteConfigSettings remoteconfigsettings = configSettings.build();
        remoteConfig.setConfigSettings(remoteconfigsettings);
        // Keys the server does not send fall back to the values in this XML resource.
        remoteConfig.setDefaults(R.xml.remote);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    rateUsPrefs.setRateUsDelay(context, remoteConfig.getString("set_rateus_delay"));
                    rateUsPrefs.setInterstitialAd(context,remoteConfig.getString("Interstitial_Ad"));
                    rateUsPrefs.setProDialog(context,remoteConfig.getString("ProDialog"));
                    rateUsPrefs.setRateUs(context,remoteConfig.getString("rate_us"));
                    // Integer.parseInt throws on a non-numeric string. The exception leaves the
                    // callback at that line, so every write below it is skipped, which makes the
                    // order of these lines matter.
                    rateUsPrefs.setRateUsDays(context,Integer.parseInt((remoteConfig.getString("rateusdays"))));
                    rateUsPrefs.setNotShowRateUsCount(context,Integer.parseInt((remoteConfig.getString("not_show_rateus_count"))));
                    rateUsPrefs.setShowLikeUsDays(context,Integer.parseInt((remoteConfig.getString("show_likeus_days"))));
                    rateUsPrefs.setSessionMinuteForRateUs(context,Integer.parseInt((remoteConfig.getString("session_minute_for_rateus"))));
                    rateUsPrefs.setAskMeLaterDays(context,Integer.parseInt((remoteConfig.getString("ask_me_later_days"))));
                    // Long.valueOf fails the same way on a non-numeric value.
                    rateUsPrefs.setCountForStaticBannerShown(context,Long.valueOf((remoteConfig.getString("count_for_static_banner_shown"))));
                    rateUsPrefs.setBannerAdsList(context, remoteConfig.getString("banner_ads_list"));
                    rateUsPrefs.setBannerAdsDefaultApp(context, remoteConfig.getString("banner_ads_defultapp"));
                    rateUsPrefs.setNativeAdsList(context, remoteConfig.getString("native_ads_list"));
                    rateUsPrefs.setNativeAdsDefaultApp(context, remoteConfig.getString("native_ads_defultapp"));

                    // Only "0" turns the rate-us dialog off for paying users; any other value
                    // turns it on.
                    if ((remoteConfig.getString("show_rateus_purchase_user")).equalsIgnoreCase("0")) {
                        rateUsPrefs.setShowRateUsPurchaseUser(context, false);
                    }
                    else {
                        rateUsPrefs.setShowRateUsPurchaseUser(context, true);
                    }


                    String showRateUs = (remoteConfig.getString("show_rateus"));
                    String versionToShowRateUs = (remoteConfig.getString("version_to_show_rateus"));String rateUsVersionDifference = (remoteConfig.getString("rateus_version_diffrence"));
                    // The two resets below run only when show_rateus parses to 1. A stored version
                    // code of 0 skips both.
                    if (Integer.parseInt(showRateUs) == 1) {
                        if (rateUsPrefs.getRateUsVersionCode(context) != 0 && rateUsPrefs.getRateUsVersionCode(context) < 74) {
                            //Making "DON'T ASK AGAIN" - RATEUS dialog will be shown after api call
                                if (74 == Integer.parseInt(versionToShowRateUs) && appState.prefs.getBoolean("dontshowagain", false)) {
                                    appState.prefsEditor.putBoolean("dontshowagain", false);
                                    appState.prefsEditor.apply();
                                    rateUsPrefs.setRateUsCount(context, 0);
                                    rateUsPrefs.setRateUsShownCount(context, 0);
                                    rateUsPrefs.setRateUsCompleted(context, false);
                                    rateUsPrefs.setAskMeLater(context, false);
                                    rateUsPrefs.setAskMeLaterCount(context, 0);
                            }
                        }
                        // Second reset, based on the gap between 74 and the stored code. With
                        // stored code 70 and a difference of "3", the gap 4 exceeds 3, so the flag
                        // and the two counts are reset. With "5" nothing changes. This reset
                        // leaves the completed and ask-me-later state alone.
                        if (rateUsPrefs.getRateUsVersionCode(context) != 0 && (74 - rateUsPrefs.getRateUsVersionCode(context) > Integer.parseInt(rateUsVersionDifference))) {
                                if (appState.prefs.getBoolean("dontshowagain", false)) {
                                    appState.prefsEditor.putBoolean("dontshowagain", false);
                                    appState.prefsEditor.apply();
                                    rateUsPrefs.setRateUsCount(context, 0);
                                    rateUsPrefs.setRateUsShownCount(context,0);
                            }
                        }
                    }


                   // These last three values are parsed as integers too, so a bad value here stops
                   // only the writes that follow it.
                   String dislikeCount=(remoteConfig.getString("dislike_count"));
                    rateUsPrefs.setDislikeCountFirebase(context, Integer.parseInt(dislikeCount));

                    String likeUsNotShowDays=(remoteConfig.getString("likeus_notshowdays_dueto_rateus"));
                    rateUsPrefs.setLikeUsNotShowDaysDueToRateUs(context, Integer.parseInt(likeUsNotShowDays));

                    String notNowCount=(remoteConfig.getString("notnow_count_for_Likeus"));
                    rateUsPrefs.setNotNowCountForLikeUsFirebase(context, Integer.parseInt(notNowCount));
                }
            }
        });
    }
}
