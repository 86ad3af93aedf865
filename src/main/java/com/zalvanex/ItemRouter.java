package com.zalvanex;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Maps an item to its view type, and a view type to the binder that creates and binds its views.
 */
public interface ItemRouter {
    /**
     * getBinder(getViewType(item)) must give the binder registered for the item's class.
     */
    int getViewType(Object item);

    ViewBinder<Object, RecyclerView.ViewHolder> getBinder(int viewType);

    interface ViewTypeFactory {
        ItemRouter createRouter(List<ItemBinding<?, ?>> bindings);
    }
}
