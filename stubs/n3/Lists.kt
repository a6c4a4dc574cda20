// Stand-ins for the library's immutable list (I_2) and its builder (F_2).
package n3

class I_2(
    items: List<Any?>,
) : List<Any?> by items

class F_2 {
    @JvmField val items = ArrayList<Any?>()

    fun a(item: Any?): F_2 {
        items.add(item)
        return this
    }
}
