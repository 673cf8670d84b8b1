/*
 * Attaches a ViewDisposer to views through a view tag. It runs disposal either for a whole view
 * tree or only for a group's direct children. It also stores a boolean retain flag under a second
 * tag.
 */
package app.view.tags;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

public abstract class ViewTagsKt {

    private static final int holderTagKey = ViewTagIds.holderTagId;
    private static final int flagTagKey = ViewTagIds.flagTagId;

    public static final void disposeViews(View view) {
        // getAllViews yields the view itself and every descendant, and each gets a disposer,
        // created if absent, then disposed.
        Iterator<View> iterator = ViewKt.getAllViews(view).iterator();
        while (iterator.hasNext()) {
            getTagHolder(iterator.next()).disposeAll();
        }
    }

    public static final void disposeChildren(ViewGroup group) {
        Iterator<View> iterator = ViewGroupKt.getChildren(group).iterator();
        while (iterator.hasNext()) {
            getTagHolder(iterator.next()).disposeAll();
        }
    }

    /**
     * Creates and stores a disposer on first access, so later calls for the same view get the same
     * instance.
     */
    private static final ViewDisposer getTagHolder(View view) {
        ViewDisposer tag = (ViewDisposer) view.getTag(holderTagKey);
        if (tag != null) {
            return tag;
        }
        ViewDisposer result = new ViewDisposer();
        view.setTag(holderTagKey, result);
        return result;
    }

    public static final void setRetainFlag(View view, boolean value) {
        view.setTag(flagTagKey, value);
    }
}
