package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the leanback library's HorizontalGridView (not served by any registry here): one
 * row of items laid out left to right, each item as high as the row height when one is set.
 */
public class HorizontalGridView extends BaseGridView {

    private int rowHeight;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Height in pixels of the items of the row. */
    public void setRowHeight(int height) {
        rowHeight = height;
        requestLayout();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        if (rowHeight > 0) {
            child.getLayoutParams().height = rowHeight;
        }
    }
}
