/*
 * Stand-in for the customprogress library's Dialog view (not served here): a plain spinning
 * progress view that the screens show while FFmpeg runs.
 */
package com.fevziomurtekin.customprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class Dialog extends ProgressBar {
    public Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** A plain spinner has one style and its own pace, so these change nothing. */
    public void settype(Type type) {
    }

    public void setdurationTime(int durationTime) {
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void gone() {
        setVisibility(View.GONE);
    }
}
