package com.Torvinix.ada65w1f5as1;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

/**
 * 在Application的onCreate中调用{@link #init} 初始化
 */
public class FbAdsInitializer {
    /**
     * init 初始化广告工具
     *
     * @param application {@link Application}
     */
    public static void init(Application application) {
        // Initializes the Audience Network SDK for the whole application.
        AudienceNetworkAds.initialize(application);
    }

}
