/*
 * Runs every step in one Robolectric activity. After each step it waits with waitFor and then
 * clicks what a player would, so the printed callbacks follow the order of the steps. Ad types go
 * in as numbers, 0 banner, 1 interstitial and 2 video, each with the params entry it needs.
 */
package com.sg.brironor.example;

import static com.sg.brironor.TestHost.bannerContainer;
import static com.sg.brironor.TestHost.closeOfLatestDialog;
import static com.sg.brironor.TestHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RelativeLayout;

import com.sg.brironor.Calls;
import com.sg.brironor.statistics.UnityAd;
import com.sg.brironor.unity.SGUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The start, not a test: a short host doing the game activity's part. It creates SGUnity and
 * UnityAd as the game does, asks for a banner, an interstitial, a video, one payment and the
 * exit question, answers each as a player would, and prints every callback that comes back.
 * Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = bannerContainer(activity);
        Calls calls = new Calls();

        // Built before UnityAd, so UnityADAdapter.unity already holds it when the ad side starts.
        SGUnity sgUnity = new SGUnity(activity, calls);
        sgUnity.init();
        UnityAd unityAd = new UnityAd();
        unityAd.ApplicationInitAd(activity.getApplication());
        unityAd.initAd(activity);

        System.out.println("== banner: shown, then closed");
        Map<String, Object> banner = new HashMap<>();
        banner.put("container", container);
        unityAd.showAd(0, banner, calls);
        waitFor(() -> container.getChildCount() == 1);
        container.findViewWithTag("close").performClick();

        System.out.println("== interstitial: shown a second later, then closed");
        unityAd.showAd(1, new HashMap<>(), calls);
        // The result of waitFor is ignored: if no dialog shows within 5 s, closeOfLatestDialog
        // gives null and the click throws NullPointerException.
        waitFor(() -> closeOfLatestDialog() != null);
        closeOfLatestDialog().performClick();

        System.out.println("== video: played, then closed");
        Map<String, Object> video = new HashMap<>();
        video.put("activity", activity);
        unityAd.showAd(2, video, calls);
        waitFor(() -> closeOfLatestDialog() != null);
        closeOfLatestDialog().performClick();

        System.out.println("== payment: item 0 through 4399 recharge, which answers unpaid here");
        // Taking the size before paying means the wait ends only on a callback that arrives after
        // this pay; SGUnityTest shows channel 2 answering payFail 0 error.
        int before = calls.list.size();
        sgUnity.pay(2, 0, calls);
        waitFor(() -> calls.list.size() > before);

        System.out.println("== exit question: the player confirms");
        sgUnity.exitGame(calls);
        // The positive button confirms, and the wait ends once exit is recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> calls.list.contains("exit"));
        // Releases the ads, as UnityAdTest's tearDown does.
        unityAd.destroyAd();
    }
}
