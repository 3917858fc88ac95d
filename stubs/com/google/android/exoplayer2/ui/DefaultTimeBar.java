package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for ExoPlayer 2 (the 2.6-era API; not served by any registry here). The TimeBar of the controls; a plain view here. */
public class DefaultTimeBar extends View implements TimeBar {

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
