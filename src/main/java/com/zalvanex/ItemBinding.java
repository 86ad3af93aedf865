/*
 * Pairs an item class with the ViewBinder that shows its items. BinderAdapter.Builder collects
 * these pairs and hands the list to ViewTypeRegistry, which builds the router.
 */
package com.zalvanex;

import android.support.v7.widget.RecyclerView;

/**
 * An item class and the binder that shows its items.
 */
public class ItemBinding<T, VH extends RecyclerView.ViewHolder> {
    private final Class<T> itemClass;
    private final ViewBinder<T, VH> viewBinder;

    public ItemBinding(Class<T> itemClass, ViewBinder<T, VH> viewBinder) {
        this.itemClass = itemClass;
        this.viewBinder = viewBinder;
    }

    public Class<T> getItemClass() {
        return itemClass;
    }

    public ViewBinder<T, VH> getViewBinder() {
        return viewBinder;
    }
}
