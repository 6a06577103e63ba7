/*
 * An ImageView subclass with no behaviour of its own. Its constructors pass their arguments
 * straight to ImageView, so it can be built in code or inflated from XML.
 */
package com.galmebex.lib.hybridad.floatad;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UdnHybridFloatButtonView extends ImageView
{
    public UdnHybridFloatButtonView(Context context)
    { super(context); }

    public UdnHybridFloatButtonView(Context context, AttributeSet attrs)
    { super(context, attrs); }

    public UdnHybridFloatButtonView(Context context, AttributeSet attrs, int defStyleAttr)
    {super(context, attrs, defStyleAttr); }

    /**
     * ImageView has this four-argument constructor only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UdnHybridFloatButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {super(context, attrs, defStyleAttr, defStyleRes);  }
}
