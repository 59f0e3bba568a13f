package unnamed;

import android.app.Activity;

import ads.AdType;
import app.attribution3.SessionEvent;

/**
 * The free edition's ads: it counts the sessions (each start of the activity) and tells its listener
 * of each; an interstitial is loaded by the listener when one is to be shown.
 */
public class AdManager {
    private static AdManager instance;

    private Activity activity;
    private AdEventListener listener;
    private int sessions;

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        this.activity = activity;
        if (listener != null) listener.onSessionEvent(new SessionEvent(++sessions));
    }

    public void showInterstitial() {
        if (listener != null) listener.loadInterstitial(AdType.INTERSTITIAL.getTypeName(), AdType.INTERSTITIAL);
    }
}
