// Stand-in for recyclerview-v7's GridLayoutManager (not served): lays a RecyclerView's items out
// in rows of spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Unlike the real class, a spanCount below 1 does not throw.
        this.spanCount = spanCount;
    }

    @Override
    int getColumnCount() {
        return spanCount;
    }
}
