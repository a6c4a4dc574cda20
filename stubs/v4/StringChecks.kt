// Stand-in for Kotlin's string checks; hands on to kotlin-stdlib.
package v4

object StringChecks {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
