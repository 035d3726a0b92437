package app.common.ui.adapter.store

/**
 * The pages of an adapter. Setting items tells the listener, so that the adapter shows them.
 */
class FragmentStore<F> {

    var onItemsChanged: (() -> Unit)? = null

    var items: List<F> = emptyList()
        set(value) {
            field = value
            onItemsChanged?.invoke()
        }

    /**
     * Null for an index out of range.
     */
    fun get(index: Int): F? = items.getOrNull(index)
}
