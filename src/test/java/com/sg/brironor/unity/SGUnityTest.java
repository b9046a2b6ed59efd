/*
 * Robolectric tests of SGUnity. setUp readies a SIM with operator 46000 and builds and inits
 * SGUnity. The pay helper returns the callbacks followed by the logged recharge lines. Routing
 * shows in which answer appears: either payFail with error plus a logged recharge, or payFail with
 * no carrier billing and nothing logged.
 */
package com.sg.brironor.unity;

import static com.sg.brironor.TestHost.setConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;

import com.sg.brironor.Calls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SGUnityTest {
    private final Calls calls = new Calls();
    private Activity activity;
    private SGUnity unity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setSim(TelephonyManager.SIM_STATE_READY, "46000");
        unity = new SGUnity(activity, calls);
        unity.init();
    }

    private void setSim(int state, String operator) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(state);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    /** Pays, lets the recharge answer, and gives the callbacks and the recharges logged. */
    private String pay(int channel, int index) {
        calls.list.clear();
        // Clearing the log as well keeps the recharges of earlier pays out of the result.
        ShadowLog.clear();
        unity.pay(channel, index, calls);
        // The recharge answer is posted to the main looper, so without idling no callback would
        // have arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> recharges = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("4399")) {
            if (item.msg.startsWith("Pay:")) {
                recharges.add(item.msg);
            }
        }
        return calls.list + " " + recharges;
    }

    @Test
    public void startConfiguresTheOperateCenterAndInitReports() {
        OperateCenterConfig config = OperateCenterConfig.getConfig();
        // Only setUp has run, so these are the settings SGUnity put in force, and initSuccess is
        // the sole callback.
        assertEquals("YOUR_GAME_KEY", config.getGameKey());
        assertEquals(1, config.getOrientation());
        assertEquals("Game", config.getGameName());
        assertEquals("[initSuccess]", calls.list.toString());
    }

    @Test
    public void getConfigGivesTheOnlineParameterOrNull() {
        assertEquals("1", unity.getConfig("pay2"));
        assertNull(unity.getConfig("absent"));
    }

    @Test
    public void pay4399RechargesWholeYuanAndReportsTheResult() {
        // Channel 2 recharges for every item, and an unpaid recharge reaches the game as payFail
        // with error.
        assertEquals("[payFail 0 error] [Pay: [false, unpaid 6 yuan for Gems x60]]", pay(2, 0));
        assertEquals("[payFail 1 error] [Pay: [false, unpaid 2 yuan for Gold x250]]", pay(2, 1));
        assertEquals("[payFail 2 error] [Pay: [false, unpaid 1 yuan for Energy]]", pay(2, 2));
        // Makes only the next recharge paid, so item 0 now reports paySuccess.
        SingleOperateCenter.payNextRecharge();
        assertEquals("[paySuccess 0] [Pay: [true, paid 6 yuan for Gems x60]]", pay(2, 0));
    }

    @Test
    public void payRoutesByChannelSimAndPay2() throws Exception {
        // Channel 99 with value at 2 and pay2 unset still goes to the recharge.
        setConfig("value", "2");
        setConfig("pay2", null);
        assertEquals("[payFail 1 error] [Pay: [false, unpaid 2 yuan for Gold x250]]", pay(99, 1));
        setConfig("value", null);
        // Dropping value sends channel 99 to the carrier path: payFail with no carrier billing and
        // nothing logged.
        assertEquals("[payFail 1 no carrier billing] []", pay(99, 1));
        setConfig("pay2", "1");
        // With pay2 at 1, channel 1 recharges item 0 but sends item 3 to the carrier while the SIM
        // is ready.
        assertEquals("[payFail 0 error] [Pay: [false, unpaid 6 yuan for Gems x60]]", pay(1, 0));
        assertEquals("[payFail 3 no carrier billing] []", pay(1, 3));
        setSim(TelephonyManager.SIM_STATE_ABSENT, "");
        // With no SIM, the same item 3 goes to the recharge instead.
        assertEquals("[payFail 3 error] [Pay: [false, unpaid 1 yuan for Starter pack]]", pay(1, 3));
    }

    @Test
    public void exitGameAsksAndAnswersTheCallback() {
        assertTrue(unity.exitGameShow());
        unity.exitGame(calls);
        // The positive button gives exit and the negative one gives cancel, each seen after idling
        // the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unity.exitGame(calls);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initSuccess, exit, cancel]", calls.list.toString());
    }

    @Test
    public void getSimIdIsTheOperatorOrMinusOneWithoutSim() {
        assertEquals(46000, unity.getSimID());
        // An absent SIM with an empty operator gives -1; the ready SIM gave 46000, parsed from its
        // operator string.
        setSim(TelephonyManager.SIM_STATE_ABSENT, "");
        assertEquals(-1, unity.getSimID());
    }

    @Test
    public void lifecycleAndTheRestReachSGPay() {
        // Passes as long as these calls return without throwing and the channel name matches.
        unity.onPause();
        unity.onResume();
        unity.moreGame();
        unity.resetPay();
        unity.prePay(0, new int[] {0, 1});
        assertEquals("m4399", unity.getName());
    }
}
