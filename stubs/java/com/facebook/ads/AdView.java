// Stand-in for the Facebook Audience Network SDK, which no registry here serves: a banner view
// that loads no ad and, holding nothing, takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty here; the Audience Network loadAd requests an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
