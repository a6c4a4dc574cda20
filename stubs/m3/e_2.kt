// Stand-in for the library's function interface.
package m3

interface e_2 {
    fun apply(o: Any?): Any?
}
