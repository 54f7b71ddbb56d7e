/*
 * Getters for an updating screen's progress bar and its progress and title texts.
 */
package com.sy.sdk.view;

import android.widget.ProgressBar;
import android.widget.TextView;

public interface UpdatingView {
    ProgressBar progressBar();
    TextView progressTv();
    TextView titleTv();
}
