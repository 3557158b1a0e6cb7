// Stand-in for recyclerview-v7's RecyclerView (not served): a vertically scrolling list that
// creates and binds a view for every adapter item (no recycling) and lays them out in rows of as
// many columns as its LayoutManager gives.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which is a plain ViewGroup that lays out and scrolls through
 * its LayoutManager, this is a ScrollView that can only scroll vertically.
 */
public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        populate();
    }

    // Like the real list, nothing is shown until both an adapter and a layout manager are set.
    @SuppressWarnings("unchecked")
    void populate() {
        // Unlike the library, which creates views lazily and reuses them, every call discards all
        // rows, then creates and binds a new view for every item.
        rows.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int columns = Math.max(1, layoutManager.getColumnCount());
        LinearLayout row = null;
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(columns);
                rows.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            View item = holder.itemView;
            ViewGroup.LayoutParams given = item.getLayoutParams();
            // The item's own width is dropped and each cell takes an equal share of the row; only
            // a fixed height and the margins carry over.
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0,
                    given != null && given.height >= 0 ? given.height : LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            if (given instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) given;
                cell.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            row.addView(item, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> attached = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        // Rebuilds every list showing this adapter.
        public final void notifyDataSetChanged() {
            for (RecyclerView list : new ArrayList<RecyclerView>(attached)) {
                list.populate();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        int getColumnCount() {
            return 1;
        }
    }
}
