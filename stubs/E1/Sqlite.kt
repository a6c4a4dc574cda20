// Stand-ins for androidx.sqlite's open-helper types (package E1).
package E1

// A factory of open helpers.
interface b_2 {
    fun e(configuration: a_2): c_2
}

// A configuration: b the database name, c the callback.
class a_2(
    @JvmField val b: String?,
    @JvmField val c: Any?,
)

open class c_2
