// Stand-in for the string concatenation that Kotlin's compiler emits.
package text

object StringConcat {
    @JvmStatic
    fun concat(
        first: String?,
        second: String?,
    ): String = first + second

    @JvmStatic
    fun concatThree(
        first: String?,
        second: String?,
        third: String?,
    ): String = first + second + third
}
