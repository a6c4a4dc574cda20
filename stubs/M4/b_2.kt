// Stand-in for the library's provider interface.
package M4

interface b_2 {
    fun c(container: O4.b_2?): Any?
}
