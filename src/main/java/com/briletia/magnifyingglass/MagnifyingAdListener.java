/*
 * An AdListener whose callbacks all do nothing; its constructor ignores the activity it is given.
 */
package com.briletia.magnifyingglass;

import com.google.android.gms.ads.AdListener;

class MagnifyingAdListener extends AdListener {
    MagnifyingAdListener(Magnifying activity) { }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int error) {
    }

    @Override
    public void onAdLoaded() {
    }
}
