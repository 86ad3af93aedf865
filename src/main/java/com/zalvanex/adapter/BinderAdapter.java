/*
 * Each item goes through the router twice. getItemViewType asks it for the item's view type, then
 * onCreateViewHolder and onBindViewHolder fetch the binder for that type. The constructor is
 * private, so an adapter can only come from Builder, which makes the router once, at build, from
 * the registered bindings. Items start as an empty list, so the count is 0 until setItems.
 */
package com.zalvanex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalvanex.ItemBinding;
import com.zalvanex.ItemRouter;
import com.zalvanex.ViewBinder;
import com.zalvanex.ViewTypeRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter that shows each item with the binder registered for the item's class.
 */
public class BinderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ItemRouter router;
    private List<T> items = Collections.emptyList();

    private BinderAdapter(ItemRouter router) {
        this.router = router;
    }

    /**
     * Stores the list and calls no notify method, so RecyclerView learns of the new items only
     * when the caller notifies it.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return router.getViewType(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return router.getBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards with empty payloads, so binders have one entry point, and an empty payload list
        // means a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Looks up the binder by the holder's own view type, the type the holder was created for,
        // rather than routing the item again.
        router.getBinder(holder.getItemViewType()).onBindViewHolder(holder, items.get(position), payloads);
    }

    public static class Builder {
        private final List<ItemBinding<?, ?>> bindings = new ArrayList<>();

        public <I, VH extends RecyclerView.ViewHolder> Builder register(Class<I> itemClass, ViewBinder<I, VH> binder) {
            bindings.add(new ItemBinding<>(itemClass, binder));
            return this;
        }

        public <T> BinderAdapter<T> build() {
            // The router is built from the bindings in the order they were registered.
            return new BinderAdapter<>(ViewTypeRegistry.INSTANCE.createRouter(bindings));
        }
    }
}
