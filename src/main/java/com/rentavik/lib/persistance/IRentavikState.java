package com.rentavik.lib.persistance;

/**
 * A named state object, as {@link StateFactory#getStateObject} returns it.
 */
public interface IRentavikState extends IPreferences {

}
