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
	
	public int getStatusCode();
}
