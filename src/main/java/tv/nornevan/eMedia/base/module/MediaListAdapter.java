/*
 * Shows either search result items or URL suggestions in a RecyclerView, one kind at a time.
 * setViewType picks the kind by layout resource id, and every position reports that same type. The
 * id then drives both holder creation and binding. Binding attaches the item and a shared listener
 * to a data-binding layout. It also sets D-pad focus limits, focus highlighting and Back key
 * forwarding on each row's container.
 */
package tv.nornevan.eMedia.base.module;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.nornevan.R;
import tv.nornevan.databinding.EMediaUrlSuggestionItemBinding;
import tv.nornevan.databinding.ListItemEMediaSearchBinding;
import tv.nornevan.eMedia.base.module.download.CategoryDownloader;
import tv.nornevan.eMedia.base.module.download.CategoryItem;
import tv.nornevan.eMedia.base.module.listener.SuggestionListener;
import tv.nornevan.eMedia.callback.EventListener;

/**
 * Items are cast per view type: CategoryItem for search rows and String for suggestion rows.
 */
public class MediaListAdapter<VM> extends BaseListAdapter {

  private final RecyclerView         recyclerView;
  private int                        viewType;
  /**
   * Cast at bind time to CategoryDownloader for search rows or to SuggestionListener for
   * suggestion rows, so it must match the current view type.
   */
  private Object                     listener    = null;
  private Context                    context     = null;
  private EventListener              keyListener = null;

  public MediaListAdapter(final List<VM> items, final RecyclerView recyclerView, final EventListener listener) {
    super(items);
    this.recyclerView = recyclerView;
    keyListener = listener;
  }

  @Override
  public int getItemViewType(final int position) {
    return viewType;
  }

  /**
   * Inflates the binding for the layout id. Any other id yields a null holder, so setViewType must
   * be called with one of the two layouts before the list is laid out.
   */
  public MediaViewHolder createHolder(final ViewGroup parent, final int viewType) {
    context = parent.getContext();
    MediaViewHolder holder = null;
    ViewDataBinding binding;
    switch (viewType) {
      case R.layout.list_item_e_media_search:
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        holder = new MediaViewHolder((ListItemEMediaSearchBinding) binding, context);
        break;
      case R.layout.list_item_e_media_url_suggestions:
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        holder = new MediaViewHolder((EMediaUrlSuggestionItemBinding) binding, context);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    bindHolder((MediaViewHolder) holder, position);
  }

  public void setListener(final Object listener) {
    this.listener = listener;
  }

  public void bindHolder(final MediaViewHolder holder, final int position) {
    switch (viewType) {
      case R.layout.list_item_e_media_search:
        CategoryItem item = (CategoryItem) items.get(position);
        ListItemEMediaSearchBinding searchBinding = holder.getSearchBinding();
        searchBinding.setItem(item);
        searchBinding.setListener((CategoryDownloader) listener);
        break;
      case R.layout.list_item_e_media_url_suggestions:
        String url = (String) items.get(position);
        EMediaUrlSuggestionItemBinding binding = holder.getSuggestionBinding();
        binding.setUrl(url);
        binding.setListener((SuggestionListener) listener);
        break;
    }
    // Holders are recycled, so focus targets left from a previous position are reset before the
    // ends are marked.
    holder.getContainer().setNextFocusUpId(View.NO_ID);
    holder.getContainer().setNextFocusDownId(View.NO_ID);
    // At the ends, up from the first row and down from the last row point back to the row itself,
    // which keeps D-pad focus inside the list. A one-item list gets only the upward rule.
    if (position == 0) {
      holder.getContainer().setNextFocusUpId(holder.getContainer().getId());
    } else if (position == items.size() - 1) {
      holder.getContainer().setNextFocusDownId(holder.getContainer().getId());
    }
    // Marks the row's text view as selected only while the row holds focus.
    holder.getContainer().setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
          v.findViewById(R.id.list_item_textView).setSelected(true);
        } else {
          v.findViewById(R.id.list_item_textView).setSelected(false);
        }

      }
    });
    holder.getContainer().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Consumes Back on key down only when a key listener is set, and forwards it as the
        // "on_BackKey" event. Otherwise the key passes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
          if (keyListener != null) {
            keyListener.onEvent("on_BackKey");
            return true;
          }
        }
        return false;
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return createHolder(parent, viewType);
  }

  public void setViewType(final int viewType) {
    this.viewType = viewType;
  }
}
