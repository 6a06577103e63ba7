/*
 * Rewrites a TextView's text so that each URLSpan taken from a given Spanned becomes a click span,
 * which passes the link's URL to a listener instead of opening it.
 */
package com.galmebex.tools.snslogin.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class CustomTextHelper {
    private static final String TAG = "CustomTextHelper";
    public static final String MEMBER_PRIVACY_TAG = "member_binding_privacy";
    public static final String MEMBER_SERVICE_TAG = "member_binding_service";

    /**
     * Does nothing unless the TextView's current text is Spannable. Span positions are read from
     * spanned but applied to a copy of the view's text, so both must hold the same characters.
     * clearSpans removes every existing style from the copy, so only the new click spans remain.
     */
    public static void setTextHyperLinkListener(TextView TextView, Spanned spanned, CustomTextClickListener clickListener) {
        CharSequence text = TextView.getText();
        if (text instanceof Spannable) {
            URLSpan[] spans = spanned.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
            stylesBuilder.clearSpans();
            for (URLSpan span : spans) {
                CustomTextClick click = new CustomTextClick(span.getURL(), clickListener);
                stylesBuilder.setSpan(click, spanned.getSpanStart(span), spanned.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView.setText(stylesBuilder);
        }
    }

    /**
     * Keeps the URL of the URLSpan it replaces. A click with a null listener does nothing, and
     * ClickableSpan's default drawing still shows the text as a link.
     */
    public static class CustomTextClick extends ClickableSpan {
        private String mUrl;
        private CustomTextClickListener mListener;

        public CustomTextClick(String url, CustomTextClickListener listener) {
            this.mUrl = url;
            this.mListener = listener;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onClick(view, mUrl);
            }
        }
    }

    public interface CustomTextClickListener {
        void onClick(View view, String url);
    }

}
