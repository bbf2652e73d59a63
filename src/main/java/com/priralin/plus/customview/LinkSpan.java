/*
 * A clickable span styled as a link: updateDrawState applies a fixed blue colour and underlines
 * only when built with underline true, and onClick does nothing itself.
 */
package com.priralin.plus.customview;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private boolean underline = false;

    public LinkSpan(boolean underline) {
        super();
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underline);
        ds.setColor(Color.parseColor("#3e7eff"));
    }
}
