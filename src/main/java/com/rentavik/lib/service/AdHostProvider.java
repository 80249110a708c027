/*
 * Gives its IpDownloader the file ad_hosts.json and the URI /ips/ad.
 */
package com.rentavik.lib.service;

import android.content.Context;

/**
 * Host of the ad requests.
 */
final class AdHostProvider extends AbstractHostProvider {

    AdHostProvider(Context context) {
        super(context, "ad_hosts.json", "/ips/ad");
    }
}
