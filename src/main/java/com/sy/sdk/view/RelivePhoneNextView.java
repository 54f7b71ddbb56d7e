/*
 * Getters for a relieve-phone next step's code field and four text views.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface RelivePhoneNextView {
    TextView getCodeTv();
    TextView nextTv();
    TextView noRelieveTv();
    EditText codeEt();
    TextView phoneTv();
}
