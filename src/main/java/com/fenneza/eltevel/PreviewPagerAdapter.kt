package com.fenneza.eltevel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.common.ui.adapter.store.FragmentStore

/**
 * The pages of a category. A page's id is its fragment's identity, so that pages set anew replace the
 * old ones.
 */
class PreviewPagerAdapter(fragment: Fragment, private val storage: FragmentStore<Fragment>) : FragmentStateAdapter(fragment) {

    init {
        storage.onItemsChanged = { notifyDataSetChanged() }
    }

    fun fragmentStore() = storage

    override fun getItemCount() = storage.items.size

    override fun createFragment(position: Int) = storage.items[position]

    override fun getItemId(position: Int) = System.identityHashCode(storage.items[position]).toLong()

    override fun containsItem(itemId: Long) = storage.items.any { System.identityHashCode(it).toLong() == itemId }
}
