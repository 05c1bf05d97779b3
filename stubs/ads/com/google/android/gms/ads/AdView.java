// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. It shows no
// ad and makes no network call; the layout gives it its size and placeholder look.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
