package u4

import unnamed.ValueMapper
import java.util.NoSuchElementException

/**
 * Lazy iterator: the first value comes from the random source, each later one from applying
 * sequence.b to the previous value, ending when that returns null.
 */
class b_2(@JvmField val sequence: c_2<*>) : Iterator<Any?> {
    @JvmField
    var nextItem: Any? = null

    // -2: nothing computed yet, -1: value handed out, 0: finished, 1: value ready
    @JvmField
    var nextState: Int = -2

    fun calcNext() {
        val newValue: Any?

        if (nextState == -2) {
            // first value: random number of at least 65536
            newValue = q4.e_2.a.a().nextInt(2147418112) + 65536
        } else {
            val nextFunction = sequence.b as ValueMapper
            newValue = nextFunction.invoke(nextItem)
        }
        // Stored so the next call can feed it to the mapper and next() can return it.
        nextItem = newValue
        // A null result ends the sequence, so null is never handed out as an element.
        nextState = if (newValue != null) 1 else 0
    }

    override fun hasNext(): Boolean {
        // Both -2 and -1 mean no pending value, so one is computed here; repeated hasNext calls
        // reuse a ready value.
        if (nextState < 0) {
            calcNext()
        }
        return nextState == 1
    }

    override fun next(): Any? {
        if (nextState < 0) {
            calcNext()
        }
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem
        // Marks the value as consumed so the following call computes the next one.
        nextState = -1
        return result
    }
}
