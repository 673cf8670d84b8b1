package com.belnoza.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that answers the pull gesture only once its screen has set a listener.
 * Layouts that several bindings share nest one of these per binding around the same list; the
 * ones no screen listens to stay out of the gesture instead of spinning with no one to stop them.
 */
public class ListenerSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean listening;

    public ListenerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        listening = listener != null;
    }

    @Override
    public boolean isEnabled() {
        return listening && super.isEnabled();
    }
}
