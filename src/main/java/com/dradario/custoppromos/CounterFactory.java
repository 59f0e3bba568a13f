/*
 * Builds counters by key: subclasses choose storage in create, and each getter only forms the key,
 * e.g. prefix "x" gives "clicksx" and "index_counter_x", and activity "Main" gives "Main_version".
 */
package com.dradario.custoppromos;

public abstract class CounterFactory {

    private static final String INDEX_COUNTER = "index_counter_";
    private static final String CLICKS = "clicks";
    private static final String IMPRESSIONS = "impressions";
    private static final String INSTALL_DATE = "install_date_1";
    private static final String VERSION = "_version";

    protected abstract Counter create(String prefix);

    public Counter getForEvent(PromoEvent event) {
        return create(event.getName());
    }

    /**
     * Uses the counter that the event's obtain() result selects from this factory.
     */
    public Counter getForEvent(PromoConstants.DefaultEvents event) { return event.obtain().getCounter(this);

    }

    public Counter getIndexCounter(String prefix) {
        return create(INDEX_COUNTER + prefix);
    }

    public Counter getClicksCounter(String prefix) {
        return create(CLICKS + prefix);
    }

    public Counter getImpressionsCounter(String prefix) {
        return create(IMPRESSIONS + prefix);
    }

    public Counter getVersionCounter(String activityName) {
        return create(activityName + VERSION);
    }

    public Counter getDaysCounter(){
        return create(INSTALL_DATE);
    }

}
