/*
 * Unit tests for the JSON helpers, the network error texts, accent-free search and the derived
 * values of the data models. They work on plain objects built inline, with no Robolectric runner
 * and no server. Because each input is a literal, every expected value can be traced straight from
 * the test.
 */
package com.zenmerio.app.data

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException

class ModelsTest {
    @Test
    fun strTakesFirstUsableValue() {
        val o = JSONObject("""{"a":"  ","b":"null","c":["x","y"],"d":5}""")
        // The blank "a" and the text "null" in "b" are skipped; from the array in "c" its first
        // element is taken.
        assertEquals("x", o.str("a", "b", "c"))
        // Missing keys are passed over, and a number is returned as text.
        assertEquals("5", o.str("missing", "d"))
        // When only unusable values are found, the result is null rather than an empty string.
        assertNull(o.str("a", "b"))
    }

    @Test
    fun i18nPrefersPortugueseThenFallsBack() {
        val o = JSONObject("""{"n":{"i18n":{"en":"News","pt_BR":"Notícias"}},"m":{"i18n":{},"en":"Movies"},"s":"Plain"}""")
        // The order tested is pt_BR inside the i18n map, then the plain en field beside an empty
        // map, then a plain string value.
        assertEquals("Notícias", o.i18n("n"))
        assertEquals("Movies", o.i18n("m"))
        assertEquals("Plain", o.i18n("s"))
    }

    @Test
    fun cleanUrlKeepsOnlyHttp() {
        // Surrounding spaces are trimmed, and any scheme other than http or https gives null.
        assertEquals("http://h/x.png", " http://h/x.png ".cleanUrl())
        assertNull("ftp://h/x".cleanUrl())
        // When the image object has several sizes, big is the one returned.
        assertEquals("https://h/big", imageUrl(JSONObject("""{"image":{"small":"https://h/s","big":"https://h/big"}}""")))
    }

    @Test
    fun parseObjectsReadsArraysWrappersAndIndexedObjects() {
        // Array members that are not objects, such as the 2, are dropped.
        assertEquals(2, parseObjects("""[{"a":1},2,{"b":2}]""").size)
        assertEquals("x", parseObjects("""{"data":{"list":[{"id":"x"}]}}""")[0].str("id"))
        // The keys of an indexed object are ordered as numbers, 1, 2, 10; text order would put 10
        // before 2.
        assertEquals(listOf("a", "b", "c"), parseObjects("""{"10":{"k":"c"},"2":{"k":"b"},"1":{"k":"a"}}""").map { it.str("k") })
        // Text that does not parse gives an empty list rather than an exception.
        assertTrue(parseObjects("not json").isEmpty())
        // A JSON null inside an array is skipped too.
        assertEquals(1, JSONArray("""[null,{"a":1}]""").objects().size)
    }

    @Test
    fun netErrorsExplainsOnlyTlsFailures() {
        // An error with no TLS cause gets the caller's fallback text unchanged.
        assertEquals("fallback", NetErrors.INSTANCE.message(IOException("x"), "fallback"))
        val tls = NetErrors.INSTANCE.message(IOException("wrap", SSLHandshakeException("bad")), "fallback")
        // A handshake failure may produce either of two messages, so the assertion accepts both
        // prefixes.
        assertTrue(tls, tls.startsWith("Falha na conexão segura") || tls.startsWith("Data do aparelho errada"))
        // A certificate error one level down in the cause chain also gets its own message instead
        // of the fallback.
        assertTrue(NetErrors.INSTANCE.message(RuntimeException(CertificateException()), "f") != "f")
    }

    @Test
    fun searchIgnoresAccentsAndCase() {
        // Accents are stripped and the case lowered, so Ação becomes acao.
        assertEquals("acao series", TextSearchKt.semAcento("Ação SÉRIES"))
        assertTrue("Séries de Ação".contemBusca(" acao "))
        // A blank query matches any text.
        assertTrue("Qualquer".contemBusca("  "))
        // The query must occur inside the text, and serie does not occur in Filmes.
        assertFalse("Filmes".contemBusca("serie"))
    }

    @Test
    fun modelsComputeTheirDerivedValues() {
        val item = MediaItem(MediaKind.MOVIE, "7", "Filme", image = "http://h/p.png", rating = "0")
        // The id joins the kind name and the stream id with a dash.
        assertEquals("MOVIE-7", item.id)
        // A rating of 0 counts as no rating.
        assertNull(item.ratingValue)
        assertEquals(item, MediaItem.fromJson(item.toJson()))
        val service = Service("t", "http://h/auth", "http://h/broker", ".p2", "c", "e", "v", "vt", "vs", "b", null, null)
        assertEquals(service, Service.fromJson(service.toJson()))
        // An unknown kind makes fromJson return null rather than throw.
        assertNull(MediaItem.fromJson(JSONObject("""{"kind":"BOOK","streamId":"1"}""")))
        val now = System.currentTimeMillis()
        // isNow holds while the current time lies between start and end. canReplay needs both a
        // past programme and an address.
        assertTrue(EpgEntry("1", "t", "", now - 1000, now + 1000).isNow)
        assertFalse(EpgEntry("1", "t", "", now - 2000, now - 1000).canReplay)
        assertTrue(EpgEntry("1", "t", "", now - 2000, now - 1000, "http://h/c").canReplay)
        // 5400 s is 90 minutes, which is shown as 1h 30min.
        assertEquals("1h 30min", ContentInfo("m", null, null, null, listOf(SourceInfo("1", "t", "a", durationSec = 5400))).durationText)
        assertEquals("Ativo", UserInfo("u", 1, "2030-01-02 03:04:05", null, null).statusText)
        // The stored date and time are rewritten as day/month/year.
        assertEquals("02/01/2030 03:04:05", UserInfo("u", 1, "2030-01-02 03:04:05", null, null).expirationText)
    }
}
