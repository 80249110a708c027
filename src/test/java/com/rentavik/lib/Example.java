/*
 * Runs the library as an app would, under Robolectric, and prints each result instead of asserting
 * it. It starts a HostListServer that lists two hosts, points the "rentavik.host" property at that
 * server and initializes the host and request managers. It then watches SD-card state and waits
 * for the ad provider to switch from the server's own host to a downloaded one. Next it saves and
 * reloads an object, and commits and rereads a named preference state. Last, it asks the Jumptap
 * factory for a banner and an interstitial that share one printing listener, then destroys or
 * stops everything it started.
 */
package com.rentavik.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.rentavik.lib.component.IAdaptorListener;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.jumptap.JumptapAdaptorFactory;
import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.lib.persistance.IRentavikState;
import com.rentavik.lib.persistance.ObjectSaveLoadHandler;
import com.rentavik.lib.persistance.StateFactory;
import com.rentavik.lib.service.HostsProviderManager;
import com.rentavik.lib.service.IHostProvider;
import com.rentavik.lib.service.SdCardWatchingService;
import com.rentavik.stubs.HostListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * An app's use of the library, printing what the library answers. Not one of the tests: run it
 * with {@code mvn -q test -Dtest=Example}. Robolectric is the Android host, and the list-server
 * stand-in plays the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Pairs alternating arguments into a map, so ("pubId", "pub-1", "siteId", "site-1") gives
     * {pubId=pub-1, siteId=site-1}. A repeated key keeps its later value. An odd count throws
     * ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static Map<String, String> parameters(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostListServer server = HostListServer.start("ads-1.rentavik.test", "ads-2.rentavik.test");
        System.setProperty("rentavik.host", server.getHost());

        HostsProviderManager.init(app);
        RequestManager.init(app);
        SdCardWatchingService.addNotificationListener(new SdCardWatchingService.IWatcherNotificator() {
            public void notifySdCardStateChanged(boolean available) {
                System.out.println("SD card usable: " + available);
            }
        });
        SdCardWatchingService.startWatching(app);

        IHostProvider ads = HostsProviderManager.getAdProvider();
        System.out.println("Ad host while no list is cached: " + ads.getHost());
        // Polls at most 100 times, 50 ms apart (about 5 s), while the provider still answers the
        // server's own host, which it gives until the downloaded list is cached. If the download
        // never ends, the next print shows the server host again instead of failing.
        for (int i = 0; i < 100 && ads.getHost().equals(server.getHost()); i++) {
            Thread.sleep(50);
        }
        System.out.println("Ad host once the list is downloaded: " + ads.getHost());

        HashMap<String, Integer> wallet = new HashMap<String, Integer>();
        wallet.put("coins", 120);
        new ObjectSaveLoadHandler(app, "wallet.bin").save(wallet);
        // A second handler on the same file name reads back what the first one saved, so this
        // prints {coins=120}.
        System.out.println("Loaded object: " + new ObjectSaveLoadHandler(app, "wallet.bin").load());

        IRentavikState state = StateFactory.getStateObject(StateFactory.PREFERENCES_TYPE, "player", app);
        state.putString("name", "Ann");
        state.putInt("level", 4);
        // Values put are not visible to other state objects of the same name until commit, as
        // PersistenceTest checks, so the read below depends on this call.
        state.commit();
        IRentavikState read = StateFactory.getStateObject(StateFactory.PREFERENCES_TYPE, "player", app);
        System.out.println("State read back: name=" + read.getString("name", null)
                + ", level=" + read.getInt("level", 0));

        IAdaptorListener listener = new IAdaptorListener() {
            public void didLoad(String networkName, boolean isInterstitial) {
                System.out.println("didLoad " + networkName + (isInterstitial ? " interstitial" : " banner"));
            }

            public void failedToLoad(String networkName, boolean isInterstitial, String error) {
                System.out.println("failedToLoad " + networkName + ": " + error);
            }

            public void didClick(String networkName) {
                System.out.println("didClick " + networkName);
            }
        };
        JumptapAdaptorFactory factory = new JumptapAdaptorFactory();
        IRentavikAdaptor banner = factory.createAdaptor(app, "banner-1");
        banner.setAdaptorListener(listener);
        // With "pubId" set, the Jumptap view reports an ad, so the listener prints a banner
        // didLoad. Without it, JumptapAdaptorTest expects failedToLoad with "No ad found.".
        banner.setParameters(parameters("pubId", "pub-1", "siteId", "site-1", "spotId", "spot-1"));
        View bannerView = banner.getNewAd();
        System.out.println("Banner view: " + bannerView.getClass().getSimpleName());

        IRentavikAdaptor interstitial = factory.createAdaptor(app, "interstitial-1");
        interstitial.setAdaptorListener(listener);
        interstitial.setParameters(parameters("pubId", "pub-1", "adType", "interstitial"));
        // An interstitial returns no view, so this prints null. It starts JumptapActivity instead,
        // and the next print reads that activity's name from the intent recorded by the shadow
        // application.
        System.out.println("Interstitial view: " + interstitial.getNewAd());
        System.out.println("Started activity: "
                + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());

        // Releases the adaptors, the storage watcher and the server in that order, so nothing
        // started by the run stays registered after it.
        banner.destroy();
        interstitial.destroy();
        SdCardWatchingService.stopWatching();
        server.stop();
    }
}
