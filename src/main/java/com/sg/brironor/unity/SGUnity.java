/*
 * Connects the 4399 single-player recharge SDK to the Unity payment interface, and hands most
 * calls on to an SGPay instance. The constructor sets up the SDK. It builds the operate-center
 * config from the app label, the game key and an orientation read by reflection, then registers a
 * recharge listener. pay picks a channel and either charges through the SDK directly or goes
 * through defaultPay, which can fall back to the SDK on failure or cancel. SDK results reach the
 * caller through the callback and payIndex fields, which pay overwrites on each purchase.
 */
package com.sg.brironor.unity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Field;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.sg.brironor.pay.PayInfo;
import com.sg.brironor.pay.SGPay;
import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityExitCallback;
import com.sg.brironor.pay.UnityInitCallback;
import com.sg.brironor.pay.UnityPayCallback;

public class SGUnity extends Unity {

    protected static final String TAG = "4399";
    /**
     * Obtained in initSDK; pay4399 relies on it, so the constructor must finish before any
     * purchase.
     */
    SingleOperateCenter mOpeCenter;

    private SGPay sgPay;
    Activity activity;
    /**
     * The recharge listener reads this field and payIndex when the SDK calls back, so it reports
     * to whatever pay stored most recently.
     */
    UnityPayCallback callback;
    int payIndex;

    public SGUnity(Activity context, UnityInitCallback callback) {
        super(context, callback);
        sgPay = new SGPay(this, callback);
        this.activity = context;
        initSDK();
    }

    private void initSDK() {
        //游戏key
        String gameKey = getBuildConfig("com.sg.brironor.unity", "gamekey");
        //游戏名
        String gameName = getAppName(activity);

        showTest("gamekey:" + gameKey + "   name:" + gameName);
        //获取单机游戏充值入口
        mOpeCenter = SingleOperateCenter.getInstance();

        String orientation = "landscape";
        try {
            // APPLICATION_ID plus ".BuildConfig" resolves to the BuildConfig in this package,
            // whose orientation is "portrait", giving id 1. If the class or field is missing, the
            // "landscape" default stays and gives id 0.
            Class<?> forName = Class.forName(BuildConfig.APPLICATION_ID + ".BuildConfig");
            Field field = forName.getField("orientation");
            orientation = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 = landscape, 1 = portrait
        int id = 1;
        // Only the exact string "landscape" maps to 0; any other value is treated as portrait.
        if (orientation.equals("landscape")) {
            id = 0;
        }

        new OperateCenterConfig.Builder(activity)
                .setDebugEnabled(false)//设置为true可以看到SDK的log
                .setOrientation(id)
                .setSupportExcess(true)
                .setGameName(gameName)
                .setGameKey(gameKey)
                .build();

        SingleOperateCenter.SingleRechargeListener rechargeCallbackListener;
        rechargeCallbackListener = new SingleOperateCenter.SingleRechargeListener() {
            @Override
            public void onRechargeFinished(boolean success, String message) {
                Log.d(TAG, "Pay: [" + success + ", " + message + "]");
            }

            @Override
            public boolean notifyDeliverGoods(boolean success, RechargeOrder order) {
                boolean result;
                if (success) {
                    Log.d(TAG, "单机充值发放物品, [" + order + "]");
                    if (callback != null) {
                        callback.paySuccess(payIndex);
                    }
                    result = true;
                } else {
                    Log.d(TAG, "单机充值查询到的订单状态不正常，建议不要发放物品");
                    if (callback != null) {
                        callback.payFail(payIndex, "error");
                    }
                    result = false;
                }
                return result;
            }
        };

        mOpeCenter.init(activity, rechargeCallbackListener);
    }

    public void showTest(String str) {
        System.err.println("SGUnity_4399:" + str);
    }

    /**
     * Returns null if the package lookup or the label resource lookup throws.
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 得到应用名的资源id
            int labelRes = packageInfo.applicationInfo.labelRes;
            // 根据id得到代表应用名的字符串
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public String getName() {
        return "m4399";
    }



    @Override
    public String getConfig(String key) {
        return sgPay.getConfig(key);
    }

    @Override
    public void init() {
        sgPay.init();
    }

    @Override
    public void pay(int channel, int index, UnityPayCallback callback) {
        payIndex = index;
        this.callback = callback;
        // Channel 99 is resolved from the config key "value". A missing value gives 1, and a
        // non-numeric one throws NumberFormatException.
        if (channel == 99) {
            String value = sgPay.getConfig("value");
            if (value != null) {
                channel = Integer.parseInt(value);
            } else {
                channel = 1;
            }
        }
        // A SIM id of -1 overrides whatever channel was chosen and forces the direct 4399
        // recharge.
        if (getSimID() == -1) {
            channel = 2;
        }

        if (channel == 2) {
            pay4399(index, callback);
            return;
        }

        // falls back to 4399 recharge when the default payment fails or is cancelled
        UnityPayCallback fallbackCallback = new UnityPayCallback() {
            @Override
            public void paySuccess(int index) {
                callback.paySuccess(index);
            }

            @Override
            public void payFail(int index, String errorCode) {
                pay4399(index, callback);
            }

            @Override
            public void payCancel(int index) {
                pay4399(index, callback);
            }
        };
        // The fallback wrapper is used only when config "pay2" is exactly "1" and the item's price
        // is not 1. Otherwise the caller's callback goes straight to defaultPay.
        boolean useFallback = "1".equals(getConfig("pay2"));
        useFallback &= getPayInfos(index).price != 1;

        defaultPay(sgPay, index, useFallback ? fallbackCallback : callback);
    }

    public void pay4399(int index, UnityPayCallback callback) {
        PayInfo payInfo = this.payInfos.get(index);
        // Integer division truncates, so a price of 250 gives 2. Prices below 100 would give 0 and
        // are raised to 1.
        int jiageInt = payInfo.price / 100;
        if (payInfo.price < 100) {
            jiageInt = 1;
        }
        String jiage = jiageInt + "";
        mOpeCenter.setSupportExcess(true);
        // The outcome arrives later through notifyDeliverGoods in the listener from initSDK, which
        // uses the payIndex and callback fields.
        mOpeCenter.recharge(activity, jiage, payInfo.name);
        System.err.println("m4399:" + index + "     name:" + payInfo.name + "     price:" + jiageInt);
    }

    @Override
    public void moreGame() {
        sgPay.moreGame();
    }

    @Override
    public void exitGame(UnityExitCallback callback) {
        defaultExit(sgPay, callback);
    }

    @Override
    public boolean exitGameShow() {
        return true;
    }

    @Override
    public int getSimID() {
        return sgPay.getSimId();
    }

    @Override
    public void onPause() {
        sgPay.onPause();
    }

    @Override
    public void onResume() {
        sgPay.onResume();
    }

    @Override
    public void resetPay() {
        sgPay.resetPay();
    }

    @Override
    public void prePay(int id, int[] payItems) {
        sgPay.prePay(id, payItems);
    }
}
