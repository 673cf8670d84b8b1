package app.view.tags;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

public abstract class ViewTagsKt {

    private static final int holderTagKey = ViewTagIds.holderTagId;
    private static final int flagTagKey = ViewTagIds.flagTagId;

    /**
     * getAllViews yields the view itself and every descendant, so the whole subtree is disposed.
     */
    public static final void disposeViews(View $this$disposeViews) {
        Iterator<View> iterator2 = ViewKt.getAllViews($this$disposeViews).iterator();
        while (iterator2.hasNext()) {
            getTagHolder(iterator2.next()).disposeAll();
        }
    }

    /**
     * Only direct children are disposed; the group itself and deeper levels are left alone.
     */
    public static final void disposeChildren(ViewGroup $this$disposeChildren) {
        Iterator<View> iterator2 = ViewGroupKt.getChildren($this$disposeChildren).iterator();
        while (iterator2.hasNext()) {
            getTagHolder(iterator2.next()).disposeAll();
        }
    }

    /**
     * The first access creates a holder and attaches it. Disposing a never-tagged view therefore
     * leaves an empty holder on it.
     */
    private static final ViewDisposer getTagHolder(View $this$tagHolder) {
        ViewDisposer tag = (ViewDisposer) $this$tagHolder.getTag(holderTagKey);
        if (tag != null) {
            return tag;
        }
        ViewDisposer result = new ViewDisposer();
        $this$tagHolder.setTag(holderTagKey, result);
        return result;
    }

    /**
     * The flag uses its own key, so it never replaces the holder tag.
     */
    public static final void setRetainFlag(View $this$retainFlag, boolean value) {
        $this$retainFlag.setTag(flagTagKey, Boolean.valueOf(value));
    }
}
