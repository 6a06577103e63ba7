/*
 * Compound view that inflates a two-text layout into itself and exposes both text views, giving
 * the content text a random background color each time one is constructed.
 */
package com.galmebex.ccstore.myutil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import java.util.Random;

public class AnchorView extends LinearLayout {


    public TextView anchorText;
    public TextView contentText;

    public AnchorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.view_anchor, this, true);
        anchorText = (TextView) view.findViewById(R.id.tv_anchor);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        Random random = new Random();
        // Each channel is drawn from 0 to 255 inclusive and Color.rgb makes the color fully
        // opaque, so two instances usually get different colors.
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);
        contentText.setBackgroundColor(Color.rgb(red, green, blue));

    }

    public void setAnchorTxt(String text) {
        anchorText.setText(text);
    }

    public void setContentTxt(String text) {
        contentText.setText(text);
    }


}
