/*
 * Process-wide key-value holder for passing objects between components. One lazily created
 * instance wraps a HashMap, and getAndRemove hands an object over once, returning null when the
 * key is absent.
 */
package com.quavilin.android.lib.utils;

import java.util.HashMap;

public class ObjectStore {

	private static ObjectStore instance = null;
	private HashMap<String,Object> map;

	private ObjectStore()
	{
		map = new HashMap<String,Object>();
	}

	public static ObjectStore getInstance()
	{
		if(instance == null) {
			instance = new ObjectStore();
		}

		return instance;
	}

	public Object get(String key)
	{
		return map.get(key);
	}

	public void put(String key, Object item)
	{
		map.put(key,item);
	}

	public Object getAndRemove(String key)
	{
		Object item = map.get(key);
		map.remove(key);
		return item;
	}

	public void remove(String key)
	{
		map.remove(key);
	}
}
