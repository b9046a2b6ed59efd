/*
 * Helpers for the Robolectric tests and ExampleHost: a banner slot in the activity, a reflective
 * edit of the current SGUnity's online parameters, a polling wait that drives the main looper, and
 * a finder for the newest dialog's close view. setConfig works only after an SGUnity has been
 * built, because it reads the instance that the Unity constructor stored in UnityADAdapter.unity.
 */
package com.sg.brironor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sg.brironor.pay.SGPay;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.unity.SGUnity;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** What the tests and the example need of the host beyond the project's own calls. */
public final class TestHost {
    private TestHost() {
    }

    /** The game's banner slot: a RelativeLayout inside the FrameLayout that the activity shows. */
    public static RelativeLayout bannerContainer(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        RelativeLayout container = new RelativeLayout(activity);
        // These FrameLayout params become the container's own, and UnityAdTest reads their height
        // after the banner code sets it.
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        return container;
    }

    /** Sets an online parameter of the SGUnity in force; null removes it. */
    public static void setConfig(String key, String value) throws ReflectiveOperationException {
        // Tied to the private field names sgPay and config: renaming either makes this throw
        // NoSuchFieldException.
        Field sgPay = SGUnity.class.getDeclaredField("sgPay");
        Field config = SGPay.class.getDeclaredField("config");
        sgPay.setAccessible(true);
        config.setAccessible(true);
        // Edits the same Properties that SGPay.getConfig reads, so the next lookup sees the change
        // without another init.
        Properties properties = (Properties) config.get(sgPay.get(UnityADAdapter.unity));
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    /** Runs what is posted to the main thread until the condition holds, for up to 5 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Idling before each check lets runnables already posted to the main thread, such as a
            // payment answer, run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // A timeout gives false instead of failing, so only an assertTrue around the call turns a
        // missing result into a test failure.
        return false;
    }

    /** The Close button of the placeholder ad in the latest dialog, or null when none shows. */
    public static View closeOfLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView().findViewWithTag("close");
    }
}
