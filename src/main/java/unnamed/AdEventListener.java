package unnamed;

import ads.AdType;
import app.attribution3.SessionEvent;

/**
 * The activity that AdManager reports to: told of each session, and asked to load an interstitial.
 */
public interface AdEventListener {
    void onSessionEvent(SessionEvent event);

    void loadInterstitial(String tag, AdType type);
}
