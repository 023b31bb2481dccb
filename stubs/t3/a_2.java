/*
 * Stand-in for the quick RecyclerView adapter library (not served): holds the data, binds each
 * item through convert(), and reports clicks on the child views a holder registered.
 */
package t3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<a_2.Holder> {
    public List<T> data;
    private final int layoutResId;
    private f_2 childClickListener;

    /** Told which child view of which item was clicked. */
    public interface f_2 {
        void onItemChildClick(a_2 adapter, View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private final a_2<?> adapter;

        Holder(a_2<?> adapter, View view) {
            super(view);
            this.adapter = adapter;
        }

        /** Reports clicks on the child with this id (or the item's root) to the listener. */
        public Holder addOnClickListener(int viewId) {
            View child = itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
            child.setOnClickListener(view -> {
                if (adapter.childClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    adapter.childClickListener.onItemChildClick(adapter, view, getAdapterPosition());
                }
            });
            return this;
        }
    }

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(Holder holder, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(f_2 listener) {
        childClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
