/*
 * Pairs an event name with the name of the counter that tracks it. Events built from a default
 * event or a string get the counter name "event_counter_" plus the event name, while the
 * two-argument constructor accepts any counter name. getCounter asks the given factory to create
 * the Counter for that stored name.
 */
package com.dradario.custoppromos;

/**
 * represent promo event
 */
public class PromoEvent {
	private String mEventName;
	private String mCounterName;
	private static final String COUNTER_PREFIX = "event_counter_";

	public static PromoEvent createEvent(PromoConstants$DefaultEvents event) {
		return new PromoEvent(event.getName());
	}

	public static PromoEvent fromString(String event) {
		return new PromoEvent(event);
	}

	/**
	 * default events, auto generate counter name by event name
	 */
	protected PromoEvent(String eventName) {
		this(eventName, COUNTER_PREFIX + eventName);
	}

	public PromoEvent(String eventName, String counterName) {
		mEventName = eventName;
		mCounterName = counterName;
	}

	public String getName() {
		return mEventName;
	}

	/**
	 * The factory is called on each request, so whether counters are shared depends on the
	 * factory.
	 */
	public Counter getCounter(CounterFactory factory) {
		return factory.create(mCounterName);
	}
}
