package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * Stand-in for the leanback library's VerticalGridView (not served by any registry here): items
 * laid out top to bottom in a number of columns (one until setNumColumns).
 */
public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public void setNumColumns(int numColumns) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(numColumns);
        } else {
            setLayoutManager(new GridLayoutManager(getContext(), numColumns));
        }
    }
}
