package com.briletia.template;

import android.content.Context;

import com.magnifier.tool.flashlight.bigglass.R;

public class RemoteConfigLoader {

    Context context;
    com.google.firebase.remoteconfig.g remoteConfig;
    AppPreferences rateUsPrefs = new AppPreferences();
    private MagnifierController appState = MagnifierController.getInstance();
    long cacheExpirationSeconds = 43200;// 12 hours

    public RemoteConfigLoader(Context context) {
        this.context=context;
    }

    public void fetchRemoteConfig() {
        remoteConfig = com.google.firebase.remoteconfig.g.c();
        com.google.firebase.remoteconfig.l.b_2 configSettings = new com.google.firebase.remoteconfig.l.b_2().a(false).a(cacheExpirationSeconds);
        com.google.firebase.remoteconfig.l remoteconfigsettings = configSettings.a();
        remoteConfig.a(remoteconfigsettings);
        remoteConfig.a(R.xml.remote);
        remoteConfig.a().a(new b.b.a.b.g.c_2<Boolean>() {
            @Override
            public void a(b.b.a.b.g.h<Boolean> task) {
                if (task.e()) {
                    rateUsPrefs.setRateUsDelay(context, remoteConfig.a("set_rateus_delay"));
                    rateUsPrefs.setInterstitialAd(context,remoteConfig.a("Interstitial_Ad"));
                    rateUsPrefs.setProDialog(context,remoteConfig.a("ProDialog"));
                    rateUsPrefs.setRateUs(context,remoteConfig.a("rate_us"));
                    rateUsPrefs.setRateUsDays(context,Integer.parseInt((remoteConfig.a("rateusdays"))));
                    rateUsPrefs.setNotShowRateUsCount(context,Integer.parseInt((remoteConfig.a("not_show_rateus_count"))));
                    rateUsPrefs.setShowLikeUsDays(context,Integer.parseInt((remoteConfig.a("show_likeus_days"))));
                    rateUsPrefs.setSessionMinuteForRateUs(context,Integer.parseInt((remoteConfig.a("session_minute_for_rateus"))));
                    rateUsPrefs.setAskMeLaterDays(context,Integer.parseInt((remoteConfig.a("ask_me_later_days"))));
                    rateUsPrefs.setCountForStaticBannerShown(context,Long.valueOf((remoteConfig.a("count_for_static_banner_shown"))));
                    rateUsPrefs.setBannerAdsList(context, remoteConfig.a("banner_ads_list"));
                    rateUsPrefs.setBannerAdsDefaultApp(context, remoteConfig.a("banner_ads_defultapp"));
                    rateUsPrefs.setNativeAdsList(context, remoteConfig.a("native_ads_list"));
                    rateUsPrefs.setNativeAdsDefaultApp(context, remoteConfig.a("native_ads_defultapp"));

                    if ((remoteConfig.a("show_rateus_purchase_user")).equalsIgnoreCase("0")) {
                        rateUsPrefs.setShowRateUsPurchaseUser(context, false);
                    }
                    else {
                        rateUsPrefs.setShowRateUsPurchaseUser(context, true);
                    }


                    String showRateUs = (remoteConfig.a("show_rateus"));
                    String versionToShowRateUs = (remoteConfig.a("version_to_show_rateus"));String rateUsVersionDifference = (remoteConfig.a("rateus_version_diffrence"));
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
                        if (rateUsPrefs.getRateUsVersionCode(context) != 0 && (74 - rateUsPrefs.getRateUsVersionCode(context) > Integer.parseInt(rateUsVersionDifference))) {
                                if (appState.prefs.getBoolean("dontshowagain", false)) {
                                    appState.prefsEditor.putBoolean("dontshowagain", false);
                                    appState.prefsEditor.apply();
                                    rateUsPrefs.setRateUsCount(context, 0);
                                    rateUsPrefs.setRateUsShownCount(context,0);
                            }
                        }
                    }


                   String dislikeCount=(remoteConfig.a("dislike_count"));
                    rateUsPrefs.setDislikeCount(context, Integer.parseInt(dislikeCount));

                    String likeUsNotShowDays=(remoteConfig.a("likeus_notshowdays_dueto_rateus"));
                    rateUsPrefs.setLikeUsNotShowDaysDueToRateUs(context, Integer.parseInt(likeUsNotShowDays));

                    String notNowCount=(remoteConfig.a("notnow_count_for_Likeus"));
                    rateUsPrefs.setNotNowCountForLikeUs(context, Integer.parseInt(notNowCount));
                }
            }
        });
    }
}
