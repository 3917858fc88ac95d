/*
 * Holds one row built from either generated binding. The binding is stored untyped, and its root
 * LinearLayout is exposed as the container for focus and key handling. Each getter casts the
 * stored binding, so only the getter matching the constructor used may be called; the other throws
 * ClassCastException.
 */
package tv.nornevan.eMedia.base.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import tv.nornevan.databinding.EMediaUrlSuggestionItemBinding;
import tv.nornevan.databinding.ListItemEMediaSearchBinding;

public class MediaViewHolder extends RecyclerView.ViewHolder {

  private LinearLayout          container       = null;
  private Object                binding         = null;
  private Context               context         = null;

  public MediaViewHolder(final ListItemEMediaSearchBinding binding, final Context context) {
    super((binding.getRoot()));
    this.binding = binding;
    container = binding.container;
    this.context = context;
  }

  public MediaViewHolder(final EMediaUrlSuggestionItemBinding binding, final Context context) {
    super((binding.getRoot()));
    this.binding = binding;
    container = binding.rootLayout;
    this.context = context;
  }

  public LinearLayout getContainer() {
    return container;
  }

  public EMediaUrlSuggestionItemBinding getSuggestionBinding() {
    return (EMediaUrlSuggestionItemBinding) binding;
  }

  public ListItemEMediaSearchBinding getSearchBinding() {
    return (ListItemEMediaSearchBinding) binding;
  }

}
