/*
 * The constructor hands IpDownloader the subclass's file name and URI, plus this provider itself.
 * getHost reads the downloader's list and the system property anew on every call, so each URL gets
 * the host current at that moment.
 */
package com.rentavik.lib.service;

import android.content.Context;

import java.util.List;

/**
 * Answers the first address of its cached server list, and the default host while that list is
 * empty. The system property {@value #HOST_PROPERTY} overrides the default host.
 */
abstract class AbstractHostProvider implements IHostProvider {

    static final String HOST_PROPERTY = "rentavik.host";

    private static final String DEFAULT_HOST = "api.rentavik.com";

    private final IpDownloader mIpDownloader;

    AbstractHostProvider(Context context, String fileName, String uri) {
        mIpDownloader = new IpDownloader(context, fileName, uri, this);
    }

    public String getHost() {
        List ips = mIpDownloader.getIpList();
        return ips.isEmpty() ? System.getProperty(HOST_PROPERTY, DEFAULT_HOST) : (String) ips.get(0);
    }
}
