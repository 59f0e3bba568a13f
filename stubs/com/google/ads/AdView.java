// Stand-in for the legacy AdMob SDK's AdView (com.google.ads, not served here): a banner that each
// load fills with a plain placeholder, a solid box with the word "Ad", and then reports received
// to its listener on the main thread.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private AdListener listener;
    private AdRequest lastRequest;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        setMinimumHeight((int) (size.getHeight() * activity.getResources().getDisplayMetrics().density));
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adUnitId = null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        handler.post(() -> {
            if (getChildCount() == 0) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setTextColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                label.setBackgroundColor(Color.DKGRAY);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (listener != null) listener.onReceiveAd(this);
        });
    }
}
