package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The tags of a sticky note, laid out in a row that wraps onto further lines.
 */
public class CustomerFlexBoxLayout extends FlexboxLayout {
    public CustomerFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }
}
