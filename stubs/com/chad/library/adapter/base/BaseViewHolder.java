/* Stand-in for the quick RecyclerView adapter library (not served): an item's holder (see BaseQuickAdapter). */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final BaseQuickAdapter<?> adapter;

    BaseViewHolder(BaseQuickAdapter<?> adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    /** Reports clicks on the child with this id (or the item's root) to the listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View child = itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
        child.setOnClickListener(view -> {
            if (adapter.childClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapter.childClickListener.onItemChildClick(adapter, view, getAdapterPosition());
            }
        });
        return this;
    }
}
