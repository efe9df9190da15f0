// Stand-in for the Google Mobile Ads SDK's AdView: an empty frame the layouts inflate, sized by
// its ad; loading an ad shows nothing, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: the banner stays empty.
    }
}
