/*
 * Typed getters and putters by string key for boolean, int, long and String, each getter also
 * taking a defValue. Changes from put or clear are finished by commit, which returns a boolean.
 */
package com.rentavik.lib.persistance;

/**
 * Key-value preferences: puts and clear are staged and reach storage on commit.
 */
public interface IPreferences {

	void clear();

	boolean commit();

	boolean getBoolean(String key, boolean defValue);

	int getInt(String key, int defValue);

	long getLong(String key, long defValue);

	String getString(String key, String defValue);

	void putBoolean(String key, boolean value);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putString(String key, String value);

}
