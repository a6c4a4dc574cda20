// Stand-in type of the library's; only used as a cast target.
package c4

open class f_2
