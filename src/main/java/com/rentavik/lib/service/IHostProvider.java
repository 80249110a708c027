package com.rentavik.lib.service;

/**
 * Tells which host the requests of one family go to.
 */
public interface IHostProvider {

    /**
     * @return host name or address, ":port" allowed
     */
    String getHost();

}
