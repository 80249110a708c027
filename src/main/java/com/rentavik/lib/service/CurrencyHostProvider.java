/*
 * Gives its IpDownloader the file currency_hosts.json and the URI /ips/currency.
 */
package com.rentavik.lib.service;

import android.content.Context;

/**
 * Host of the currency requests.
 */
final class CurrencyHostProvider extends AbstractHostProvider {

    CurrencyHostProvider(Context context) {
        super(context, "currency_hosts.json", "/ips/currency");
    }
}
