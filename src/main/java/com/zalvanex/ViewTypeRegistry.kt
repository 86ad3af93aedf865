package com.zalvanex

import android.support.v4.util.ArrayMap
import android.support.v7.widget.RecyclerView
import android.util.SparseArray

object ViewTypeRegistry : ItemRouter.ViewTypeFactory {
    private val classToType = ArrayMap<Class<*>, Int>()

    override fun createRouter(itemList: List<ItemBinding<*, *>>): ItemRouter {
        val indexToBinder = SparseArray<ViewBinder<Any, RecyclerView.ViewHolder>>(itemList.size)
        itemList.forEach {
            val cls = it.itemClass
            val binder = it.getViewBinder()
            // View types begin at 1 and grow with the map's size, so a class keeps the same type
            // across every router this shared object creates. Types are never reused or removed.
            val type = classToType[cls] ?: (classToType.size + 1).also { newType -> //virtual type for router
                classToType.put(cls, newType)
            }
            indexToBinder.put(type, binder as ViewBinder<Any, RecyclerView.ViewHolder>)
        }
        return IndexedBinderRouter(indexToBinder)
    }

    private class IndexedBinderRouter(private val indexToBinder: SparseArray<ViewBinder<Any, RecyclerView.ViewHolder>>) :
        ItemRouter {

        override fun getViewType(item: Any): Int {
            val cls = item.javaClass
            // Lookup uses the item's exact runtime class, so a subclass of a registered class is
            // not matched; nor is a class that only another router registered.
            return classToType[cls]?.takeIf { indexToBinder.indexOfKey(it) >= 0 } ?: throw java.lang.RuntimeException("Not found match item, make sure it has been registered: ${cls.name}")
        }

        override fun getBinder(viewType: Int): ViewBinder<Any, RecyclerView.ViewHolder> {
            // Gives null for a type this router did not register.
            return indexToBinder[viewType]
        }

    }
}
