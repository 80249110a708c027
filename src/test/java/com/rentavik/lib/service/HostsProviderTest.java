/*
 * Tests how host providers and IpDownloader obtain the host list. A provider answers the host in
 * AbstractHostProvider.HOST_PROPERTY until a downloaded list is cached, then the list's first
 * host. IpDownloader reads its file when the file is fresh, and otherwise starts a background
 * request through RequestManager and saves the answer to that file; mInProgress shows whether that
 * request is still running. setUp starts a HostListServer with two hosts and points the property
 * at it, and tearDown stops it and clears the property so that no test sees another test's server.
 */
package com.rentavik.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.stubs.HostListServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostsProviderTest {

    /**
     * Two days in milliseconds, an age at which a cached list counts as stale, as the second
     * download in the first test shows.
     */
    private static final long TWO_DAYS = 2 * 86400000L;

    private Context mContext;

    private HostListServer mServer;

    /**
     * Points at the stand-in and counts the requests started, each of which asks for the host.
     */
    private int mHostCalls;

    private final IHostProvider mCountingProvider = new IHostProvider() {
        public String getHost() {
            mHostCalls++;
            return mServer.getHost();
        }
    };

    @Before
    public void setUp() throws IOException {
        mContext = RuntimeEnvironment.getApplication();
        RequestManager.init(mContext);
        mServer = HostListServer.start("ad-1.rentavik.test", "ad-2.rentavik.test");
        System.setProperty(AbstractHostProvider.HOST_PROPERTY, mServer.getHost());
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(AbstractHostProvider.HOST_PROPERTY);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), then asserts, so a download that never
     * finishes fails with the provider's last answer.
     */
    private static void awaitHost(IHostProvider provider, String host) throws InterruptedException {
        for (int i = 0; i < 250 && !host.equals(provider.getHost()); i++) {
            Thread.sleep(20);
        }
        assertEquals(host, provider.getHost());
    }

    /**
     * Same timeout. It waits until the downloader's background request is no longer in progress.
     */
    private static void awaitDone(IpDownloader downloader) throws InterruptedException {
        for (int i = 0; i < 250 && downloader.mInProgress; i++) {
            Thread.sleep(20);
        }
        assertFalse(downloader.mInProgress);
    }

    /**
     * Writes the list as the downloader's file and moves its modification time back by age, so 0
     * makes the file fresh and TWO_DAYS makes it stale.
     */
    private File writeList(String fileName, String list, long age) throws IOException {
        FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
        out.write(list.getBytes(StandardCharsets.UTF_8));
        out.close();
        File file = mContext.getFileStreamPath(fileName);
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    @Test
    public void providersAnswerTheDownloadedListForADay() throws Exception {
        HostsProviderManager.init(mContext);
        IHostProvider ads = HostsProviderManager.getAdProvider();

        // The first call answers the server's own host while the download starts. awaitHost then
        // sees the first listed host, after exactly one request.
        assertEquals(mServer.getHost(), ads.getHost());
        awaitHost(ads, "ad-1.rentavik.test");
        assertEquals(1, mServer.getRequestCount());

        // Ageing the file makes the next call answer the server host again and download again, so
        // the request count becomes 2.
        mContext.getFileStreamPath("ad_hosts.json").setLastModified(System.currentTimeMillis() - TWO_DAYS);
        assertEquals(mServer.getHost(), ads.getHost());
        awaitHost(ads, "ad-1.rentavik.test");
        assertEquals(2, mServer.getRequestCount());

        // The currency provider keeps its own file and starts its own download from the same
        // server.
        IHostProvider currency = HostsProviderManager.getCurrencyProvider();
        assertEquals(mServer.getHost(), currency.getHost());
        awaitHost(currency, "ad-1.rentavik.test");
        assertTrue(mContext.getFileStreamPath("currency_hosts.json").exists());
    }

    @Test
    public void offlineSendsNothingAndALaterCallTriesAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, getIpList returns an empty list and sends nothing. A later call,
        // once the network is back, still starts a download.
        shadowOf(manager).setActiveNetworkInfo(null);
        IpDownloader downloader = new IpDownloader(mContext, "offline.json", "/ips/ad", mCountingProvider);

        assertEquals(Collections.emptyList(), downloader.getIpList());
        awaitDone(downloader);
        assertEquals(0, mServer.getRequestCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        downloader.getIpList();
        awaitDone(downloader);
        assertEquals(Arrays.asList("ad-1.rentavik.test", "ad-2.rentavik.test"), downloader.getIpList());
    }

    @Test
    public void emptyListsAreNotSaved() throws Exception {
        mServer.stop();
        // Restarting with no hosts makes the server answer an empty list. Neither that answer nor
        // an empty string passed straight to saveIPsToFile creates the file.
        mServer = HostListServer.start();
        IpDownloader downloader = new IpDownloader(mContext, "empty.json", "/ips/ad", mCountingProvider);

        downloader.getIpList();
        awaitDone(downloader);
        assertEquals(1, mServer.getRequestCount());
        downloader.saveIPsToFile("");
        assertFalse(mContext.getFileStreamPath("empty.json").exists());
    }

    @Test
    public void failedRequestKeepsTheOldListAndAllowsARetry() throws Exception {
        // A stale file holding one old host, and a path the server does not answer. getIpList
        // returns an empty list rather than the old host, and the file keeps its content. Each
        // later call tries again and asks once for the host.
        File file = writeList("failing.json", "[\"old.rentavik.test\"]", TWO_DAYS);
        IpDownloader downloader = new IpDownloader(mContext, "failing.json", "/missing", mCountingProvider);

        assertEquals(Collections.emptyList(), downloader.getIpList());
        awaitDone(downloader);
        assertEquals(1, mHostCalls);
        assertEquals("[\"old.rentavik.test\"]", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        assertEquals(Collections.emptyList(), downloader.getIpList());
        awaitDone(downloader);
        assertEquals(2, mHostCalls);
    }

    @Test
    public void aFreshFileIsReadWhole() throws Exception {
        List<String> hosts = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            hosts.add("host-" + i + ".rentavik.test");
        }
        // A fresh file of 60 hosts must come back complete, with no request and so no host lookup.
        writeList("long.json", new Gson().toJson(hosts), 0);
        IpDownloader downloader = new IpDownloader(mContext, "long.json", "/ips/ad", mCountingProvider);

        assertEquals(hosts, downloader.getIpList());
        assertEquals(0, mHostCalls);
    }
}
