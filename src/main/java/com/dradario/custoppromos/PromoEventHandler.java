/*
 * Decides whether a counted event allows a promo impression. A handler holds one event name, a
 * comparator, a start threshold and a target value; check ignores other events, reads the event's
 * counter and applies the comparator. A start of -1 disables the threshold; otherwise counts below
 * the start fail, and Mod measures the count from the start so the start itself passes.
 */
package com.dradario.custoppromos;

/**
 * check counter by rules and return result
 */
public class PromoEventHandler {

	/**
	 * Second comparator argument: divisor for Mod, lower bound for MoreThan, exact value for
	 * Equal.
	 */
	public final int mImpressionIndex;
	/**
	 * Minimum count before the comparator applies; -1 turns the threshold off.
	 */
	public final int mImpressionStartIndex;
	public final String mEventName;
	public final PromoConstants$PromoComparator mEventComparator;

	public PromoEventHandler(String name,
	                         int impressionFrom,
	                         int impressionTo,
	                         PromoConstants$PromoComparator comparator) {
		mEventComparator = comparator;
		mEventName = name;
		mImpressionIndex = impressionTo;
		mImpressionStartIndex = impressionFrom;
	}

	/**
	 * check counter of event by promo event handler rules
	 * @return true, if impression available
	 */
	public boolean check(String event, Counter counter) {
		boolean result = false;

		// A null event and a handler without a name both throw before the counter is read.
		if (event == null) {
			throw new IllegalArgumentException();
		} else if (mEventName == null) {
			throw new IllegalStateException();
		} else if (!mEventName.equals(event)) {
			return result;
		}

		int impress = counter.get();

		// With no threshold the raw count is compared, e.g. Mod with target 3 passes at 3, 6, 9.
		if (mImpressionStartIndex == -1) {
			result = mEventComparator.invoke(impress, mImpressionIndex);
		} else if (mImpressionStartIndex > impress) {
			return result;
		} else if (mEventComparator == PromoConstants$PromoComparator.Mod) {
			// Handled separately because an offset of zero would fail Mod's nonzero check.
			if (impress == mImpressionStartIndex) {
				result = true;
			} else {
				result = mEventComparator.invoke(impress - mImpressionStartIndex, mImpressionIndex);
			}
		} else {
			// MoreThan and Equal compare the raw count once the start is reached: start 2, Equal
			// target 5 passes only at 5.
			result = mEventComparator.invoke(impress, mImpressionIndex);
		}

		return result;
	}

	public String getEventName() {
		return mEventName;
	}

	/**
	 * The text leaves out mImpressionStartIndex.
	 */
	public String toString() {
		return "PromoEventHandler{" +
				"mEventComparator=" + mEventComparator +
				", mEvent=" + mEventName +
				", mImpressionIndex=" + mImpressionIndex +
				'}';
	}
}
