/*
 * Base RecyclerView adapter over a list of D. Subclasses give a layout per view type and bind each
 * row, while this class builds holders through CommonViewHolder, wires click and long-click
 * callbacks and keeps the list.
 */
package small.bag.lib_common.recyclerutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<D> extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<D> listData;

    private RecyclerControler.OnItemClickListener onItemClickListener;
    private RecyclerControler.OnItemLongClickListener onItemLongClickListener;

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.getViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        // New listeners are set on every bind and capture the position passed to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onItemLongClick(holder.itemView, position);
                // Returns true even with no listener, so a long press never also fires the click.
                return true;
            }
        });
        onBindItemData(holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return null == listData ? 0 : listData.size();

    }

    public void setOnItemClickListener(final RecyclerControler.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(final RecyclerControler.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public List<D> getData() {
        // A null list yields a new empty list that the adapter does not keep.
        return null == listData ? new ArrayList<D>() : listData;
    }

    public CommonAdapter setData(List<D> data) {
        // Stores the caller's list itself, so later addData calls append into that list.
        this.listData = data;
        notifyDataSetChanged();
        return this;
    }


    public void addData(List<D> data) {
        // With no list yet, the given list is adopted, not copied. Both branches end in a full
        // refresh rather than a range insert.
        if (this.listData == null) this.listData = data;
        else this.listData.addAll(data);

        notifyDataSetChanged();
    }


    protected abstract int getLayoutId(int viewType);

    protected abstract void onBindItemData(CommonViewHolder viewHolder, int position, int viewType);

}
