/*
 * Gives a RecyclerView item-click callbacks reporting the adapter position. At most one instance
 * exists per RecyclerView because it is stored in the view's tag, and attach returns that stored
 * one. As child views attach, the attach listener gives each one the shared click listener, which
 * looks up the child's ViewHolder and forwards the position. Set the item listener before children
 * attach, since views already attached never receive the click listener.
 */
package tv.nornevan.crypto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.nornevan.R;

public class ItemClickSupport
{
  private final RecyclerView recyclerView;

  private OnItemClickListener itemClickListener;

  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      if (itemClickListener != null)
      {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item was removed
        // but layout has not run yet.
        itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
      }
    }
  };

  private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener()
  {
    @Override
    public void onChildViewAttachedToWindow(View view)
    {
      // Children attaching while no listener is set are skipped and stay unclickable until they
      // detach and attach again.
      if (itemClickListener != null)
        view.setOnClickListener(clickListener);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view)
    {
    }
  };

  private ItemClickSupport(RecyclerView recyclerView)
  {
    this.recyclerView = recyclerView;
    // The tag keeps the instance reachable from the RecyclerView and is what attach checks for
    // reuse.
    this.recyclerView.setTag(R.id.item_click_support, this);
    this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
  }

  public static ItemClickSupport attach(RecyclerView recyclerView)
  {
    ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);

    if (itemClickSupport == null)
    {
      itemClickSupport = new ItemClickSupport(recyclerView);
    }

    return itemClickSupport;
  }

  public ItemClickSupport setOnItemClickListener(OnItemClickListener listener)
  {
    itemClickListener = listener;
    return this;
  }

  public interface OnItemClickListener
  {

    void onItemClick(RecyclerView parent, int position, View v);
  }
}
