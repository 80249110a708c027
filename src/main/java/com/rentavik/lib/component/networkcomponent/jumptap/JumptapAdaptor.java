package com.rentavik.lib.component.networkcomponent.jumptap;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor.RentavikAdType;
import com.rentavik.lib.component.activitylauncher.ActivtyLauncher;
import com.rentavik.lib.component.activitylauncher.IActivityLauncherSource;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.jumptap.adtag.JtAdInterstitial;
import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;
import com.jumptap.adtag.utils.JtException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Jumptap adaptor: banners are returned wrapped in a ClickAwareWrapper, while interstitials return
 * no view and are shown in JumptapActivity through ActivtyLauncher.
 */
public final class JumptapAdaptor extends AbstractAdaptor implements IActivityLauncherSource {
    private static final String NETWORK_NAME = "jumptap";

    // To hold network object
    JtAdInterstitial mInterstitialView;

    // To hold actual adaptor reference
    static JumptapAdaptor sJumptapAdaptor;
    private ActivtyLauncher mLauncher;

    // To hold configurator
    final JumptapConfigurator mConfigurator;

    // TAG for output
    static final String TAG = "JumptapAdaptor";

    // Map of listeners for ORMMA handling
    static final Map<String, IJTOrmmaCallback> ORMMA_LISTENERS =
        new HashMap<String, IJTOrmmaCallback>(5);

    /**
     * Default constructor
     * @param context parent context
     * @param jtViewId which contains viewId from where this adaptor created
     */
    JumptapAdaptor(Context context, String jtViewId) {
        super(context, jtViewId);
        mTag = jtViewId + " " + TAG;
        mConfigurator = new JumptapConfigurator();
        mLauncher = new ActivtyLauncher(this, getContext()).setNetworkName(NETWORK_NAME);
    }

    /**
     * Adds listener for ORMMA callbacks handling
     * @param viewId current view id
     * @param listener listener for ORMMA callbacks handling
     */
    public static void addJTOrmmaListener(final String viewId, final IJTOrmmaCallback listener) {
        // A null view id or listener is ignored without error.
        if (viewId != null && listener != null) {
            ORMMA_LISTENERS.put(viewId, listener);
        }
    }

    /**
     * Remove ads listener for ORMMA callbacks handling
     * @param viewId current view id
     */
    public static void removeJTOrmmaListener(final String viewId) {
        if (viewId != null) {
            ORMMA_LISTENERS.remove(viewId);
        }
    }

    /**
     * Remove all ads listeners for ORMMA callbacks handling
     */
    public static void removeAllJTOrmmaListeners() {
        ORMMA_LISTENERS.clear();
    }

    /**
     * Here we fixing window visibility for JtAdView by forcing its
     * private isWindowVisible field to true.
     *
     * @param view where we want to change visibility
     * @throws NoSuchFieldException if the field can not be found
     * @throws IllegalAccessException if the field can not be changed
     */
    private void fixWindowVisibility(final JtAdView view) throws SecurityException,
            NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            Field field = JtAdView.class.getDeclaredField("isWindowVisible");
            field.setAccessible(true);
            // Any failure is logged and rethrown, so getNewAd and precacheInterstitialAd report it
            // as failedToLoad.
            field.set(view, true);
        } catch (Exception e) {
            LOG.logError(mTag, "Could not change visibility of JtAdView.isWindowVisible field. Can not proceed this view. Fail.");
            throw e;
        }
    }

    /**
     * Triggers JumpTap to start loading the ad by invoking its private
     * 'loadUrlIfVisible' method. If it can not be invoked, the request
     * will be ended by timeout.
     * 
     * @param view where we starting ad loading
     */
    private void getAd(final JtAdView view) {
        try {
            Method loadUrlIfVisible = JtAdView.class.getDeclaredMethod("loadUrlIfVisible", new Class<?>[]{});
            loadUrlIfVisible.setAccessible(true);
            loadUrlIfVisible.invoke(view, new Object[]{});
        } catch (Exception e) {
            // Unlike fixWindowVisibility, this failure is only logged, so no failedToLoad is sent
            // right away.
            LOG.logError(mTag, "Can not invoke or find 'loadUrlIfVisible' in JtAdView class. Will fail by timeout.");
        }
    }


    @Override
    protected void checkParameters(final Map<String, String> map) {
        mConfigurator.initConfigurator(map);
    }

    @Override
    public void destroy() {
        super.destroy();
        mInterstitialView = null;
        this.mLauncher = null;
    }

    @Override
    public RentavikAdType getAdType() {
        return mConfigurator.isInterstitial()
                ? RentavikAdType.INTERSTITIAL_AD_TYPE
                : RentavikAdType.BANNER_AD_TYPE;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public View getNewAd() {
        // Cleared so that an interstitial loaded here is shown as soon as it arrives;
        // JumptapListener.onNewAd skips showing only when precaching.
        mConfigurator.setPrecacheInterstitial(false);
        try {
            if (mConfigurator.isInterstitial()) {
                handleInterstitial();
                // An interstitial has no inline view; it is shown through JumptapActivity.
                return null;
            } else {
                final JtAdWidgetSettings localZoneSettings = JtAdWidgetSettingsFactory.
                        createWidgetSettings();
                mConfigurator.configure(localZoneSettings);
                final RentavikJtAdWrapper jtAdView = new RentavikJtAdWrapper(getContext(), localZoneSettings);

                JumptapLifecycleAdaptor lifecycle = new JumptapLifecycleAdaptor(new JumptapListener(this), getViewId());
                setBannerLifecycle(lifecycle);
                jtAdView.setAdViewListener(lifecycle);

                // A failure to force the visibility field throws and ends in failedToLoad below;
                // it runs before getAd starts the load.
                fixWindowVisibility(jtAdView);
                getAd(jtAdView);
                return wrapView(jtAdView);
            }
        } catch (Exception e) {
            // Any exception while building, configuring or starting the ad ends in one
            // failedToLoad and a null view.
            getAdaptorListener().failedToLoad(NETWORK_NAME, mConfigurator.isInterstitial(), 
                    Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Creates an interstitial ad and starts loading it.
     * @throws Exception in case if something goes wrong.
     */
    private void handleInterstitial() throws JtException, IllegalArgumentException,
            SecurityException, NoSuchFieldException, IllegalAccessException {
        final JtAdWidgetSettings interstitialZoneSettings = JtAdWidgetSettingsFactory.
                createWidgetSettings();
        mConfigurator.configure(interstitialZoneSettings);
        // Set after configure, so this value wins over anything configure sets.
        interstitialZoneSettings.setInterstitialshowTime(20);
        final RentavikInterstitialJtAdWrapper interstitial = new RentavikInterstitialJtAdWrapper(
                getContext(), interstitialZoneSettings);
        fixWindowVisibility(interstitial);
        // Stored before loading starts so showPrecachedInterstitialAd and JumptapActivity can pick
        // it up.
        this.mInterstitialView = interstitial;
        final JumptapLifecycleAdaptor lifecycle = new JumptapLifecycleAdaptor(new JumptapListener(
                this, true), getViewId());
        setInterstitialLifecycle(lifecycle);
        interstitial.setAdViewListener(lifecycle);
        getAd(interstitial);
    }
    
    /**
     * Wraps passed view into ClickAwareWrapper
     * 
     * @param view view to wrap
     * @return the wrapper containing the view
     */
    private View wrapView(final View view) {
        // Support for handling onClick events.
        final ClickAwareWrapper clickAwareWrapper = new ClickAwareWrapper(
                getContext(), getAdaptorListener(), getViewId(), NETWORK_NAME);
        clickAwareWrapper.addView(view);
        return clickAwareWrapper;
    }

    @Override
    public View precacheAd() {
        return getNewAd();
    }

    @Override
    public void precacheInterstitialAd() {
        // True stops onNewAd from launching the activity, so the ad waits for
        // showPrecachedInterstitialAd.
        mConfigurator.setPrecacheInterstitial(true);
        try {
            handleInterstitial();
        } catch (Exception e) {
            final String errorMsg = Log.getStackTraceString(e);
            getAdaptorListener().failedToLoad(NETWORK_NAME, true, errorMsg);
        }
    }

    /**
     * Showing activity with Jumptap interstitial add.
     */
    void showActivity() {
        this.mLauncher.launchActivity();
    }

    @Override
    public void showPrecachedInterstitialAd() {
        // Does nothing if no interstitial was created or destroy cleared it; otherwise didLoad is
        // reported again before showing.
        if (mInterstitialView != null) {
            getAdaptorListener().didLoad(NETWORK_NAME, true);
            showActivity();
        }
    }

    @Override
    public boolean supports(final String feature) {
        // Every feature is reported as supported.
        return true;
    }

    /* Methods implementation of IActivityLauncherSource interface. */
    @Override
    public boolean isAllowedToLaunch() {
        // Only one Jumptap activity may show at a time; the flag is set in beforeLaunch and
        // cleared in JumptapActivity.onDestroy or onActivityNotFound.
        return !JumptapActivity.sIsShowingNow;
    }

    @Override
    public Intent getIntent() {
        return new Intent(getContext().getApplicationContext(), JumptapActivity.class);
    }

    @Override
    public void beforeLaunch() {
        // Static handoff read and cleared by JumptapActivity.onCreate. It must be set before the
        // launch, since the activity reads it on creation.
        sJumptapAdaptor = this;
        JumptapActivity.sIsShowingNow = true;
    }

    @Override
    public void onSuccesToLaunch() {
    }

    @Override
    public void onFailToLaunch(final String error) {
        getAdaptorListener().failedToLoad(NETWORK_NAME,
                mConfigurator.isInterstitial(), error);
    }

    @Override
    public void onActivityNotFound(final String exception) {
        // Undoes beforeLaunch so later launches are not blocked.
        JumptapActivity.sIsShowingNow = false;
        sJumptapAdaptor = null;
    }

    /* End of section with ActivityLauncher */
    
}
