package com.rentavik.lib.component.networkcomponent.jumptap;

/**
 * Interface which handle callbacks, which will be called from Jumptap network.
 */
public interface IJTOrmmaCallback {	
/**
* Called when we are expanding JTAD to full screen.
* @param viewId current view id
*/
void onExpand(String viewId);

/**
* Called when we are going back from full screen.
* @param viewId current view id
*/
void onCollapse(String viewId);

/**
* Called when JTAD are hiding from screen.
* @param viewId current view id
*/
void onHide(String viewId);
}
