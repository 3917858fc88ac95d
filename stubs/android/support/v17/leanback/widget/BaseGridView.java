package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the leanback library's BaseGridView (not served by any registry here): a
 * RecyclerView that keeps one selected position, scrolled to and focused once laid out, and puts
 * the given spacing between its items. Only the members the app calls.
 */
public abstract class BaseGridView extends RecyclerView {

    private int selectedPosition = NO_POSITION;
    private boolean focusPending;
    private int horizontalSpacing;
    private int verticalSpacing;

    BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalSpacing, verticalSpacing);
            }
        });
    }

    /**
     * Scrolls to the item at position and gives it focus as soon as it is laid out. Selecting the
     * position already selected does nothing; a new adapter clears the selection.
     */
    public void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        focusPending = true;
        scrollToPosition(position);
        requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        selectedPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (focusPending) {
            ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
            if (holder != null) {
                focusPending = false;
                holder.itemView.requestFocus();
            }
        }
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        invalidateItemDecorations();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        invalidateItemDecorations();
    }
}
