/*
 * Robolectric tests of UnityAd and m4399ad. Each test gets a fresh activity with a banner
 * container, an initialised SGUnity so that setConfig can change online parameters, and a UnityAd
 * that tearDown destroys. Ad types are numbers: 0 banner, 1 interstitial, 2 video and 3 native.
 * Checks wait on the main looper, click the tagged close view or its parent, and compare the
 * recorded callback strings.
 */
package com.sg.brironor.statistics;

import static com.sg.brironor.TestHost.bannerContainer;
import static com.sg.brironor.TestHost.closeOfLatestDialog;
import static com.sg.brironor.TestHost.setConfig;
import static com.sg.brironor.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sg.brironor.Calls;
import com.sg.brironor.unity.SGUnity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAdTest {
    private final Calls calls = new Calls();
    private Activity activity;
    private RelativeLayout container;
    private UnityAd ad;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = bannerContainer(activity);
        // Must come before newUnityAd: the constructor fills UnityADAdapter.unity, which setConfig
        // goes through, and init loads the parameters that setConfig edits.
        new SGUnity(activity, calls).init();
        ad = newUnityAd();
        // Drops the initSuccess from init, so each test's list starts empty.
        calls.list.clear();
    }

    @After
    public void tearDown() {
        ad.destroyAd();
    }

    /**
     * Application init and then activity init, as the game does; the day test calls this again so
     * that a new UnityAd reads the saved counts afresh.
     */
    private UnityAd newUnityAd() {
        UnityAd unityAd = new UnityAd();
        unityAd.ApplicationInitAd(activity.getApplication());
        unityAd.initAd(activity);
        return unityAd;
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void initAdReadsThePositionIds() {
        assertEquals("8321", Constants.BANNER_POS_ID);
        assertEquals("8323", Constants.INTERSTITIAL_POS_ID);
        assertEquals("8324", Constants.RWDVd_POS_ID);
        assertEquals("4502", Constants.NATIVE_POS_ID);
        assertEquals("8322", Constants.SPLASH_POS_ID);
        assertEquals("m4399", ad.getAdName());
    }

    @Test
    public void bannerLandsInTheContainerClosesDismissesAndIsDestroyed() throws Exception {
        ad.showAd(0, params("container", container), calls);
        assertTrue(waitFor(() -> container.getChildCount() == 1));
        // Expects 54 dp rounded to whole pixels: density 1 gives (int)(54 + 0.5) = 54, and density
        // 1.5 gives (int)(81 + 0.5) = 81.
        assertEquals((int) (54 * activity.getResources().getDisplayMetrics().density + 0.5f), container.getLayoutParams().height);
        // The close click acts without any wait: the banner is removed, the container's height
        // drops to 0, and only close is recorded.
        container.findViewWithTag("close").performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(0, container.getLayoutParams().height);
        assertEquals("[close]", calls.list.toString());

        ad.showAd(0, params("container", container), calls);
        assertTrue(waitFor(() -> container.getChildCount() == 1));
        // dismissAd, and destroyAd further down, each remove a showing banner; both are awaited
        // rather than checked at once.
        ad.dismissAd(0);
        assertTrue(waitFor(() -> container.getChildCount() == 0));

        ad.showAd(0, params("container", container), calls);
        assertTrue(waitFor(() -> container.getChildCount() == 1));
        ad.destroyAd();
        assertTrue(waitFor(() -> container.getChildCount() == 0));
    }

    @Test
    public void bannerWithKbz1ComesFromTheTimerUntilDismissed() throws Exception {
        // With kbz1 at 1 the banner still appears, and dismissAd removes it and leaves bannerClose
        // true.
        setConfig("kbz1", "1");
        ad.showAd(0, params("container", container), calls);
        assertTrue(waitFor(() -> container.getChildCount() == 1));
        ad.dismissAd(0);
        assertTrue(waitFor(() -> container.getChildCount() == 0));
        assertTrue(ad.bannerClose);
    }

    @Test
    public void interstitialShowsASecondLaterAndReportsClickOrClose() throws Exception {
        setConfig("adClose3", "0");
        ad.showAd(1, new HashMap<>(), calls);
        long asked = System.currentTimeMillis();
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        // Wall-clock time is measured, so the dialog must not appear until a full second has
        // passed after showAd.
        assertTrue(System.currentTimeMillis() - asked >= 1000);
        // With adClose3 at 0, a click on the ad body followed by one on close records only click;
        // on the second show, close alone records close.
        View close = closeOfLatestDialog();
        ((View) close.getParent()).performClick();
        close.performClick();
        assertEquals("[click]", calls.list.toString());

        ad.showAd(1, new HashMap<>(), calls);
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        closeOfLatestDialog().performClick();
        assertEquals("[click, close]", calls.list.toString());
    }

    @Test
    public void interstitialIsSpacedAndKbz2ShowsNone() throws Exception {
        // With kbz2 at 1 the interstitial is suppressed: after 1.5 s and an idled looper there is
        // no dialog and no callback.
        setConfig("kbz2", "1");
        ad.showAd(1, new HashMap<>(), calls);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(calls.list.isEmpty());

        setConfig("kbz2", null);
        ad.showAd(1, new HashMap<>(), calls);
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        // A second request made right after one shows must report failed with the reason too
        // short.
        ad.showAd(1, new HashMap<>(), calls);
        assertTrue(waitFor(() -> calls.list.contains("failed too short")));
    }

    @Test
    public void videoPlaysOnceLoadedWhenAd360IsOn() throws Exception {
        // Without ad360 the video shows no dialog; with ad360 at 1 it shows one and reports
        // completed before any click, and its close view then records click, not close.
        setConfig("ad360", null);
        ad.showAd(2, params("activity", activity), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        setConfig("ad360", "1");
        ad.showAd(2, params("activity", activity), calls);
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        assertEquals("[completed]", calls.list.toString());
        closeOfLatestDialog().performClick();
        assertEquals("[completed, click]", calls.list.toString());
    }

    @Test
    public void nativeShowsInADialogAtTheBottomUntilClosedOrDestroyed() throws Exception {
        // m4399ad is driven directly, with native type 3 and null params, and its dialog must sit
        // at the bottom of the window.
        m4399ad nativeAd = new m4399ad();
        nativeAd.initAd(activity);
        nativeAd.showAd(3, null, calls);
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        assertEquals(Gravity.BOTTOM, nativeAd.alertDialog.getWindow().getAttributes().gravity);
        // Close hides the dialog; on the next show, dismissAd instead detaches the ad view from
        // its parent.
        closeOfLatestDialog().performClick();
        assertFalse(nativeAd.alertDialog.isShowing());

        nativeAd.showAd(3, null, calls);
        assertTrue(waitFor(() -> closeOfLatestDialog() != null));
        View view = (View) closeOfLatestDialog().getParent();
        nativeAd.dismissAd(3);
        assertTrue(waitFor(() -> view.getParent() == null));
    }

    @Test
    public void showcloseCountsEveryOtherCompletionAndSavesTheDay() throws Exception {
        // Four showclose calls, three with adClose1 at 1 and one without, must leave 2 under
        // clickTime in the MndjAdclickTime preferences.
        setConfig("ad360", null);
        setConfig("adClose1", "1");
        ad.showAd(2, null, calls);
        ad.showclose();
        ad.showclose();
        ad.showclose();
        setConfig("adClose1", null);
        ad.showAd(2, null, calls);
        ad.showclose();
        SharedPreferences saved = activity.getSharedPreferences("MndjAdclickTime", 0);
        assertEquals(2, saved.getInt("clickTime", 0));
        // A fresh UnityAd on the same day restores the saved count: isOneDay is true and clicktime
        // is 2.
        UnityAd sameDay = newUnityAd();
        assertTrue(sameDay.isOneDay());
        assertEquals(2, sameDay.clicktime);

        // commit writes synchronously, so the next UnityAd sees the earlier year, treats the day
        // as new and starts clicktime at 0.
        saved.edit().putInt("year", 2000).commit();
        UnityAd nextDay = newUnityAd();
        assertFalse(nextDay.isOneDay());
        assertEquals(0, nextDay.clicktime);
    }

    @Test
    public void clickLimitFollowsSmskeyAndTheInterstitialTimeIsKept() throws Exception {
        m4399ad delegate = new m4399ad();
        delegate.initAd(activity);
        // With adClickTime at 3, isClickMore is false while smskey is unset, true at smskey 3 and
        // false again at 4.
        delegate.adClickTime = 3;
        assertFalse(delegate.isClickMore());
        setConfig("smskey", "3");
        assertTrue(delegate.isClickMore());
        setConfig("smskey", "4");
        assertFalse(delegate.isClickMore());
        assertEquals(3, delegate.getAdShowTime());

        // The interstitial time is 0 before any interstitial and becomes positive after showAd
        // with type 1.
        assertEquals(0, delegate.getAdcurrentTimeMillis());
        delegate.showAd(1, null, calls);
        assertTrue(waitFor(() -> delegate.getAdcurrentTimeMillis() > 0));
    }
}
