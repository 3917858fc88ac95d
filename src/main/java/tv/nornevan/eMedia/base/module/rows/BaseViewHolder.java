/*
 * Plain RecyclerView holder that only passes its row view to the superclass.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {

        super(itemView);
    }
}
