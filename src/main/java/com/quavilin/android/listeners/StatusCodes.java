/*
 * Holds seven Integer codes from 0 to 6 and two alias sets that name them as lifecycle states,
 * from initial or default through destroyed. Implementers report their current code through
 * getStatusCode. Both alias sets point to the same boxed values, so a state from either set equals
 * its counterpart.
 */
package com.quavilin.android.listeners;

/**
 * Status code values.
 */
public interface StatusCodes
{
	public static final Integer STATUS_0 = 0;
	
	public static final Integer STATUS_1 = 1;
	
	public static final Integer STATUS_2 = 2;
	
	public static final Integer STATUS_3 = 3;
	
	public static final Integer STATUS_4 = 4;
	
	public static final Integer STATUS_5 = 5;
	
	public static final Integer STATUS_6 = 6;
	
	/** Lifecycle names for the values above (QuavilinBaseActivity and QuavilinTabsManager use one set each). */
	public static final Integer STATE_INITIAL = STATUS_0, STATE_CREATED = STATUS_1, STATE_STARTED = STATUS_2, STATE_RESUMED = STATUS_3, STATE_PAUSED = STATUS_4, STATE_STOPPED = STATUS_5, STATE_DESTROYED = STATUS_6;
	
	public static final Integer STATUS_DEFAULT = STATUS_0, STATUS_CREATED = STATUS_1, STATUS_STARTED = STATUS_2, STATUS_RESUMED = STATUS_3, STATUS_PAUSED = STATUS_4, STATUS_STOPPED = STATUS_5, STATUS_DESTROYED = STATUS_6;
	
	public int getStatusCode();
}
