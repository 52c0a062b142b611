/*
 * Stores the app's settings, counters, flags and remotely supplied schedule strings in one private
 * SharedPreferences file named MyPreferences, through a flat set of paired getters and setters.
 * Every accessor except isVideoButtonEnabled opens that file from the Context it is given, so an
 * instance holds no data beyond key names and any two instances see the same values. Setters stage
 * a single value on an Editor and call apply. Getters test contains first and otherwise return a
 * fixed default, so each read yields a usable value before its setter has ever run. A getter and a
 * setter talk to each other only through an identical key string, which is either a field below or
 * a literal repeated inside both methods.
 */
package com.briletia.template;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * Keys come from two sources: private fields and inline string literals inside the methods. A pair
 * of methods shares data only when both use exactly the same, case-sensitive string. If one side
 * is renamed and the other is not, the getter quietly falls back to its default.
 */
public class AppPreferences {

    /**
     * Each field here is a key, not a stored value. The strings are saved on the device, so
     * changing one, even only in letter case, leaves earlier data under the old name and the
     * matching getter then returns its default.
     */
    private  String calendarDate = "CalenderDate";
    /**
     * This is the file name every accessor passes with MODE_PRIVATE, which limits the file to this
     * app. Within one process Android hands back the same SharedPreferences object for the same
     * name, so a write through one Context is seen through any other.
     */
    private String preferencesName = "MyPreferences";
    private String videoCountFeature = "videocountfeature";
    private String videoCount = "videocount";
    private String accessToken = "accessToken";
    private String rewardVideoFail = "rewardvideofail";
    private String dialogShowing = "Dialogshowing";
    private String unlockDialogShowing = "unlockdialogshowing";
    /**
     * negative, autoFocus, volumeZoom, stabilizer and crystal each back one boolean feature flag.
     * Their getters return false until the matching setter stores true.
     */
    private String negative = "negative";
    private String autoFocus = "autofocus";
    private String volumeZoom = "volumezoom";
    private String currentFeature = "currentfeature";
    private String stabilizer = "stabilizer";
    private String crystal = "crystal";
    private String endDate = "end_date";
    private String startDate = "start_date";
    private String removeAds = "RemoveAds";
    /**
     * helpshown is a separate key from HELPDILOGSHOWN further down. setHelpShown and
     * setHelpDialogShown flip independent flags, so setting one leaves the other reading false.
     */
    private String helpShown = "helpshown";
    private String firstInstall = "firstinstall";
    private String expire30Days = "expire30days";
    private String backPress = "backpress";
    private String timeDate = "timedate";
    private String rewardedVideoShow = "rewardedvideoshow";
    private String acceptPolicy = "acceptpolicy";
    private String language = "language";
    private String sizeCameraAmp = "sizecameramp";
    private String proDialogFreq = "prodialogFreq";
    /**
     * The stored spelling interstialAd must stay exactly as it is. getInterstitialAd and
     * setInterstitialAd both go through this field, and values already saved on devices sit under
     * this name.
     */
    private String interstitialAd = "interstialAd";
    private String rateUsFreq = "rateusfreq";
    /**
     * From here on, most keys are upper case. Since keys are case-sensitive, they cannot collide
     * with lower-case literals such as notnowcount even where the words overlap.
     */
    private String proScreenOnFreq = "PROSCREENONFREQ";
    private String unlockOnProClick = "UNLOCKONPROCLICK";
    private String dislikeCount = "DISLIKECOUNT";
    private String dislikeCountFirebase = "DISLIKECOUNTFIREBASE";
    /**
     * This key holds an int, written with putInt, while LIKEUSDAYAFTERNOTNOW on the next line
     * holds a String. Reading either one with the other type's getter throws ClassCastException.
     */
    private String likeUsDayAfterNotNowFirebase = "LIKEUSDAYAFTERNOTNOWFIREBASE";
    private String likeUsDayAfterNotNow = "LIKEUSDAYAFTERNOTNOW";
    private String dontShowLikeUsVersion = "DONTSHOWLIKEUSVERSION";
    private String notNowCountForLikeUsFirebase = "NOTNOWCOUNTFORLIKEUSFIREBASE";
    private String notNowCountForLikeUs = "NOTNOWCOUNTFORLIKEUS";
    private String notNowCountForRateUsFreq = "NOTNOWCOUNTFORRATEUSFREQ";
    private String dontShowLikeDueToNotNowDays = "DONTSHOWLIKEDUETONOTNOWDAYS";
    private String dontShowLikeUsVersionVersion = "DONTSHOWLIKEUSVERSIONVERSION";
    private String isLikeBtnClicked = "ISLIKEBTNCLICKED";
    private String rateUsShowPurchaseUser = "RATEUSSHOWPURCHASEUSER";
    private String notShowLikeUs = "NOTSHOWLIKEUS";
    private String changeCameraAutoLight = "CHANEGECAMERAAUTOLIGHT";
    private String usageTipsShow = "USAGETIPSSHOW";
    private String playStore = "PLAYSTORE";
    private String helpDialogShown="HELPDILOGSHOWN";
    private String adSizeStore = "ADSIZESTORE";
    private String adsCountNativeAds = "ADSCOUNTNATIVEADS";
    private String staticAdsShown = "STATICADSSHOWN";
    /**
     * The list keys hold comma-separated strings and the DFULT keys hold single entries. Banner
     * and native values are stored independently, so changing one kind never alters the other.
     */
    private String bannerAdsList = "BANNERADSLIST";
    private String bannerAdsDefault = "BANNERADSDFULT";
    private String nativeAdsList = "NATIVEADSLIST";
    private String nativeAdsDefault = "NATIVEADSDFULT";
    /**
     * The stored spelling ADSLOUNCHCOUNT is used by both setAdsLaunchCount and getAdsLaunchCount,
     * and must not be changed on just one side.
     */
    private String adsLaunchCount = "ADSLOUNCHCOUNT";

    /**
     * Returns whatever setLikeUsDayAfterNotNow stored. A caller that parses the result needs to
     * handle the empty string that comes back when nothing is stored.
     */
    public String getLikeUsDayAfterNotNow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // For String keys, the contains test and the getString default together mean an absent key
        // and a stored empty string both yield "", so a caller cannot tell the two apart.
        if (preferences.contains(likeUsDayAfterNotNow)) {
            return preferences.getString(likeUsDayAfterNotNow, "");
        }
        return "";
    }
    public void setExpire30Days(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply changes the in-memory map before returning and writes to disk in the background.
        // getExpire30Days sees the new value at once, but a process killed right afterwards may
        // lose it.
        editor.putBoolean(expire30Days, value);
        editor.apply();
    }
    public void setRemoveAds(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getRemoveAds reports false until this stores true. Storing false afterwards returns it
        // to the same state as a fresh install.
        editor.putBoolean(removeAds, value);
        editor.apply();
    }
    public boolean getFirstInstall(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        if (preferences.contains(firstInstall)) {
            // This is the only boolean getter here whose default is true. A fresh install reads
            // true until setFirstInstall(context, false) is called.
            return preferences.getBoolean(firstInstall, true);
        }
        return true;
    }

    /**
     * The return type is Boolean, but both branches autobox a primitive, so the result is never
     * null and unboxing it at the call site cannot throw.
     */
    public Boolean getHelpDialogShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        if (preferences.contains(helpDialogShown)) {
            return preferences.getBoolean(helpDialogShown, false);
        }
        return false;
    }
    public void setVolumeZoom(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getVolumeZoom reads the same volumezoom key and reports false until this stores true.
        editor.putBoolean(volumeZoom, value);
        editor.apply();
    }
        public String getInterstitialAd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(interstitialAd)) {
            // The schedule is returned as an unparsed string. The default 3,6,4 splits on commas
            // into three parts: 3, 6 and 4. Whatever setInterstitialAd stored comes back word for
            // word, parsable or not.
            return preferences.getString(interstitialAd, "3,6,4");
        }
        return "3,6,4";
    }
    public void setInterstitialAd(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // No format is checked. Passing null removes the key, as SharedPreferences.Editor defines
        // for putString, after which the getter falls back to 3,6,4.
        editor.putString(interstitialAd, value);
        editor.apply();
    }

    public boolean getIsLikeBtnClicked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        // setIsLikeBtnClicked writes the same ISLIKEBTNCLICKED key. Until then this reads false.
        if (preferences.contains(isLikeBtnClicked)) {
            return preferences.getBoolean(isLikeBtnClicked, false);
        }
        return false;
    }
    public String getSelectedLanguageName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // Reads the key setLanguage writes. An empty result means either that nothing was stored
        // or that an empty name was stored, and the value is not checked against any list of
        // languages.
        if (preferences.contains(language)) {
            return preferences.getString(language, "");
        }
        return "";
    }

    /**
     * The key "likeusdays" is an inline literal shared only with setShowLikeUsDays. The default of 1
     * applies until that setter runs.
     */
    public int getRemindLaterDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("likeusdays")) {
            // setShowLikeUsDays stores this literal with putInt, so the getInt types agree. A
            // value written under likeusdays with any other type would make this call throw
            // ClassCastException.
            return preferences.getInt("likeusdays", 1);
        }
        return 1;
    }
    public String getNativeAdsDefault(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // The default st is also the first entry of getNativeAdsList's default. With nothing
        // stored, the two getters agree.
        if (preferences.contains(nativeAdsDefault)) {
            return preferences.getString(nativeAdsDefault, "st");
        }
        return "st";
    }
    public String getNativeAdsList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(nativeAdsList)) {
            // The default lists eight comma-separated codes and is identical to getBannerAdsList's
            // default. Splitting it on commas gives eight elements, starting with st and ending
            // with ph.
            return preferences.getString(nativeAdsList, "st,hl,al,sbjc,fa,fl,mi,ph");
        }
        return "st,hl,al,sbjc,fa,fl,mi,ph";
    }
    public int getNotNowCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // Reads the notnowcount literal that setNotShowRateUsCount writes, and returns 2 until
        // that method has run.
        if (preferences.contains("notnowcount")) {
            return preferences.getInt("notnowcount", 2);
        }
        return 2;
    }
    public int getNotNowCountForLikeUs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(notNowCountForLikeUs)) {
            // setNotNowCountForLikeUs writes this key. A fresh install reads 0 here, while the
            // FIREBASE counter below reads 2.
            return preferences.getInt(notNowCountForLikeUs, 0);
        }
        return 0;
    }
    public int getNotNowCountForLikeUsFirebase(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(notNowCountForLikeUsFirebase)) {
            // The default is 2, whereas getNotNowCountForLikeUs defaults to 0. The keys differ
            // only by the FIREBASE suffix and are stored independently, so writing one leaves the
            // other unchanged.
            return preferences.getInt(notNowCountForLikeUsFirebase, 2);
        }
        return 2;
    }
    public int getNotNowCountForRateUsFreq(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setNotNowCountForRateUsFreq writes this key with putInt. Until then the count is 0.
        if (preferences.contains(notNowCountForRateUsFreq)) {
            return preferences.getInt(notNowCountForRateUsFreq, 0);
        }
        return 0;
    }
    public int getUserClick(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // The stored key is the literal setUserClick, the same as the name of the method that
        // writes it. Both spellings must stay identical.
        if (preferences.contains("setUserClick")) {
            return preferences.getInt("setUserClick", 0);
        }
        return 0;
    }
    public boolean getNotShowLikeUs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // NOTSHOWLIKEUS is a different key from the dontshowlikeus literal that setDontShowLikeUs
        // writes, so calling setDontShowLikeUs does not change what this returns.
        if (preferences.contains(notShowLikeUs)) {
            return preferences.getBoolean(notShowLikeUs, false);
        }
        return false;
    }

    /**
     * Defaults to 1 under "notrateusdays", which setRateUsDays writes.
     */
    public int getNotRateUsDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("notrateusdays")) {
            return preferences.getInt("notrateusdays", 1);
        }
        return 1;
    }
    public boolean getOnDestroy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // The flag is persisted rather than held in memory, so a true stored by setOnDestroy
        // survives process restarts until something writes false.
        if (preferences.contains("ondestroy")) {
            return preferences.getBoolean("ondestroy", false);
        }
        return false;
    }
    /**
     * The default "2,5,7" splits into three integers. setProDialog can replace it with a list
     * of any length.
     */
    public String getProScreenSchedule(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(proDialogFreq)) {
            return preferences.getString(proDialogFreq, "2,5,7");
        }
        return "2,5,7";
    }
    public boolean getProScreenOnFreq(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setProScreenOnFreq writes this key. The default false is also what the contains branch
        // passes to getBoolean.
        if (preferences.contains(proScreenOnFreq)) {
            return preferences.getBoolean(proScreenOnFreq, false);
        }
        return false;
    }
    public String getRateUsSchedule(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // The default 4,9,18,15 splits into four parts, and its last value, 15, is smaller than
        // the 18 before it. The string is returned exactly as setRateUs stored it, so any sorting
        // or parsing is left to the caller.
        if (preferences.contains(rateUsFreq)) {
            return preferences.getString(rateUsFreq, "4,9,18,15");
        }
        return "4,9,18,15";
    }
    public int getRateUsVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setRateUsVersionCode writes this literal. Reading 0 means it has not been written or was
        // written as 0.
        if (preferences.contains("rateusversioncode")) {
            return preferences.getInt("rateusversioncode", 0);
        }
        return 0;
    }
    public Boolean isFeatureVideoPending(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        // Reads the rewardVideoFail key that setRewardVideoFail writes. The method name differs
        // from the key, but both sides use the field rewardVideoFail.
        if (preferences.contains(rewardVideoFail)) {
            return preferences.getBoolean(rewardVideoFail, false);
        }
        return false;
    }
    public Boolean getRewardedVideoShow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        // setRewardedVideoShow writes this key, which differs from rewardvideofail, the key read
        // by isFeatureVideoPending.
        if (preferences.contains(rewardedVideoShow)) {
            return preferences.getBoolean(rewardedVideoShow, false);
        }
        return false;
    }
    /**
     * The key literal "sessionminRateus" mixes case. setSessionMinuteForRateUs must use the identical
     * spelling.
     */
    public int getSessionMinRateUs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("sessionminRateus")) {
            return preferences.getInt("sessionminRateus", 1);
        }
        return 1;
    }
    public boolean getShowLikeUs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setShowLikeUs writes the showlikeus literal. This is a separate key from NOTSHOWLIKEUS
        // and dontshowlikeus, so the three flags can disagree.
        if (preferences.contains("showlikeus")) {
            return preferences.getBoolean("showlikeus", false);
        }
        return false;
    }

    public boolean getRateLiked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setRateLiked writes the rateliked literal. The flag reads false until that method stores
        // true.
        if (preferences.contains("rateliked")) {
            return preferences.getBoolean("rateliked", false);
        }
        return false;
    }
    public void setAdSizeStore(Context context, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with putInt. getAdSizeStore reads it back and returns 0 when nothing has been
        // stored.
        editor.putInt(adSizeStore, value);
        editor.apply();
    }
    public void setAdsCountNativeAds(Context context, long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with putLong. It must be read back with getLong, as getAdsCountNativeAds does,
        // because getInt on this key throws ClassCastException.
        editor.putLong(adsCountNativeAds, value);
        editor.apply();
    }
    public void setHelpDialogShown(Context context, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
        // The parameter is a boxed Boolean, but putBoolean takes a primitive, so passing null
        // throws NullPointerException when it is unboxed.
        editor.putBoolean(helpDialogShown, value);
        editor.apply();
    }
    public void setAccessToken(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with putString in the same MODE_PRIVATE file as every other setting. Passing null
        // removes the key instead of storing a value.
        editor.putString(accessToken, value);
        editor.apply();
    }
    public  void setBackPress(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getBackPress reads this key. Each write replaces the previous flag; the class keeps no
        // history.
        editor.putBoolean(backPress, value);
        editor.apply();
    }
    public boolean getAcceptPolicy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(acceptPolicy)) {
            // Reads false until setAcceptPolicy stores true, so a fresh install reads as not
            // accepted.
            return preferences.getBoolean(acceptPolicy, false);
        }
        return false;
    }
    /**
     * The delay is stored as a String, default "1". Callers must parse it, and a non-numeric value
     * written by setRateUsDelay is returned unchanged.
     */
    public String getDelayTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("delaytime")) {
            return preferences.getString("delaytime", "1");
        }
        return "1";
    }
    public long getAdsCountNativeAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(adsCountNativeAds)) {
            // The 0 passed to getLong widens to a long, so an absent key and a stored zero both
            // return 0L.
            return preferences.getLong(adsCountNativeAds, 0);
        }
        return 0;
    }
    public void setAskMeLaterDays(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The askmedays literal appears inline here and in getAskMeDays. Changing the spelling on
        // one side only leaves that getter returning its default of 1.
        editor.putInt("askmedays", value);
        editor.apply();
    }
    public void setAdsLaunchCount(Context context, long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // There is no increment method. A caller that advances this count reads getAdsLaunchCount,
        // adds to it, and writes the result here.
        editor.putLong(adsLaunchCount, value);
        editor.apply();
    }

    public void setUsageTipsShow(Context context, Boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Boxed Boolean parameter: null throws NullPointerException when unboxed. isUsageTipsSeen
        // reads this same USAGETIPSSHOW key.
        editor.putBoolean(usageTipsShow, value);
        editor.apply();
    }
    public void setBannerAdsDefaultApp(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces the value getBannerAdsDefault returns. Until this runs, that getter returns st.
        editor.putString(bannerAdsDefault, value);
        editor.apply();
    }
    public void setBannerShow(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The bannershow literal is shared with getBannerShow and has no matching field above, so
        // a change to it must be made in both methods.
        editor.putBoolean("bannershow", value);
        editor.apply();
    }
    public boolean getRateUsShowPurchaseUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(rateUsShowPurchaseUser)) {
            // setShowRateUsPurchaseUser writes this key. The setter's name is worded differently
            // from this getter's, but both use the rateUsShowPurchaseUser field.
            return preferences.getBoolean(rateUsShowPurchaseUser, false);
        }
        return false;
    }
    public int getAdSizeStore(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(adSizeStore)) {
            // This pairs with setAdSizeStore's putInt. A value of 0 cannot be told apart from no
            // value.
            return preferences.getInt(adSizeStore, 0);
        }
        return 0;
    }
    public void setSizeCameraAmp(Context context, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getSizeCameraAmp reads this key back and returns 1, not 0, when nothing is stored.
        editor.putInt(sizeCameraAmp, value);
        editor.apply();
    }

    public void setCountForStaticBannerShown(Context context, long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes STATICADSSHOWN, the key getStaticAdsShown reads. Until this runs, that getter
        // returns 10.
        editor.putLong(staticAdsShown, value);
        editor.apply();
    }

    public void setBannerAdsList(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getBannerAdsList returns this string exactly as stored. Its default has eight
        // comma-separated entries.
        editor.putString(bannerAdsList, value);
        editor.apply();
    }

    public void setDialogShowing(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is persisted, so a true written before the process dies is still returned by
        // getDialogShowing after a restart, until something writes false.
        editor.putBoolean(dialogShowing, value);
        editor.apply();
    }

    public String getTimeDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(timeDate)) {
            // setTimeDate writes this key. The string is stored and returned without any date
            // parsing or format check.
            return preferences.getString(timeDate, "");
        }
        return "";
    }
    public long getAdsLaunchCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(adsLaunchCount)) {
            // Pairs with setAdsLaunchCount's putLong. Both default and stored values are longs, so
            // large counts do not overflow as an int would.
            return preferences.getLong(adsLaunchCount, 0);
        }
        return 0;
    }
    public void setImgCapCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The imgcapcount literal is shared with getImgCapCount, which returns 0 when the key is
        // absent.
        editor.putInt("imgcapcount", value);
        editor.apply();
    }

    public void setCurrentFeature(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores a free-form string, which can be one of the KEY_ constants below.
        // getCurrentFeature returns ABC until this runs.
        editor.putString(currentFeature, value);
        editor.apply();
    }
    public void setDontShowLikeDueToNotNowDays(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // DONTSHOWLIKEDUETONOTNOWDAYS is written with putBoolean. Any reader must use getBoolean.
        editor.putBoolean(dontShowLikeDueToNotNowDays, value);
        editor.apply();
    }
    public Boolean getUnlockDialogShowing(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);

        if (preferences.contains(unlockDialogShowing)) {
            // setUnlockDialogShowing writes this key, which is separate from Dialogshowing, so the
            // two dialog flags are independent.
            return preferences.getBoolean(unlockDialogShowing, false);
        }
        return false;
    }
    public long getStaticAdsShown(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(staticAdsShown)) {
            // The default is 10, not 0. A fresh install therefore reads 10 until
            // setCountForStaticBannerShown stores a value, for example 0.
            return preferences.getLong(staticAdsShown, 10);
        }
        return 10;
    }


    public void setContrastCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getContrastCount reads this literal and returns 0 when it is absent.
        editor.putInt("contrastcount", value);
        editor.apply();
    }

    public void setCalendarDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored key is spelled CalenderDate. getCalendarDate returns null, not an empty
        // string, when it is absent, and passing null here removes the key.
        editor.putString(calendarDate, value);
        editor.apply();
    }
    public void setDontShowLikeUs(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The dontshowlikeus literal is lower case and worded differently from NOTSHOWLIKEUS, so
        // this write does not change getNotShowLikeUs.
        editor.putBoolean("dontshowlikeus", value);
        editor.apply();
    }
    public boolean getUnlockOnProClick(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(unlockOnProClick)) {
            // setUnlockOnProClick writes this key, and the flag reads false until then.
            return preferences.getBoolean(unlockOnProClick, false);
        }
        return false;
    }
    /**
     * Defaults to 1 under "askmedays". setAskMeLaterDays writes the same literal.
     */
    public int getAskMeDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("askmedays")) {
            return preferences.getInt("askmedays", 1);
        }
        return 1;
    }
    public void setChangeCameraAutoLight(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored spelling CHANEGECAMERAAUTOLIGHT must stay as it is. getChangeCameraAutoLight
        // returns 0 when it is absent.
        editor.putInt(changeCameraAutoLight, value);
        editor.apply();
    }
    public void setRemindLaterDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored key is setDateforlikeus, so getDateForLikeUs reads this value back, even
        // though the method names differ.
        editor.putString("setDateforlikeus", value);
        editor.apply();
    }
    public void setDontShowLikeUsVersion(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This is a boolean key. The similarly named DONTSHOWLIKEUSVERSIONVERSION stores an int,
        // and the two are written and read separately.
        editor.putBoolean(dontShowLikeUsVersion, value);
        editor.apply();
    }
    public Boolean isUsageTipsSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(usageTipsShow)) {
            // Reads the key setUsageTipsShow writes. The Boolean result is never null.
            return preferences.getBoolean(usageTipsShow, false);
        }
        return false;
    }
    public Boolean getBackPress(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(backPress)) {
            // The return type is Boolean, but both paths autobox a primitive, so the caller never
            // receives null.
            return preferences.getBoolean(backPress, false);
        }
        return false;
    }
    public void setLikeUsNotShowDaysDueToRateUs(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes LIKEUSDAYAFTERNOTNOWFIREBASE with putInt, which getLikeUsDayAfterNotNowFirebase
        // reads with getInt, so the types agree.
        editor.putInt(likeUsDayAfterNotNowFirebase, value);
        editor.apply();
    }
    public void setAskMeLikeDays(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The value is stored as a String, unlike the int askmedays key. getAskMeLikeDays returns
        // it and returns an empty string when it is absent.
        editor.putString("askmelikedays", value);
        editor.apply();
    }
    public void setDontShow10Day(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getDontShow10Day reads the same dontshow10day literal and returns false until this
        // stores true.
        editor.putBoolean("dontshow10day", value);
        editor.apply();
    }
    public int getVideoCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(videoCount)) {
            // The default is 1, not 0, so a count that has never been written reads as 1.
            return preferences.getInt(videoCount, 1);
        }
        return 1;
    }
    public String getBannerAdsDefault(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(bannerAdsDefault)) {
            // The default st matches the first entry of getBannerAdsList's default.
            return preferences.getString(bannerAdsDefault, "st");
        }
        return "st";
    }
    public void setDislikeCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getDislikeCount reads this key back and returns 0 when it is absent.
        editor.putInt(dislikeCount, value);
        editor.apply();
    }
    public void setShowDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getShowDate reads the setshowdate literal and returns an empty string when nothing is
        // stored.
        editor.putString("setshowdate", value);
        editor.apply();
    }
    public void setFirstInstall(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing false here is what makes getFirstInstall stop returning its default of true.
        editor.putBoolean(firstInstall, value);
        editor.apply();
    }
    public int getVideoCountFeature(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(videoCountFeature)) {
            // The default is 1. isVideoButtonEnabled compares this result against 6.
            return preferences.getInt(videoCountFeature, 1);
        }
        return 1;
    }
    public String getBannerAdsList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(bannerAdsList)) {
            // This default string is identical to getNativeAdsList's, but the two are stored under
            // separate keys.
            return preferences.getString(bannerAdsList, "st,hl,al,sbjc,fa,fl,mi,ph");
        }
        return "st,hl,al,sbjc,fa,fl,mi,ph";
    }
    public void setDislikeCountFirebase(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getDislikeCountFirebase reads this key. It is independent of DISLIKECOUNT, which
        // setDislikeCount writes.
        editor.putInt(dislikeCountFirebase, value);
        editor.apply();
    }
    public void setLikeUsDayAfterNotNow(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The stored value is the string getLikeUsDayAfterNotNow returns. Passing null removes the
        // key, and that getter then returns an empty string.
        editor.putString(likeUsDayAfterNotNow, value);
        editor.apply();
    }
    public void setIsLikeBtnClicked(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getIsLikeBtnClicked reads this key and reports false until true is stored.
        editor.putBoolean(isLikeBtnClicked, value);
        editor.apply();
    }
    public Boolean getAutoFocus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(autoFocus)) {
            // setAutoFocus writes this key. The boxed result is never null.
            return preferences.getBoolean(autoFocus, false);
        }
        return false;
    }

    public boolean getBannerShow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("bannershow")) {
            // This shares the bannershow literal with setBannerShow and returns false when it is
            // absent.
            return preferences.getBoolean("bannershow", false);
        }
        return false;
    }
    public void setDontShowLikeUsVersionVersion(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with putInt. getDontShowLikeUsVersionVersion returns 0 when nothing is stored.
        editor.putInt(dontShowLikeUsVersionVersion, value);
        editor.apply();
    }
    public void setEndDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as given, with no check on the date format. This class has no matching getter for
        // end_date.
        editor.putString(endDate, value);
        editor.apply();
    }
    public void setNotShowLikeUs(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes NOTSHOWLIKEUS, the key getNotShowLikeUs reads. The dontshowlikeus and showlikeus
        // keys stay as they were.
        editor.putBoolean(notShowLikeUs, value);
        editor.apply();
    }
    public boolean getPlayStore(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(playStore)) {
            // setPlayStore writes this key, and the flag is false until then.
            return preferences.getBoolean(playStore, false);
        }
        return false;
    }
    public int getSizeCameraAmp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(sizeCameraAmp)) {
            // The default is 1, unlike most int getters here, which default to 0.
            return preferences.getInt(sizeCameraAmp, 1);
        }
        return 1;
    }

    /**
     * Writes the "likeusdays" literal that getRemindLaterDays reads.
     */
    public void setShowLikeUsDays(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("likeusdays", value);
        editor.apply();
    }

    public void setOnDestroy(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Shares the ondestroy literal with getOnDestroy. The stored flag outlives the process.
        editor.putBoolean("ondestroy", value);
        editor.apply();
    }
    public Boolean getCrystal(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        // setCrystal writes this key. The result is a never-null boxed Boolean.
        if (preferences.contains(crystal)) {
            return preferences.getBoolean(crystal, false);
        }
        return false;
    }
    public int getImgCapCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("imgcapcount")) {
            // setImgCapCount writes this literal. A stored 0 and an absent key both read as 0.
            return preferences.getInt("imgcapcount", 0);
        }
        return 0;
    }
    public  void setNotNowCountForLikeUs(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getNotNowCountForLikeUs reads this key and returns 0 when it is absent.
        editor.putInt(notNowCountForLikeUs, value);
        editor.apply();
    }
    public  void setLanguage(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This is what getSelectedLanguageName returns. No check is made that the value names a
        // real language.
        editor.putString(language, value);
        editor.apply();
    }
    public  void setProScreenOnFreq(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getProScreenOnFreq reads this key, with false as the default.
        editor.putBoolean(proScreenOnFreq, value);
        editor.apply();
    }
    public boolean getHelpShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(helpShown)) {
            // This flag is separate from getHelpDialogShown's HELPDILOGSHOWN key.
            return preferences.getBoolean(helpShown, false);
        }
        return false;
    }
    public int getContrastCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("contrastcount")) {
            // Pairs with setContrastCount, and returns 0 when nothing is stored.
            return preferences.getInt("contrastcount", 0);
        }
        return 0;
    }

    public void setNotNowCountForLikeUsFirebase(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites the FIREBASE counter, whose getter otherwise returns 2.
        editor.putInt(notNowCountForLikeUsFirebase, value);
        editor.apply();
    }
    public void setNativeAdsDefaultApp(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces the st default that getNativeAdsDefault returns.
        editor.putString(nativeAdsDefault, value);
        editor.apply();
    }
    public void setRewardVideoFail(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // isFeatureVideoPending reads the same rewardvideofail key.
        editor.putBoolean(rewardVideoFail, value);
        editor.apply();
    }

    public Boolean getNegative(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(negative)) {
            // setNegative writes this key. The result is never null.
            return preferences.getBoolean(negative, false);
        }
        return false;
    }
    public int getChangeCameraAutoLight(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(changeCameraAutoLight)) {
            // setChangeCameraAutoLight writes this key with putInt. The default is 0.
            return preferences.getInt(changeCameraAutoLight, 0);
        }
        return 0;
    }
    public void setNotNowCountForRateUsFreq(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getNotNowCountForRateUsFreq reads this key and returns 0 when it is absent.
        editor.putInt(notNowCountForRateUsFreq, value);
        editor.apply();
    }
    public void setNativeAdsList(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getNativeAdsList returns exactly this string. Entries are expected to be
        // comma-separated, but nothing here checks that.
        editor.putString(nativeAdsList, value);
        editor.apply();
    }
    public void setRewardedVideoShow(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getRewardedVideoShow reads this key and returns false when it is absent.
        editor.putBoolean(rewardedVideoShow, value);
        editor.apply();
    }

    public Boolean getStabilizer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(stabilizer)) {
            // setStabilizer writes this key. This is separate from KEY_STABILIZER, which is a
            // value stored under currentfeature.
            return preferences.getBoolean(stabilizer, false);
        }
        return false;
    }
    public String getCurrentFeature(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(currentFeature)) {
            // ABC matches none of the five KEY_ constants, so on a fresh install the current
            // feature equals none of them.
            return preferences.getString(currentFeature, "ABC");
        }
        return "ABC";
    }
    public void setUserClick(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the setUserClick literal that getUserClick reads. The default there is 0.
        editor.putInt("setUserClick", value);
        editor.apply();
    }
    public void setProDialog(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces the schedule getProScreenSchedule returns under PRODIALOGFREQ. The field name
        // uses prodialogFreq with a capital F, and the stored key keeps that spelling.
        editor.putString(proDialogFreq, value);
        editor.apply();
    }
    public void setShowLikeUs(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the showlikeus literal that getShowLikeUs reads.
        editor.putBoolean("showlikeus", value);
        editor.apply();
    }
    public boolean getExpire30Days(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(expire30Days)) {
            // setExpire30Days writes this key, and the flag reads false until then.
            return preferences.getBoolean(expire30Days, false);
        }
        return false;
    }
    public String getCalendarDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(calendarDate)) {
            // This is the one getter here that returns null for an absent key, so callers must
            // check for null before using the string.
            return preferences.getString(calendarDate, null);
        }
        return null;
    }
    public void setNotShowRateUsCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the notnowcount literal that getNotNowCount reads. Until this runs, that getter
        // returns 2.
        editor.putInt("notnowcount", value);
        editor.apply();
    }
    public void setRateUs(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Replaces the 4,9,18,15 schedule that getRateUsSchedule returns. The string is stored
        // without validation.
        editor.putString(rateUsFreq, value);
        editor.apply();
    }
    public void setRateLiked(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Shares the rateliked literal with getRateLiked.
        editor.putBoolean("rateliked", value);
        editor.apply();
    }
    public boolean getRemoveAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(removeAds)) {
            // setRemoveAds writes this key. The getter returns false when it is absent.
            return preferences.getBoolean(removeAds, false);
        }
        return false;
    }
    /**
     * The key literal "setDateforlikeus" is shared with setRemindLaterDate and must match it
     * character for character. The getter name differs in case from the key.
     */
    public  String getDateForLikeUs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("setDateforlikeus")) {
            return preferences.getString("setDateforlikeus", "");
        }
        return "";
    }
    public  void setRateUsDays(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the notrateusdays literal with putInt, so getNotRateUsDays reads it with getInt
        // without a type clash.
        editor.putInt("notrateusdays", value);
        editor.apply();
    }
    public void setRateUsDelay(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The delay is written as a String, and any string, numeric or not, is stored as given.
        editor.putString("delaytime", value);
        editor.apply();
    }
    public void setShowRateUsPurchaseUser(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getRateUsShowPurchaseUser reads this key back.
        editor.putBoolean(rateUsShowPurchaseUser, value);
        editor.apply();
    }
    public Boolean getVolumeZoom(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(volumeZoom)) {
            // setVolumeZoom writes this key. The result is never null.
            return preferences.getBoolean(volumeZoom, false);
        }
        return false;
    }
    public String getAskMeLikeDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("askmelikedays")) {
            // setAskMeLikeDays writes this literal. An empty result means nothing was stored, or
            // an empty string was stored.
            return preferences.getString("askmelikedays", "");
        }
        return "";
    }
    public  void setRateUsVersionCode(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getRateUsVersionCode reads this literal and returns 0 when it is absent.
        editor.putInt("rateusversioncode", value);
        editor.apply();
    }

    public  void setStartDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as given under start_date, with no check on the format and no relation enforced
        // against end_date.
        editor.putString(startDate, value);
        editor.apply();
    }
    public void setUnlockDialogShowing(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getUnlockDialogShowing reads this key, and the flag is persisted across restarts.
        editor.putBoolean(unlockDialogShowing, value);
        editor.apply();
    }
    public String getShowDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("setshowdate")) {
            // Shares the setshowdate literal with setShowDate.
            return preferences.getString("setshowdate", "");
        }
        return "";
    }
    public void setSessionMinuteForRateUs(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The mixed-case sessionminRateus literal must match getSessionMinRateUs character for
        // character.
        editor.putInt("sessionminRateus", value);
        editor.apply();
    }
    public void setTimeDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getTimeDate returns this string as stored.
        editor.putString(timeDate, value);
        editor.apply();
    }
    public void setUnlockOnProClick(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getUnlockOnProClick reads this key back.
        editor.putBoolean(unlockOnProClick, value);
        editor.apply();
    }
    public int getLikeUsDayAfterNotNowFirebase(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(likeUsDayAfterNotNowFirebase)) {
            // This int is written by setLikeUsNotShowDaysDueToRateUs, a setter whose name differs
            // from this getter's. The default is 0.
            return preferences.getInt(likeUsDayAfterNotNowFirebase, 0);
        }
        return 0;
    }
    public void setVideoCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getVideoCount reads this key and returns 1 when it is absent.
        editor.putInt(videoCount, value);
        editor.apply();
    }
    public void setAcceptPolicy(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getAcceptPolicy reads this key back.
        editor.putBoolean(acceptPolicy, value);
        editor.apply();
    }
    public Boolean getDialogShowing(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(dialogShowing)) {
            // Paired with setDialogShowing. The result is never null.
            return preferences.getBoolean(dialogShowing, false);
        }
        return false;
    }
    public void setVideoCountFeature(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This controls isVideoButtonEnabled. Storing 6 or more makes that method return false.
        editor.putInt(videoCountFeature, value);
        editor.apply();
    }

    public void setAutoFocus(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getAutoFocus reads this key, with false as the default.
        editor.putBoolean(autoFocus, value);
        editor.apply();
    }
    public int getDislikeCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(dislikeCount)) {
            // setDislikeCount writes this key, and a fresh install reads 0.
            return preferences.getInt(dislikeCount, 0);
        }
        return 0;
    }
    public void setPlayStore(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getPlayStore reads this key back.
        editor.putBoolean(playStore, value);
        editor.apply();
    }
    public int getDislikeCountFirebase(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(dislikeCountFirebase)) {
            // setDislikeCountFirebase writes this key. It is independent of DISLIKECOUNT.
            return preferences.getInt(dislikeCountFirebase, 0);
        }
        return 0;
    }
    public void setCrystal(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getCrystal reads this key, and it defaults to false.
        editor.putBoolean(crystal, value);
        editor.apply();
    }
    public void setHelpShown(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getHelpShown reads this key. It does not touch HELPDILOGSHOWN.
        editor.putBoolean(helpShown, value);
        editor.apply();
    }
    public boolean getDontShowLikeUsVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(dontShowLikeUsVersion)) {
            // setDontShowLikeUsVersion writes this boolean key.
            return preferences.getBoolean(dontShowLikeUsVersion, false);
        }
        return false;
    }
    public int getDontShowLikeUsVersionVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains(dontShowLikeUsVersionVersion)) {
            // setDontShowLikeUsVersionVersion writes this int key. A fresh install reads 0.
            return preferences.getInt(dontShowLikeUsVersionVersion, 0);
        }
        return 0;
    }
    public void setNegative(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getNegative reads this key back.
        editor.putBoolean(negative, value);
        editor.apply();
    }
    public void setStabilizer(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getStabilizer reads this key back.
        editor.putBoolean(stabilizer, value);
        editor.apply();
    }
    public boolean getDontShow10Day(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("dontshow10day")) {
            // setDontShow10Day writes this literal, and it reads false until then.
            return preferences.getBoolean("dontshow10day", false);
        }
        return false;
    }

    /**
     * Values stored by setCurrentFeature for the feature a video or tweet unlocks.
     */
    public static final String KEY_STABILIZER = "current feature stabilizer";
    /**
     * These are public static constants, unlike the private key fields. None of them equals ABC,
     * the default getCurrentFeature returns, so a fresh install matches no feature.
     */
    public static final String KEY_CRYSTAL = "current feature crystal";
    public static final String KEY_NEGATIVE = "current feature negative";
    public static final String KEY_AUTOFOCUS = "current feature autofocus";
    public static final String KEY_VOLUMEZOOM = "current feature volumezoom";

    /**
     * True while the remove-ads dialog has handed a video request over to the share dialog.
     */
    public boolean isRemoveAdsVideoPending(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("removeadsvideopending")) {
            // The removeadsvideopending literal is independent of rewardvideofail, so
            // isFeatureVideoPending and this method report separate pending states.
            return preferences.getBoolean("removeadsvideopending", false);
        }
        return false;
    }
    public void setRemoveAdsVideoPending(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // This shares the removeadsvideopending literal with isRemoveAdsVideoPending. Writing
        // false clears the pending state for later reads.
        editor.putBoolean("removeadsvideopending", value);
        editor.apply();
    }
    /**
     * Seconds the banner listeners wait before laying out a loaded banner. Defaults to 1.
     */
    public int getBannerDelay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences.contains("bannerdelay")) {
            // A stored 0 is returned as 0 and is not replaced by the default. Only an absent key
            // yields 1.
            return preferences.getInt("bannerdelay", 1);
        }
        return 1;
    }
    /**
     * The video button stays while fewer than six feature videos have been watched, the same
     * limit the free-button animation uses.
     */
    public boolean isVideoButtonEnabled(Context context) {
        // With nothing stored, getVideoCountFeature returns 1, and 1 < 6 gives true. After
        // setVideoCountFeature(context, 6) this returns false, while 5 or any smaller value,
        // including a negative one, gives true.
        return getVideoCountFeature(context) < 6;
    }
    public void setRemindLater(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The remindlater flag is a separate key from setDateforlikeus, which setRemindLaterDate
        // writes, so setting one leaves the other unchanged.
        editor.putBoolean("remindlater", value);
        editor.apply();
    }
    public void setShowInterstitial(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // showinterstitial is a boolean key, separate from the interstialAd schedule string that
        // getInterstitialAd returns.
        editor.putBoolean("showinterstitial", value);
        editor.apply();
    }
    public void setPurchaseType(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The purchase type is stored as a plain int, with no check on its range.
        editor.putInt("purchasetype", value);
        editor.apply();
    }
    /**
     * Stored as given; the remove-ads dialog passes the day as ddMMyyyy.
     */
    public void setWatchDate(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("watchdate", value);
        editor.apply();
    }
    /**
     * The five rate-us resets below are written when remote config re-arms the rate-us prompt.
     */
    public void setRateUsCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // rateuscount and rateusshowncount, in the next method, are distinct int keys, so
        // resetting one leaves the other unchanged.
        editor.putInt("rateuscount", value);
        editor.apply();
    }
    public void setRateUsShownCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("rateusshowncount", value);
        editor.apply();
    }
    public void setRateUsCompleted(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Written with putBoolean under rateuscompleted, so any reader of this key must use
        // getBoolean.
        editor.putBoolean("rateuscompleted", value);
        editor.apply();
    }
    public void setAskMeLater(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // askmelater is a boolean key and askmelatercount, written by the next method, is an int
        // key. Each has to be reset by its own call.
        editor.putBoolean("askmelater", value);
        editor.apply();
    }
    public void setAskMeLaterCount(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored with putInt under askmelatercount, a key separate from askmedays, which
        // setAskMeLaterDays writes.
        editor.putInt("askmelatercount", value);
        editor.apply();
    }
}
