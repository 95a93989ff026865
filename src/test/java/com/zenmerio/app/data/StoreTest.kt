/*
 * Robolectric tests of Store, which keeps its values in the app's shared preferences. They cover
 * the defaults, values written through one Store and read back through a new instance on the same
 * context, the device id, and MediaItem lists saved as JSON. Reading back through a fresh Store
 * shows that writes reach storage and do not stay inside one object.
 */
package com.zenmerio.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreTest {
    private val ctx: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun typedValuesWithTheirDefaults() {
        val s = Store(ctx)
        // By default kids mode is off, and the favourites row and recents are both shown.
        assertEquals(listOf(false, true, true), listOf(s.kidsMode, s.showFavRow, s.showRecents))
        assertEquals("0000", s.parentalPin)
        assertTrue(s.hiddenCategories.isEmpty())
        s.kidsMode = true
        s.parentalPin = "4321"
        s.hiddenCategories = setOf("MOVIE:10", "LIVE:9")
        // A new instance reads back what the first one wrote.
        val again = Store(ctx)
        assertTrue(again.kidsMode)
        assertEquals("4321", again.parentalPin)
        assertEquals(setOf("MOVIE:10", "LIVE:9"), again.hiddenCategories)
    }

    @Test
    fun plainPrefsWhenNoKeyStore() {
        // Under Robolectric there is no key store, so the text lands as plain text in the zenmerio
        // preferences file, where the raw read finds it.
        Store(ctx).putText("lite_mode", "1")
        assertEquals("1", ctx.getSharedPreferences("zenmerio", 0).getString("lite_mode", null))
    }

    @Test
    fun deviceIdIsKeptUpperCaseAndShort() {
        val id = Store(ctx).deviceId()
        // A second Store returns the same id, so the id is created once and then kept.
        assertEquals(id, Store(ctx).deviceId())
        assertTrue(id, id.length in 8..16 && id == id.uppercase())
        assertFalse(id.contains('-'))
    }

    @Test
    fun listsRoundTripAndSkipBadEntries() {
        val s = Store(ctx)
        s.saveList("fav.demo", listOf(MediaItem(MediaKind.MOVIE, "10001", "O Último Farol", plot = "p")))
        assertEquals("O Último Farol", s.loadList("fav.demo").single().name)
        // Of the three entries, the unknown kind and the bare number are dropped, which leaves
        // stream id 2.
        s.putText("fav.bad", """[{"kind":"NOPE","streamId":"1"},{"kind":"LIVE","streamId":"2"},3]""")
        assertEquals(listOf("2"), s.loadList("fav.bad").map { it.streamId })
        s.putText("fav.junk", "not json")
        // Text that is not JSON loads as an empty list.
        assertTrue(s.loadList("fav.junk").isEmpty())
    }
}
