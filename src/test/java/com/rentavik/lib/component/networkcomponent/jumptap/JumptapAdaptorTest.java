/*
 * Drives adaptors made by JumptapAdaptorFactory and records every callback as a string in mHeard,
 * so each test compares the exact order of what IAdaptorListener and IJTOrmmaCallback heard. setUp
 * resets static state, JumptapActivity.sIsShowingNow and the ORMMA listener registry, because
 * static fields keep their values from one test to the next. The tests cover a banner's load,
 * click and failure, and an interstitial shown in JumptapActivity until its timed dismissal, then
 * precaching. They also cover ORMMA callbacks by view id, silence after destroy, a factory whose
 * network class is absent, and how the wrappers handle visibility.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;
import com.rentavik.lib.component.IAdaptorListener;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.network.request.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JumptapAdaptorTest {

    /**
     * The failure text expected when an interstitial is asked for while the Jumptap activity is
     * already showing.
     */
    private static final String NOT_ALLOWED = "Activity of jumptap is not allowed to launch now.";

    /**
     * Both listeners append here in call order. Tests compare whole lists, so a missing, extra or
     * reordered callback fails.
     */
    private final List<String> mHeard = new ArrayList<String>();

    private final IAdaptorListener mListener = new IAdaptorListener() {
        public void didLoad(String networkName, boolean isInterstitial) {
            mHeard.add("didLoad " + networkName + " " + isInterstitial);
        }

        public void failedToLoad(String networkName, boolean isInterstitial, String error) {
            mHeard.add("failedToLoad " + networkName + " " + isInterstitial + " " + error);
        }

        public void didClick(String networkName) {
            mHeard.add("didClick " + networkName);
        }
    };

    private final IJTOrmmaCallback mOrmmaCallback = new IJTOrmmaCallback() {
        public void onExpand(String viewId) {
            mHeard.add("onExpand " + viewId);
        }

        public void onCollapse(String viewId) {
            mHeard.add("onCollapse " + viewId);
        }

        public void onHide(String viewId) {
            mHeard.add("onHide " + viewId);
        }
    };

    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        RequestManager.init(mContext);
        // If a previous test left this flag true, the first interstitial request here would
        // already be refused with NOT_ALLOWED.
        JumptapActivity.sIsShowingNow = false;
        JumptapAdaptor.removeAllJTOrmmaListeners();
    }

    /**
     * Pairs the arguments as key, value and attaches the recording listener before any getNewAd,
     * so callbacks raised by loading are heard.
     */
    private IRentavikAdaptor adaptor(String viewId, String... parameters) {
        IRentavikAdaptor adaptor = new JumptapAdaptorFactory().createAdaptor(mContext, viewId);
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        adaptor.setAdaptorListener(mListener);
        adaptor.setParameters(map);
        return adaptor;
    }

    /**
     * Sends one touch at (1, 1) with time 0 and no meta state. The Jumptap view treats DOWN as the
     * start and UP as the end of an ad interaction.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /**
     * Takes the next start intent recorded by the shadow application and checks that it targets
     * JumptapActivity. Taking it removes it from the queue, so each call checks a new start.
     */
    private Intent startedJumptapActivity() {
        Intent intent = shadowOf(mContext).getNextStartedActivity();
        assertEquals(JumptapActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerLoadsAndReportsClicks() {
        IRentavikAdaptor banner = adaptor("banner", "pubId", "pub", "siteId", "site", "spotId", "spot");

        View view = banner.getNewAd();
        assertTrue(view instanceof ClickAwareWrapper);
        assertTrue(((ViewGroup) view).getChildAt(0) instanceof RentavikJtAdWrapper);
        assertEquals(IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE, banner.getAdType());
        // One DOWN then one UP on the outer wrapper gives a single didClick, and the expected list
        // shows that didLoad came first, from getNewAd.
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList("didLoad jumptap false", "didClick jumptap"), mHeard);

        mHeard.clear();
        // Without "pubId" the load fails with "No ad found." and is reported as a banner (false).
        adaptor("banner", "siteId", "site").getNewAd();
        assertEquals(Arrays.asList("failedToLoad jumptap false No ad found."), mHeard);
    }

    @Test
    public void interstitialShowsInItsActivityUntilDismissed() {
        IRentavikAdaptor interstitial = adaptor("full", "pubId", "pub", "adType", "interstitial");

        // The interstitial gives no view. The controller below builds JumptapActivity from the
        // started intent and takes it through create, start and resume, and its content is the
        // interstitial wrapper.
        assertNull(interstitial.getNewAd());
        ActivityController<JumptapActivity> controller =
                Robolectric.buildActivity(JumptapActivity.class, startedJumptapActivity()).setup();
        View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof RentavikInterstitialJtAdWrapper);
        // Asked again while the activity shows, the adaptor refuses. The expected list holds two
        // didLoad entries, then the refusal with NOT_ALLOWED.
        interstitial.getNewAd();
        assertEquals(Arrays.asList("didLoad jumptap true", "didLoad jumptap true",
                "failedToLoad jumptap true " + NOT_ALLOWED), mHeard);

        // Advancing the main looper by 20 seconds runs the dismissal the interstitial posted when
        // it attached to the window, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        mHeard.clear();
        shadowOf(mContext).clearNextStartedActivities();
        // Precaching starts no activity. Only showPrecachedInterstitialAd starts it, and the two
        // steps together give two didLoad entries with no refusal, although the first activity
        // showed earlier.
        interstitial.precacheInterstitialAd();
        assertNull(shadowOf(mContext).getNextStartedActivity());
        interstitial.showPrecachedInterstitialAd();
        startedJumptapActivity();
        assertEquals(Arrays.asList("didLoad jumptap true", "didLoad jumptap true"), mHeard);
    }

    @Test
    public void ormmaListenerHearsTheInteractionsOfItsView() {
        // Child 0 of the returned wrapper is the Jumptap view itself. The ORMMA listener is
        // registered after the load, and mHeard is cleared first, so only the interactions below
        // are recorded.
        View ad = ((ViewGroup) adaptor("ormma", "pubId", "pub").getNewAd()).getChildAt(0);
        mHeard.clear();
        JumptapAdaptor.addJTOrmmaListener("ormma", mOrmmaCallback);

        // DOWN maps to onExpand, UP to onCollapse, and the window turning GONE to onHide, each
        // carrying the view id the listener was registered under.
        touch(ad, MotionEvent.ACTION_DOWN);
        touch(ad, MotionEvent.ACTION_UP);
        ad.dispatchWindowVisibilityChanged(View.GONE);
        assertEquals(Arrays.asList("onExpand ormma", "onCollapse ormma", "onHide ormma"), mHeard);

        JumptapAdaptor.removeJTOrmmaListener("ormma");
        touch(ad, MotionEvent.ACTION_DOWN);
        // After removal the same touch reaches no ORMMA listener, so the list stays at three.
        assertEquals(3, mHeard.size());
    }

    @Test
    public void destroyedAdaptorHearsNothingFromItsViews() {
        IRentavikAdaptor banner = adaptor("gone", "pubId", "pub");
        View ad = ((ViewGroup) banner.getNewAd()).getChildAt(0);
        JumptapAdaptor.addJTOrmmaListener("gone", mOrmmaCallback);
        mHeard.clear();

        // After destroy, a touch on the view reaches neither the adaptor listener nor the ORMMA
        // listener still registered under "gone".
        banner.destroy();
        touch(ad, MotionEvent.ACTION_DOWN);
        assertEquals(new ArrayList<String>(), mHeard);
    }

    @Test
    public void factoryWithoutTheNetworkClassGivesNull() {
        // The factory is given a class name that does not exist, so createAdaptor has to return
        // null without calling createInstance, which fails the test if reached.
        AbstractAdaptorFactory factory = new AbstractAdaptorFactory("com.jumptap.adtag.Missing", "test") {
            @Override
            protected IRentavikAdaptor createInstance(Context context, String viewId) {
                fail("no adaptor without the network class");
                return null;
            }
        };
        assertNull(factory.createAdaptor(mContext, "none"));
    }

    @Test
    public void wrappersAreVisibleUntilAttached() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        JtAdView[] wrappers = {
            new RentavikJtAdWrapper(activity, JtAdWidgetSettingsFactory.createWidgetSettings()),
            new RentavikInterstitialJtAdWrapper(activity, JtAdWidgetSettingsFactory.createWidgetSettings())
        };
        // While detached, setVisibility(GONE) leaves the wrapper VISIBLE. Once setContentView
        // attaches it, the requested GONE takes effect.
        for (JtAdView wrapper : wrappers) {
            wrapper.setVisibility(View.GONE);
            assertEquals(View.VISIBLE, wrapper.getVisibility());
            activity.setContentView(wrapper);
            assertEquals(View.GONE, wrapper.getVisibility());
        }
    }
}
