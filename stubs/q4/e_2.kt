// Stand-in for the library's default random source.
package q4

import java.util.Random

abstract class e_2 {
    companion object a {
        private val random = Random()

        fun a(): Random = random
    }
}
