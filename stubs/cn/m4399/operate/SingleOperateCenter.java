/* Stand-in for the 4399 operate center SDK, which is not in this build: no store, no network. */
package cn.m4399.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeOrder;

/**
 * Recharge answers unpaid, later on the main thread, through the listener given to init; only a
 * test's own call to payNextRecharge makes the next recharge paid.
 */
public class SingleOperateCenter {
    private static final SingleOperateCenter INSTANCE = new SingleOperateCenter();
    private static boolean nextRechargePaid;

    private SingleRechargeListener listener;

    public static SingleOperateCenter getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void payNextRecharge() {
        nextRechargePaid = true;
    }

    public void init(Context context, SingleRechargeListener listener) {
        this.listener = listener;
    }

    /** The stand-in takes no money, so paying more than asked has no meaning here. */
    public void setSupportExcess(boolean supportExcess) {
    }

    public void recharge(Context context, String money, String name) {
        boolean paid = nextRechargePaid;
        nextRechargePaid = false;
        RechargeOrder order = new RechargeOrder(money, name);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRechargeFinished(paid, (paid ? "paid " : "unpaid ") + order);
            listener.notifyDeliverGoods(paid, order);
        });
    }

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String message);

        boolean notifyDeliverGoods(boolean success, RechargeOrder order);
    }
}
