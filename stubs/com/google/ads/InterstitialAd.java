/* Stand-in for the ad library, an ad service that is not served here: it never delivers an ad. */
package com.google.ads;

import android.app.Activity;

/** A load always fails with NO_FILL, so show() is never reached through onReceiveAd. */
public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
    }
}
