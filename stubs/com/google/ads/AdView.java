/* Stand-in for the ad library, an ad service that is not served here: it never delivers an ad. */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** An empty banner: it takes its place in the layout and stays empty. */
public class AdView extends RelativeLayout implements Ad {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}
