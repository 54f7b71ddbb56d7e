/*
 * Getters for a logging-in screen's account and time texts and its change layout.
 */
package com.sy.sdk.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public interface LoggingView {
    TextView accountTv();
    LinearLayout changeLt();
    TextView timeTv();
}
