// Stand-in for XEditText (com.xw.repo): an EditText that also hands back its text trimmed.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text with leading and trailing white space removed; empty when there is none. */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
