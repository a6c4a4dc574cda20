package unnamed

import java.util.Random
import java.util.zip.ZipEntry
import org.junit.Assert.*
import org.junit.Test

class ValueMapperTest {
    private fun m(kind: Int, v: Any?) = ValueMapper(kind)(v)

    @Test
    fun kinds() {
        assertEquals("0a", m(0, 10.toByte()))
        assertEquals("AF", m(13, (-81).toByte()))
        assertEquals("d/e.txt", m(1, ZipEntry("d/e.txt")))
        for (k in listOf(2, 5, 6, 7)) assertEquals("?", m(k, "x"))
        assertEquals("c asc", m(3, d3.f_2("c", true)))
        assertEquals("c desc", m(3, d3.f_2("c", false)))
        assertEquals("c ASC", m(4, mapOf("column" to "c", "isAsc" to true)))
        assertEquals("c DESC", m(4, mapOf("column" to "c", "isAsc" to false)))
        // A map without isAsc makes kind 4 throw.
        assertThrows(NullPointerException::class.java) { m(4, mapOf("column" to "c")) }
        assertEquals("media_type = 3", m(8, 3))
        // Seeds the shared random that kind 11 draws from. The bound 2147418112 plus 65536 keeps
        // every value in 65536..2147483647.
        q4.e_2.a.a().setSeed(7)
        assertEquals(Random(7).nextInt(2147418112) + 65536, m(11, null))
        val u = x4.u_2()
        assertSame(u, m(12, u))
        assertNull(m(12, c4.f_2()))
    }

    @Test
    fun sequenceStartsRandomThenMaps() {
        q4.e_2.a.a().setSeed(5)
        val r = Random(5)
        val s = u4.c_2<Int>(ValueMapper(11)).iterator()
        // A second hasNext must not use up a value.
        assertTrue(s.hasNext())
        assertTrue(s.hasNext())
        repeat(3) {
            val v = s.next()
            assertEquals(r.nextInt(2147418112) + 65536, v)
            assertTrue(v >= 65536)
        }
    }
}
