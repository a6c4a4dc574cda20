/*
 * Maps one input value to a formatted result, with the fixed kind picking the rule. An input of
 * the wrong type throws ClassCastException, and any kind other than 0 through 12 uses the
 * uppercase hex rule.
 */
package unnamed

import java.util.Locale
import java.util.zip.ZipEntry

// Several small mapping functions, chosen by kind
public class ValueMapper(val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Lowercase hex of a Byte; a negative byte is shown unsigned, e.g. -1 gives "ff", 10
            // gives "0a".
            0 -> {
                "%02x".format(p1 as Byte)
            }

            1 -> {
                (p1 as ZipEntry).name
            }

            // The input must be a String, but the result is always the literal "?".
            2 -> {
                p1 as String
                "?"
            }

            3 -> {
                p1 as d3.f_2
                var order: String? = null

                // A true b selects "asc", so the output is the value of a, a space, then the word.
                if (p1.b) {
                    order = "asc"
                } else {
                    order = "desc"
                }

                "${p1.a} $order"
            }
            // Missing or wrongly typed "column" or "isAsc" entries make the casts throw. Example:
            // column "name", isAsc false gives "name DESC".
            4 -> {
                p1 as Map<*, *>
                val column = p1["column"] as String
                val order: String?

                if (p1["isAsc"] as Boolean) {
                    order = "ASC"
                } else {
                    order = "DESC"
                }

                "$column $order"
            }
            5 -> {
                p1 as String
                "?"
            }

            6 -> {
                p1 as String
                "?"
            }

            7 -> {
                p1 as String
                "?"
            }

            // Example: 3 gives "media_type = 3".
            8 -> {
                "media_type = ${p1 as Int}"
            }

            9 -> {
                p1 as Float
                Unit
            }

            10 -> {
                p1 as Z3.e_2
                Unit
            }

            11 -> {
                // The input is ignored. nextInt gives 0..2147418111, so the result spans
                // 65536..2147483647.
                q4.e_2.a.a().nextInt(2147418112) + 65536
            }

            12 -> {
                p1 as c4.f_2
                // The result is the input when it is also an x4.u_2, else null.
                if (p1 is x4.u_2) p1 else null
            }

            else -> {
                "%02X".format(Locale.US, (p1 as Byte).toInt().and(0xFF))
            }
        }
    }
}
