// Stand-in for Kotlin's one-argument function type, as the compiled code names it.
package y3

typealias b_2 = (Any?) -> Unit
