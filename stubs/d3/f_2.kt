// Stand-in for the library's sort order: a column and whether it ascends.
package d3

class f_2(
    @JvmField val a: String,
    @JvmField val b: Boolean,
)
