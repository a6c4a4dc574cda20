package app.bridge

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.work.impl.WorkDatabase_Impl
import app.ixmevio.AppInfoHelper
import com.android.internal.inputmethod.IInputContentUriToken
import constraints.DurationConstraint
import constraints.SizeConstraint
import futures.SettableResult
import java.io.File
import java.util.concurrent.ExecutionException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registry.RegistryEntry
import workops.OperationFailure
import workops.OperationSuccess
import workops.WorkOperation

@RunWith(RobolectricTestRunner::class)
class WorkCallbacksTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun setStatePostsOnceAndCompletesFuture() {
        val h = AppInfoHelper(5, false)
        val data = h.primary as LiveData
        val future = h.secondary as SettableResult
        // Before any state is set, the LiveData holds IN_PROGRESS as pending data.
        assertSame(WorkOperation.IN_PROGRESS, data.mPendingData)
        val ok = OperationSuccess()
        h.setState(ok)
        // The future completes at once, while the LiveData value arrives only after one
        // main-looper task.
        assertNull(data.mData)
        assertSame(ok, future.get())
        shadowOf(getMainLooper()).runOneTask()
        assertTrue(shadowOf(getMainLooper()).isIdle)
        assertSame(ok, data.mData)
        val err = IllegalStateException()
        val f = AppInfoHelper(5, false)
        f.setState(OperationFailure(err))
        // A failure completes the future exceptionally, with the original throwable as cause.
        assertSame(err, assertThrows(ExecutionException::class.java) { (f.secondary as SettableResult).get() }.cause)
    }

    @Test
    fun tagsOfOneWorkSpec() {
        val db = WorkDatabase_Impl(ctx)
        for (r in listOf("a" to "w1", "b" to "w1", "c" to "w2")) {
            db.db.execSQL("INSERT INTO worktag VALUES(?, ?)", arrayOf(r.first, r.second))
        }
        val h = AppInfoHelper().apply { primary = db }
        assertEquals(listOf("a", "b"), h.getTagsForWorkSpecId("w1").sortedBy { it as String })
        // Tags are matched per work spec id; a null id yields an empty list.
        assertTrue(h.getTagsForWorkSpecId(null).isEmpty())
    }

    @Test
    fun openHelperNeedsNameAndUsesNoBackupDir() {
        val p = PluginHandler(ctx, 0)
        for (n in listOf(null, "")) {
            val e = assertThrows(IllegalArgumentException::class.java) { p.e(E1.a_2(n, null)) }
            // Both null and an empty name are rejected; a valid name is placed in
            // noBackupFilesDir.
            assertEquals("Must set a non-null database name to a configuration that uses the no backup directory.", e.message)
        }
        assertEquals(File(ctx.noBackupFilesDir, "x.db"), (p.e(E1.a_2("x.db", null)) as F1.f_2).file)
    }

    @Test
    fun registryBucketsKeepOrderAndDedupe() {
        val h = AppInfoHelper(0, false)
        val b = h.getOrAddEntryList("b")
        b.add(RegistryEntry(Any::class.java, String::class.java))
        b.add(RegistryEntry(Integer::class.java, StringBuilder::class.java))
        b.add(RegistryEntry(Any::class.java, Integer::class.java))
        h.getOrAddEntryList("a").add(RegistryEntry(CharSequence::class.java, StringBuilder::class.java))
        h.getOrAddEntryList("a").add(RegistryEntry(String::class.java, String::class.java))
        assertSame(b, h.getOrAddEntryList("b"))
        // Buckets keep the order of first request, and asking again returns the same list.
        assertEquals(listOf("b", "a"), h.primary)
        // Entries whose data class accepts String and whose resource class is a CharSequence,
        // without duplicates: (Any, String), (CharSequence, StringBuilder) and (String, String)
        // give String, StringBuilder.
        assertEquals(listOf(String::class.java, StringBuilder::class.java), h.getResourceClasses(String::class.java, CharSequence::class.java))
    }

    @Test
    fun constraints() {
        val s = SizeConstraint()
        val h = AppInfoHelper().apply { primary = s; secondary = DurationConstraint(3, 9) }
        assertArrayEquals(arrayOf("3", "9"), h.durationConstraintStrings)
        assertSame(s, h.sizeConstraint)
    }

    @Test
    fun applyCAndRun() {
        val t = h1.t()
        assertSame(t, PluginHandler(h1.m(), 0).apply(t))
        // Wrapping the wrong kind of object fails with a cast error rather than returning.
        assertThrows(ClassCastException::class.java) { PluginHandler(Any(), 0).apply(t) }
        val c = O4.c_2()
        assertSame(c, PluginHandler(c, 0).c(null))
        val r = PluginHandler(arrayOf(TextView::class.java), 0)
        assertTrue(r.run(EditText(ctx)))
        // EditText passes because it is a TextView subclass; a plain View does not.
        assertFalse(r.run(View(ctx)))
    }

    @Test
    fun commitContentOnSdk35() {
        val uri = Uri.parse("content://p/a.png")
        val link = Uri.parse("https://l/a")
        val info = InputContentInfo(uri, ClipDescription("d", arrayOf("image/png")), link)
        var got: ContentInfo? = null
        var consume = true
        val view = object : q.w_2(ctx) { override fun onReceiveContent(p: ContentInfo) = p }
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> got = p; if (consume) null else p }
        val opts = Bundle().apply { putString("k", "v") }
        val p = PluginHandler(view, 0)
        // Flag 1 asks for read permission on the URI; the listener gets the content with source
        // SOURCE_INPUT_METHOD and the info in a copy of the extras, leaving opts unchanged.
        assertTrue(p.onCommitContent(A2.k_2(N.h_2(info)), 1, opts))
        val key = "androidx.core.view.extra.INPUT_CONTENT_INFO"
        assertFalse(opts.containsKey(key))
        got!!.run {
            assertEquals(uri, clip.getItemAt(0).uri)
            assertEquals(link, linkUri)
            assertEquals(ContentInfo.SOURCE_INPUT_METHOD, source)
            assertSame(info, extras!!.getParcelable(key, InputContentInfo::class.java))
            assertEquals("v", extras!!.getString("k"))
        }
        consume = false
        // A listener that hands the content back leaves it unconsumed, so the commit returns
        // false.
        assertFalse(p.onCommitContent(A2.k_2(N.h_2(info)), 0, opts))
        got = null; consume = true
        info.setUriToken(object : IInputContentUriToken.Default() { override fun take() = throw SecurityException() })
        // When taking the permission throws SecurityException, the commit fails before the
        // listener is called.
        assertFalse(p.onCommitContent(A2.k_2(N.h_2(info)), 1, opts))
        assertNull(got)
    }
}
