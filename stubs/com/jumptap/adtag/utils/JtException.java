/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads.
 */
package com.jumptap.adtag.utils;

/**
 * Thrown when an ad view can not be made.
 */
public class JtException extends Exception {

    private static final long serialVersionUID = 1L;

    public JtException(String message) {
        super(message);
    }
}
