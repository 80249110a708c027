/*
 * Maps an integer type code to an IRentavikState implementation; only PREFERENCES_TYPE is
 * supported, and any other code throws IllegalArgumentException.
 */
package com.rentavik.lib.persistance;

import android.content.Context;

public final class StateFactory {
	
	public static final int PREFERENCES_TYPE = 1;
	
	private StateFactory() {}

	public static IRentavikState getStateObject(final int type, final String name, Context context) {
		switch (type) {
		case PREFERENCES_TYPE: 
			return new RentavikStatePrefs(name, context);
		default:
			throw new IllegalArgumentException("Unknown state object type!");
		}
	}

}
