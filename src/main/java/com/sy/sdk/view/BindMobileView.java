/*
 * Getters for a bind-mobile screen's phone field and its close and next texts.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface BindMobileView {
    TextView closeTv();
    TextView nextTv();
    EditText phoneEt();
}
