/*
 * Getters for the six text views of a one-key-play result screen.
 */
package com.sy.sdk.view;

import android.widget.TextView;

public interface OnePlayResultView {
    TextView accountTv();
    TextView pwdTv();
    TextView cutTv();
    TextView runTv();
    TextView registerTv();
    TextView backTv();
}
