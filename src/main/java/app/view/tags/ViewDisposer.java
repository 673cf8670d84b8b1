package app.view.tags;

import collections.CollectionUtils;

import androidx.appcompat.app.E_2;

import java.util.ArrayList;

final class ViewDisposer {

    private final ArrayList<Object> disposables = new ArrayList<>();

    public final void disposeAll() {
        // With an empty list, lastIndex is -1 and nothing runs.
        int i = CollectionUtils.lastIndex(disposables);
        if (-1 < i) {
            E_2.a(disposables.get(i));
            throw null;
        }
    }

}
