/*
 * Signs in as the demo account through P2EliteClient before each test, using the device id that
 * Store keeps, and then checks what the catalogue calls return from the stub server's data. The
 * calls covered are merged live channels, movie and series groups, paging through a tag, detail
 * with sources, the guide, search and brands. runBlocking makes the setup wait for the login, so
 * every test starts signed in. The paging test calls vodGroups before it reads tagPage.
 */
package com.zenmerio.app.data

import com.zenmerio.app.StubTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The V3 catalogue through a signed-in P2EliteClient against the replacement. */
class CatalogueTest : StubTest() {
    private lateinit var c: P2EliteClient

    @Before
    fun signIn() = runBlocking<Unit> {
        c = P2EliteClient(Store(ctx).deviceId())
        c.login("demo", "demo123")
    }

    @Test
    fun liveChannelsMergedAcrossCategories() = runBlocking<Unit> {
        val live = c.liveChannels()
        // Equal sizes mean no channel id appears twice after the channels of all categories are
        // merged.
        assertEquals(live.size, live.map { it.chid }.distinct().size)
        val news = live.first { it.chid == "107" }
        // Channel 107 sits in two categories, so it carries both tags, each as an id to name pair,
        // in this order.
        assertEquals(listOf("1" to "Abertos", "3" to "Notícias"), news.tags)
        assertEquals(listOf("HD", "P2P"), news.sourceNames)
        assertEquals(18, live.first { it.chid == "191" }.level)
        assertTrue(c.isAdultCategory("9"))
    }

    @Test
    fun movieAndSeriesGroups() = runBlocking<Unit> {
        val groups = c.vodGroups().associateBy { it.name }
        assertEquals("3000:10", groups.getValue("FILMES").tags.first().id)
        val series = groups.getValue("SÉRIES").tags.map { it.name }
        assertTrue(series.toString(), series.containsAll(listOf("NOVELAS", "NOVELAS Clássicas", "ANIMES", "KIDS", "REALITY SHOW")))
    }

    @Test
    fun categoryPagesToTheEnd() = runBlocking<Unit> {
        c.vodGroups()
        val all = mutableListOf<MediaItem>()
        var page = 1
        // Pages hold at most 50 items, so the loop stops at the first shorter page. With 56
        // movies, page 1 gives 50 and page 2 gives 6, and the post-increment leaves page at 3.
        do {
            val items = c.tagPage("3000:10", page++, MediaKind.MOVIE)
            all += items
        } while (items.size == 50)
        assertEquals(56, all.map { it.streamId }.distinct().size)
        assertEquals(3, page)
    }

    @Test
    fun detailWithSeasonsAndSources() = runBlocking<Unit> {
        val series = c.detail("20001")
        assertTrue(series.isSeries)
        // The last source is titled with its season and episode, so the sources run in season
        // order.
        assertEquals(7, series.sources.size)
        assertEquals("T2 E3 · Episódio 3", series.sources.last().title)
        val movie = c.detail("10002")
        val src = movie.sources.single()
        // The backup address is the main address with a mirror query appended.
        assertEquals(src.address + "?mirror=2", src.backup)
        assertEquals(listOf("Português", "English"), src.subtitles.map { it.first })
        assertEquals("1h 38min", movie.durationText)
    }

    @Test
    fun epgByChannelWithCatchUp() = runBlocking<Unit> {
        val guide = c.epg().getValue("canal-um")
        // Sorting by start leaves the list unchanged, so the guide already comes in start order.
        assertEquals(guide.sortedBy { it.start }, guide)
        assertEquals(1, guide.count { it.isNow })
        val replay = guide.filter { it.canReplay }
        // Every replayable entry must have an address on the stub server.
        assertTrue(replay.isNotEmpty() && replay.all { it.address.startsWith(stub.base()) })
    }

    @Test
    fun searchFindsMoviesAndSeries() = runBlocking<Unit> {
        // The spaces around the query must not change the result.
        val found = c.search(" último farol ")
        assertEquals(listOf("10001"), found.map { it.streamId })
        assertEquals(MediaKind.SERIES, c.search("maré alta").single().kind)
    }

    @Test
    fun brandsOpenTheirPages() = runBlocking<Unit> {
        val brands = c.brands()
        assertEquals(listOf("CineLuz", "Estrela Filmes", "Aurora Kids"), brands.map { it.name })
        // The !! makes the test fail if the first brand has no tag id.
        val page = c.tagPage(brands.first().tagId!!, 1, MediaKind.MOVIE)
        assertTrue(page.isNotEmpty())
    }
}
