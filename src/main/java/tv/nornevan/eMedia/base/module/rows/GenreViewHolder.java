/*
 * Row holder built from an EmptyRowBinding that hands the binding's root view to ItemViewHolder.
 */
package tv.nornevan.eMedia.base.module.rows;

import tv.nornevan.databinding.EmptyRowBinding;

public class GenreViewHolder extends ItemViewHolder {

    public GenreViewHolder(EmptyRowBinding itemBinding) {

        super(itemBinding.getRoot());
    }
}
