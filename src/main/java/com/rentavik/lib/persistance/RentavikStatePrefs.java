/*
 * Each name maps to its own preferences file. The constructor takes the name first but passes the
 * context first to FileBasedPreferences.
 */
package com.rentavik.lib.persistance;

import android.content.Context;

import com.rentavik.lib.persistance.preferences.file.FileBasedPreferences;

/**
 * A state object kept in the private preferences file of its name.
 */
class RentavikStatePrefs extends FileBasedPreferences implements IRentavikState {

	RentavikStatePrefs(String name, Context context) {
		super(context, name);
	}

}
