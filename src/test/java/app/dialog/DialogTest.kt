/*
 * Robolectric tests of two dialog helpers, getListAdapter and DialogMessageHelper, run against a
 * set-up AppCompatActivity that gives the dialogs a themed context.
 */
package app.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ext.getListAdapter
import app.dialog.message.DialogMessageHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    private val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    // A list dialog's adapter, null for a plain dialog.
    @Test fun listAdapter() {
        // Two list items give an adapter with itemCount 2; a dialog without listItems has no
        // adapter, so the second call returns null.
        assertEquals(2, MaterialDialog(a).listItems(items = listOf("a", "b")).getListAdapter()!!.itemCount)
        assertNull(MaterialDialog(a).getListAdapter())
    }

    // Default spacing unless set before; message over resource; resource when no message.
    @Test fun message() {
        val d = MaterialDialog(a)
        val v = TextView(a)
        DialogMessageHelper(d, v).setMessage(android.R.string.ok, "hi")
        assertEquals(listOf("hi", 1.1f), listOf(v.text.toString(), v.lineSpacingMultiplier))
        // A fresh helper on the same view: spacing set beforehand is kept, and the null message
        // falls back to the resource text.
        DialogMessageHelper(d, v).setLineSpacing(1.5f).setMessage(android.R.string.ok, null)
        assertEquals(listOf(a.getString(android.R.string.ok), 1.5f), listOf(v.text.toString(), v.lineSpacingMultiplier))
    }
}
