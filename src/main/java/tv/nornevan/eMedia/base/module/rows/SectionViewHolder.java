/*
 * Row holder that passes its item view straight to ItemViewHolder.
 */
package tv.nornevan.eMedia.base.module.rows;

import android.view.View;

public class SectionViewHolder extends ItemViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
