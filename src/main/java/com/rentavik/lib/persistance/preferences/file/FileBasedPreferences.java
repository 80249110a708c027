/*
 * Stores and reads typed key-value settings in a private, named Android preferences file. Reads go
 * straight to the stored values. Each put and each clear is staged in one shared editor and
 * reaches storage only when commit is called.
 */
package com.rentavik.lib.persistance.preferences.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentavik.lib.persistance.IPreferences;

public class FileBasedPreferences implements IPreferences {

	private final SharedPreferences mPrefs;
	private final SharedPreferences.Editor mEditor;

	public FileBasedPreferences(Context app, String prefsName) {
		mPrefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	public void clear() {
		mEditor.clear();
	}

	/**
	 * Writes all staged changes synchronously and returns whether they were saved; until then,
	 * reads still return the old values.
	 */
	public boolean commit() {
		return mEditor.commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		mEditor.putInt(key, value);
	}

	public void putLong(String key, long value) {
		mEditor.putLong(key, value);
	}

	public void putString(String key, String value) {
		mEditor.putString(key, value);
	}

}
