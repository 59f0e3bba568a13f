/*
 * Counts events for one numbered solo mode and reports them through an Analyst. startMode opens a
 * timed event named after the mode. The count and set methods then accumulate counters and the
 * Hand value, accepting only keys seeded in the constructor. sendModeReport logs the mode event
 * with nonzero event counters merged into the hand parameters, logs Song_End with nonzero end
 * counters, then logs a marker under the mode name. Nothing resets the counters, so a later report
 * repeats earlier counts.
 */
package analytics4;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SoloModeTracker {
    private int mode;
    private final Analyst logger;
    private final Map<String, Integer> endCounters;
    private final Map<String, Integer> eventCounters;
    private final HashMap<String, String> handParams;
    private final HashMap<String, String> endParams;

    public SoloModeTracker(Analyst logger, int mode) {
        this.mode = mode;
        this.logger = logger;

        this.endCounters = new HashMap();
        this.endCounters.put("Finish", 0);
        this.endCounters.put("TrackList", 0);
        this.endCounters.put("Restart", 0);

        this.eventCounters = new HashMap();
        this.eventCounters.put("List_Open", 0);
        this.eventCounters.put("List_Closed", 0);
        this.eventCounters.put("Unique_Learned", 0);
        this.eventCounters.put("Unique_Played", 0);
        this.eventCounters.put("No_Unique_Learned", 0);
        this.eventCounters.put("No_Unique_Played", 0);
        this.eventCounters.put("Promo_Impression", 0);
        this.eventCounters.put("Song_Unlocked", 0);

        this.handParams = new HashMap();
        this.handParams.put("Hand", "");
        this.endParams = new HashMap();
    }

    private String buildModeName(int modeId) {
        // Example: mode 3 gives SoloMode3; Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale.
        return String.format(Locale.ENGLISH, "SoloMode%d", new Object[]{modeId});
    }

    /**
     * Writes each counter above zero into target as its decimal string and returns that same map,
     * so the entries stay in the field afterwards; zero counters add nothing and leave earlier
     * entries in place.
     */
    private HashMap<String, String> collectNonZero(Map<String, Integer> counters, HashMap<String, String> target) {
        for (Map.Entry<String, Integer> e : counters.entrySet()) {
            if (e.getValue().intValue() > 0) {
                target.put(e.getKey(), "" + e.getValue());
            }
        }
        return target;
    }

    /**
     * Only names seeded in the constructor pass; any other name, including null, throws
     * IllegalArgumentException.
     */
    public void countEvent(String name) {
        Integer counter = this.eventCounters.get(name);
        if (counter != null) {
            this.eventCounters.put(name, Integer.valueOf(counter.intValue() + 1));
            return;
        }
        throw new IllegalArgumentException("invalid param name");
    }

    public void setParam(String name, String value) {
        // Only Hand passes, because its seeded value is non-null; storing null as the value makes
        // later calls for Hand throw.
        if (this.handParams.get(name) != null) {
            this.handParams.put(name, value);
            return;
        }
        throw new IllegalArgumentException("invalid param name");
    }

    public void countEndEvent(String name) {
        Integer counter = this.endCounters.get(name);
        if (counter != null) {
            this.endCounters.put(name, Integer.valueOf(counter.intValue() + 1));
            return;
        }
        throw new IllegalArgumentException("invalid param name");
    }

    public void startMode() {
        this.logger.logTimedEvent(buildModeName(this.mode), true);
    }

    public void sendModeReport() {
        String eventName = buildModeName(this.mode);
        // The counters go into the hand map, so this event carries Hand together with any nonzero
        // counts.
        this.logger.logEvent(eventName, collectNonZero(this.eventCounters, this.handParams));
        this.logger.logEvent("Song_End", collectNonZero(this.endCounters, this.endParams));
        this.logger.logMarker(eventName);
    }
}
