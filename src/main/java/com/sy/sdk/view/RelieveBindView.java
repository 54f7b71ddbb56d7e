/*
 * Getters for a relieve-bind screen's phone field and its next and no-relieve texts.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface RelieveBindView {
    TextView nextTv();
    TextView noRelieveTv();
    EditText phoneEt();
}
