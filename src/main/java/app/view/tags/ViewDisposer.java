/*
 * Holds pooling-container listeners for one view and calls onRelease on each one in reverse order
 * when disposeAll runs.
 */
package app.view.tags;

import kotlin.collections.CollectionsKt;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import java.util.ArrayList;

final class ViewDisposer {

    private final ArrayList<Object> disposables = new ArrayList<>();

    public final void disposeAll() {
        int i = CollectionsKt.getLastIndex(disposables);
        for (; -1 < i; i--) {
            ((PoolingContainerListener) disposables.get(i)).onRelease();
        }
    }

}
