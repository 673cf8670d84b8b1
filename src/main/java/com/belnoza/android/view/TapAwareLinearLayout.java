package com.belnoza.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports a single tap anywhere inside it, even on children that consume
 * touches themselves (the chapter reader's WebView), through its OnClickListener. Scrolls and
 * other gestures still go to the children.
 */
public class TapAwareLinearLayout extends LinearLayout {
    private final GestureDetector tapDetector;

    public TapAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event is only watched here, never taken away from the child under the finger.
        tapDetector.onTouchEvent(ev);
        return false;
    }
}
