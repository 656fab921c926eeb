// Stand-in for the AutoLinkTextView library (not served by any registry): a TextView with tappable hashtags and URLs.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * setAutoLinkText colours every match of the enabled modes and makes it tappable; a tap reports
 * the mode and the matched text (a hashtag keeps its '#') to the listener set at that time.
 */
public class AutoLinkTextView extends TextView {

    private static final Pattern HASHTAG = Pattern.compile("(?<![\\p{L}\\p{N}_])#[\\p{L}\\p{M}\\p{N}_]+");

    private final EnumSet<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private int hashtagModeColor = Color.BLUE;
    private int urlModeColor = Color.BLUE;
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setHashtagModeColor(int color) {
        hashtagModeColor = color;
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        boolean[] taken = new boolean[text.length()];
        if (modes.contains(AutoLinkMode.MODE_HASHTAG)) {
            addLinks(spannable, taken, HASHTAG.matcher(text), AutoLinkMode.MODE_HASHTAG, hashtagModeColor);
        }
        if (modes.contains(AutoLinkMode.MODE_URL)) {
            addLinks(spannable, taken, Patterns.WEB_URL.matcher(text), AutoLinkMode.MODE_URL, urlModeColor);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Spans each match that does not overlap an earlier one. */
    private void addLinks(SpannableString spannable, boolean[] taken, Matcher matcher, final AutoLinkMode mode, final int color) {
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            boolean free = true;
            for (int i = start; i < end; i++) {
                free &= !taken[i];
            }
            if (!free) {
                continue;
            }
            for (int i = start; i < end; i++) {
                taken[i] = true;
            }
            final String matched = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onAutoLinkTextClick(mode, matched);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
