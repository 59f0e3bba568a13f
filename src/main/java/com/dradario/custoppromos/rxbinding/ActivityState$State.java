package com.dradario.custoppromos.rxbinding;

/**
 * Only the four lifecycle steps that ActivityObservable reports.
 */
public enum ActivityState$State {
	CREATED, RESUMED, PAUSED, DESTROYED
}
