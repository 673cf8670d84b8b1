package prefs;

import android.content.Context;
import android.view.View;

/**
 * Flips a card around its vertical axis from one face to the other: true turns the second view
 * (front) to the first (back), false the first to the second.
 */
public final class CardFlipper {

    private static final long HALF_DURATION = 150;

    private CardFlipper() {
    }

    public static void flip(Context context, View back, View front, boolean toBack) {
        final View from = toBack ? front : back;
        final View to = toBack ? back : front;
        float distance = 8000 * context.getResources().getDisplayMetrics().density;
        from.setCameraDistance(distance);
        to.setCameraDistance(distance);
        from.animate().rotationY(90f).setDuration(HALF_DURATION).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setRotationY(0f);
            to.setRotationY(-90f);
            to.setVisibility(View.VISIBLE);
            to.animate().rotationY(0f).setDuration(HALF_DURATION).start();
        }).start();
    }
}
