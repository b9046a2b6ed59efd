/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The placeholder ad view, and the main-thread posting that stands for the network's delay. */
final class Placeholder {
    private Placeholder() {
    }

    /** Runs the result later on the main thread; an empty position id fails. */
    static void load(String posId, Runnable failed, Runnable loaded) {
        post(TextUtils.isEmpty(posId) ? failed : loaded);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A solid block with the word "AD" and a Close button: tapping the block is the click. */
    static LinearLayout view(Context context, int color, View.OnClickListener click, View.OnClickListener close) {
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(click);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        view.addView(word);
        Button button = new Button(context);
        button.setText("Close");
        button.setTag("close");
        button.setOnClickListener(close);
        view.addView(button);
        return view;
    }
}
