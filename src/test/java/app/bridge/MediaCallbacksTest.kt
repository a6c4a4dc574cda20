package app.bridge

import android.content.ContextWrapper
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper.getMainLooper
import android.util.Pair
import android.view.Surface
import app.ixmevio.AppInfoHelper
import codec.CodecConfig
import codec.HandlerThreadSupplier
import datasource.ContextSource
import enqueuers.SyncBufferEnqueuer
import extractor.ExtractorSink
import extractor.TrackSink
import format.TrackFormat
import java.io.IOException
import java.nio.ByteBuffer
import loading.LoadData
import mediasource.LoadInfo
import mediasource.PeriodId
import mediasource.SourceEventListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import playback.SourceHolder
import playback.SourceList
import util.ByteReader

/**
 * Robolectric gives the Android classes working behaviour on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MediaCallbacksTest {
    @Implements(MediaCodec::class)
    class ReleaseShadow : ShadowMediaCodec() {
        /**
         * Counts releases so the test can see that a codec which fails to configure is released.
         */
        @Implementation protected fun native_release() { released++ }

        /**
         * Shared across tests; the test that reads it resets it first.
         */
        companion object { var released = 0 }
    }

    @Test
    fun codecScore() {
        val aac = "audio/aac"
        fun a(m: String, c: String, ok: Boolean = true) = PluginHandler(i0.o_2(m), 0).a(y0.l_2("c", c, ok))
        // An exact MIME match scores 1, eac3-joc against an eac3 codec also 1, a different MIME 0,
        // and a matching codec with the flag false 0.
        assertEquals(listOf(1, 1, 0, 0), listOf(a(aac, aac), a("audio/eac3-joc", "audio/eac3"), a(aac, "audio/opus"), a(aac, aac, false)))
    }

    @Test
    fun cuesOutputAfterStartOrAdded() {
        val cues = n3.I_2(listOf("x", "y"))
        val d = k1.i_2(-9223372036854775807L)
        PluginHandler(d, 8).accept(k1.b_2(cues, 50, 7))
        // One output, at the cue start 50, with the data built from duration 7 and the cue list.
        d.outputs.single().run { assertEquals(50L, a); assertArrayEquals(k1.a_2.t(7, cues), b) }
        val late = k1.i_2(100)
        for ((t, duration) in listOf(98L to 1L, 99L to 5L)) PluginHandler(late, 8).accept(k1.b_2(cues, t, duration))
        // With threshold 100 both cues are recorded, but only one is output: 98+1=99 ends before
        // 100, while 99+5=104 does not.
        assertEquals(listOf(98L, 99L), late.c.map { it.a })
        assertEquals(listOf(99L), late.outputs.map { it.a })
        val b = n3.F_2(); val c = k1.b_2(cues, 1, 2)
        PluginHandler(b, 9).accept(c)
        // Kind 9 stores the cue object itself, unchanged.
        assertEquals(listOf(c), b.items)
    }

    @Test
    fun seekIndexClamped() {
        fun i(j: Long, l: Long) = PluginHandler(N0.v_2(44100, j), 0).i(l)
        // Microseconds times 44100, floored and clamped to [0, j-1]: 2 s gives 88200, 999999 µs
        // gives 44099, and with j=1000 the results clamp to 999 and 0.
        assertEquals(listOf(88200L, 44099L, 999L, 0L), listOf(i(100000, 2_000_000), i(100000, 999_999), i(1000, 2_000_000), i(1000, -5)))
    }

    @Test
    fun invokeKinds() {
        val got = mutableListOf<Any?>()
        val l = object : i0.M_2 {
            override fun onMediaMetadataChanged(m: i0.C) { got += m }
            override fun onAudioAttributesChanged(a: i0.e_2) { got += a }
            override fun onCues(g: k0.c_2) { got += g }
            override fun onCues(c: List<Any?>) { got += "list"; got.add(c) }
            override fun onMetadata(m: i0.E_2) { got += m }
        }
        val pm = i0.C()
        val ts = listOf(i0.C(), i0.e_2(), k0.c_2(), p0.B_2(p0.B_2.Impl(pm)), i0.E_2(), listOf("c"))
        // Kinds 12 to 17 go to the matching listener method; kind 15 hands on the i0.C held inside
        // the p0.B_2, and a List reaches the list overload of onCues.
        ts.forEachIndexed { i, t -> PluginHandler(t, 12 + i).invoke(l) }
        assertEquals(ts.take(3) + pm + ts[4] + "list" + ts[5], got)
        val t = q0.h_2()
        repeat(2) { PluginHandler(p0.f_2(3, 4), 19).invoke(t) }
        val params = i0.I_2()
        PluginHandler(params, 20).invoke(t)
        PluginHandler(q0.a_2(), F0.A_2(), C0.g_2(2), IOException(), false).invoke(t)
        PluginHandler(q0.a_2(), p0.f_2(1, 1), 5L).invoke(t)
        // Two kind-19 calls with (3, 4) give x=6 and y=8; the two later handlers bring v to 2, and
        // kind 20 stores params in n.
        assertEquals(listOf(6, 8, 2, params), listOf(t.x, t.y, t.v, t.n))
    }

    @Test
    fun sourceEventsPostedForTrackedPeriods() {
        val got = mutableListOf<List<Any?>>()
        // PeriodId is flattened to uid and sequence number so results compare by value.
        fun r(vararg a: Any?) { got += a.map { if (it is PeriodId) listOf(it.periodUid, it.windowSequenceNumber) else it } }
        val l = object : SourceEventListener {
            override fun onLoadStarted(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r(0, w, p, i, d)
            override fun onLoadCompleted(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r(1, w, p, i, d)
            override fun onLoadCanceled(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?) = r(2, w, p, i, d)
            override fun onLoadError(w: Int, p: PeriodId?, i: LoadInfo?, d: LoadData?, e: IOException?, c: Boolean) = r(3, w, p, i, d, e, c)
            override fun onUpstreamDiscarded(w: Int, p: PeriodId?, d: LoadData?) = r(4, w, p, d)
            override fun onDownstreamFormatChanged(w: Int, p: PeriodId?, d: LoadData?) = r(5, w, p, d)
        }
        val h = AppInfoHelper().apply {
            primary = SourceHolder(listOf(PeriodId("q", 7)), "h", 5)
            secondary = SourceList(Handler(getMainLooper()), l)
        }
        val i = LoadInfo(); val d = LoadData(); val e = IOException()
        fun fire(id: PeriodId) = h.run {
            onLoadStarted(2, id, i, d); onLoadCompleted(2, id, i, d); onLoadCanceled(2, id, i, d)
            onLoadError(2, id, i, d, e, true); onUpstreamDiscarded(2, id, d); onDownstreamFormatChanged(2, id, d)
        }
        fire(PeriodId("p", 7))
        // Events are posted to the main looper, so nothing arrives until it runs.
        assertTrue(got.isEmpty())
        shadowOf(getMainLooper()).idle()
        val p = listOf(Pair.create("h", "p"), 7L)
        // Every event arrives with window index 7 and the period uid paired with "h".
        val x = (0..2).map { listOf(it, 7, p, i, d) } + listOf(listOf(3, 7, p, i, d, e, true), listOf(4, 7, p, d), listOf(5, 7, p, d))
        assertEquals(x, got)
        fire(PeriodId("p", 8))
        // Sequence number 8 posts nothing at all, so the looper stays idle.
        assertTrue(shadowOf(getMainLooper()).isIdle)
        assertEquals(x, got)
    }

    @Test
    fun dataSourceUsesAppContextAndNewUpstream() {
        val app = RuntimeEnvironment.getApplication()
        val (a, b) = AppInfoHelper(ContextWrapper(app)).run { List(2) { createDataSourceFactory() as ContextSource } }
        // The factory uses the application context, not the wrapper it was given, and each call
        // builds a new upstream.
        assertSame(app, a.context)
        assertNotSame(a.upstream, b.upstream)
    }

    @Test
    fun captionTracksAndMetadataAtom() {
        val got = mutableListOf<Any?>()
        val out = object : ExtractorSink {
            override fun track(id: Int, type: Int): TrackSink {
                got.add(listOf(id, type))
                return object : TrackSink {
                    override fun format(f: TrackFormat) { got.add(listOf(f.id, f.sampleMimeType, f.selectionFlags, f.language, f.accessibilityChannel, f.initializationData)) }
                    override fun sampleData(data: ByteArray, timeUs: Long) { got.add(listOf(data.toList(), timeUs)) }
                }
            }
        }
        val init = listOf(byteArrayOf(1))
        val c6 = "application/cea-608"; val c7 = "application/cea-708"
        val h = AppInfoHelper(listOf(TrackFormat("x", c6, 1, "en", 2, init), TrackFormat("y", c7, 0, "de", 3, null)))
        h.configureCaptionTracks(out, tracks.TrackIds())
        // Caption tracks get ids "1" and "2" from TrackIds, both type 3, with the rest of each
        // format copied.
        assertEquals(listOf(listOf(1, 3), listOf("1", c6, 1, "en", 2, init), listOf(2, 3), listOf("2", c7, 0, "de", 3, null)), got)
        val bad = AppInfoHelper(listOf(TrackFormat("z", "text/vtt", 0, null, 0, null)))
        val e = assertThrows(IllegalStateException::class.java) { bad.configureCaptionTracks(out, tracks.TrackIds()) }
        // Only the two caption MIME types are accepted; anything else throws with this message.
        assertEquals("Invalid closed caption MIME type provided: text/vtt", e.message)
        got.clear()
        val hd = byteArrayOf(0, 0, 1, 0xB2.toByte(), 0x47, 0x41, 0x39, 0x34)
        h.checkMetadataAtom(9, ByteReader(hd + byteArrayOf(4, 8, 9)))
        // After this header, a following byte of 4 writes nothing, while 3 writes the two trailing
        // bytes to both caption tracks at the given time.
        assertTrue(got.isEmpty())
        h.checkMetadataAtom(77, ByteReader(hd + byteArrayOf(3, 8, 9)))
        assertEquals(List(2) { listOf(listOf<Byte>(8, 9), 77L) }, got)
    }

    @Test
    @Config(shadows = [ReleaseShadow::class])
    fun createAdapterStartsCodecOrReleasesIt() {
        ReleaseShadow.released = 0
        val flags = mutableListOf<Int>()
        val bad = IllegalArgumentException("bad format")
        for (n in listOf("ok", "bad")) {
            ShadowMediaCodec.addDecoder(n, ShadowMediaCodec.CodecConfig(64, 64, object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(i: ByteBuffer, o: ByteBuffer) {}
                override fun onConfigured(f: MediaFormat?, s: Surface?, c: MediaCrypto?, fl: Int) { if (n == "ok") flags += fl else throw bad }
            }))
        }
        var thread = HandlerThread("cb")
        val h = AppInfoHelper().apply { primary = object : HandlerThreadSupplier { override fun get() = thread } }
        val mime = "audio/mp4a-latm"
        fun config(name: String) = CodecConfig(y0.l_2(name, mime, true), TrackFormat(null, mime, 0, null, 0, null), MediaFormat.createAudioFormat(mime, 44100, 2), null, null)
        val a = h.createAdapter(config("ok"))
        assertTrue(thread.isAlive)
        assertSame(a.codec, (a.enqueuer as SyncBufferEnqueuer).codec)
        // The working codec is configured once, with flags 4, and started, so input buffer 0 can
        // be dequeued.
        assertEquals(listOf(4), flags)
        assertEquals(0, a.codec.dequeueInputBuffer(0))
        assertEquals(0, ReleaseShadow.released)
        thread.quitSafely()
        // The supplier returns whatever thread this var holds, so the failing call gets a fresh
        // one.
        thread = HandlerThread("cb2")
        assertSame(bad, assertThrows(IllegalArgumentException::class.java) { h.createAdapter(config("bad")) })
        assertEquals(1, ReleaseShadow.released)
        thread.join(2000)
        // A configure failure rethrows the same exception, releases the codec once and quits the
        // handler thread.
        assertFalse(thread.isAlive)
    }
}
