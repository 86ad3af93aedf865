package com.zalvanex;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Creates and binds the views of one item class for a {@link com.zalvanex.adapter.BinderAdapter}.
 */
public abstract class ViewBinder<T, VH extends RecyclerView.ViewHolder> {
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * An empty payloads list means a full bind; BinderAdapter passes an empty list, not null, for
     * those.
     */
    public abstract void onBindViewHolder(VH holder, T item, List<Object> payloads);
}
