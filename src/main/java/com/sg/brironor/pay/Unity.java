/*
 * Channel base class whose constructor registers the instance in UnityADAdapter.unity and loads
 * the pay items, leaving the channel operations to subclasses. defaultPay hands a payment to
 * SGPay, and defaultExit asks the player through a dialog; both are there for subclasses to call.
 * Because every construction overwrites the static field, the Unity built last is the one that
 * TestHost.setConfig reaches.
 */
package com.sg.brironor.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.sg.brironor.unity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel's platform and payment layer, as the game drives it. The pay items come from
 * assets/payinfo.txt, one "name,price in fen" per line, in index order.
 */
public abstract class Unity {
    protected Activity context;
    protected List<PayInfo> payInfos = new ArrayList<>();

    public Unity(Activity context, UnityInitCallback callback) {
        this.context = context;
        // Set before the pay items load, so a construction whose asset read fails still registers
        // this instance.
        UnityADAdapter.unity = this;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("payinfo.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting at the last comma lets a name hold commas: "Gold, big,250" gives the
                // name "Gold, big" and the price 250.
                int comma = line.lastIndexOf(',');
                // Skips lines without a comma and lines that start with one; skipped lines take no
                // index, so later items move up.
                if (comma > 0) {
                    payInfos.add(new PayInfo(line.substring(0, comma), Integer.parseInt(line.substring(comma + 1).trim())));
                }
            }
        } catch (IOException e) {
            // Only an IOException is caught: items read before it stay in the list, and the
            // constructor completes.
            e.printStackTrace();
        }
    }

    public PayInfo getPayInfos(int index) {
        // The index is the position among accepted lines; one outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return payInfos.get(index);
    }

    /** The value of a static String field of packageName.BuildConfig, or null when there is none. */
    public String getBuildConfig(String packageName, String field) {
        try {
            // A missing class or field, a non-static field or a non-String value all end in the
            // catch and give null.
            return (String) Class.forName(packageName + ".BuildConfig").getField(field).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void defaultPay(SGPay sgPay, int index, UnityPayCallback callback) {
        sgPay.pay(index, callback);
    }

    /**
     * The dialog is not cancelable, so back and outside taps leave it showing; each button fires
     * its one callback.
     */
    public void defaultExit(SGPay sgPay, final UnityExitCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.exit_message)
                .setCancelable(false)
                .setPositiveButton(R.string.exit_ok, (dialog, which) -> callback.exit())
                .setNegativeButton(R.string.exit_cancel, (dialog, which) -> callback.cancel())
                .show();
    }

    public abstract String getName();

    public abstract String getConfig(String key);

    public abstract void init();

    public abstract void pay(int channel, int index, UnityPayCallback callback);

    public abstract void moreGame();

    public abstract void exitGame(UnityExitCallback callback);

    public abstract boolean exitGameShow();

    public abstract int getSimID();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void resetPay();

    public abstract void prePay(int id, int[] payItems);
}
