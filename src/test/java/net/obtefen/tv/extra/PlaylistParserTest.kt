/*
 * Parses one M3U text built from opaque token constants and checks categories, duplicate naming,
 * guide ids, DRM licences and user agents. Each token sits in the text where its directive
 * belongs, so the test holds only while the parser matches these exact values.
 */
package net.obtefen.tv.extra

import java.util.zip.CRC32
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The directives are the parser's own hidden-string tokens (the stand-in decoder returns them unchanged). */
@RunWith(RobolectricTestRunner::class)
class PlaylistParserTest {
    private val header = "ScKit-d4a9682214d2a6c2b8693006d7c8f2f7"
    private val headerTvgUrl = "ScKit-df63dca36810927f4a775ba9294b2f04"
    private val quote = "ScKit-dc6e6b933e6049a0d929e3a522ef8a3f"
    private val vlcOpt = "ScKit-9458bb52e0aa8cc7d25c2c2de68cae2d"
    private val userAgent = "ScKit-32ee65c38b3ae3865dbf4c6ed297e8ffb58c4da80d478f8efa1a11ec4ee4e362"
    private val kodiProp = "ScKit-81fa104dcf1e46417dca090b827f3d7b"
    private val drmType = "ScKit-55cbdd65cd276ecd6422695a512e9137"
    private val drmKey = "ScKit-304140d19aed4402b6ebd7d8d61dd3e4"
    private val entry = "ScKit-4f00e3d771076f4e0f4231bc42867b64"
    private val group = "ScKit-9f675876ccb406440adac8b3aa3baeb2"
    private val tvgId = "ScKit-47af645f7a7e861967a0e63a9bb373f3"
    private val url = "ScKit-3d458fc6ecb9fd253fc37954758bd258"
    private val pipeUserAgent = "ScKit-9ec8b939177cfecdc2c87527f790b0c1"
    private val defaultGroup = "ScKit-01edb03c814675927accc1eaeb85e5d4"
    private val dupSuffix = "ScKit-5315e1794ad9590c684a44a4d04c6106"

    @Test
    fun parsesCategoriesChannelsLicencesAndDefaultGroup() {
        val m3u = """
            $header $headerTvgUrl${quote}http://127.0.0.1:9/guide.xml"
            $kodiProp${drmType}clearkey
            $kodiProp${drmKey}k1:v1
            $entry -1 $tvgId${quote}satu.id" $group${quote}Berita",Satu
            $url://127.0.0.1:9/1.m3u8
            $entry -1 $group${quote}Berita",Satu
            $kodiProp${drmType}clearkey
            $kodiProp${drmKey}k1:v1
            $url://127.0.0.1:9/2.m3u8
            $vlcOpt${userAgent}Pemutar/1.0
            $entry -1 $group${quote}Berita",Satu
            $url://127.0.0.1:9/3.m3u8
            $entry -1,Dua
            $url://127.0.0.1:9/4.m3u8|$pipeUserAgent=Kotak/2
        """.trimIndent()

        val playlist = PlaylistParser().parsePlaylist(m3u)

        // Categories keep the order they are first seen in; the entry with no group lands in
        // defaultGroup, after Berita.
        assertEquals(listOf("Berita", defaultGroup), playlist.categories.map { it.name })
        val news = playlist.categories[0].channels!!
        // Repeated names within a category get dupSuffix and a counter starting at 1, while the
        // first keeps its plain name.
        assertEquals(listOf("Satu", "Satu${dupSuffix}1", "Satu${dupSuffix}2"), news.map { it.name })
        assertEquals("satu.id", news[0].tvgId)
        // The guide address comes from the header line, not from the entry itself.
        assertEquals("http://127.0.0.1:9/guide.xml", news[0].tvgUrl)
        // One licence per key: both channels with key k1:v1 point at it, the third has none of its own.
        val id = CRC32().apply { update("k1:v1".toByteArray()) }.value.toString()
        assertEquals(listOf(id), playlist.drmLicenses.map { it.id })
        assertEquals("clearkey", playlist.drmLicenses[0].type)
        assertEquals(listOf(id, id, null), news.map { it.drmId })
        // Option lines belong to the next stream url: the vlcOpt line after the second url sets
        // the third channel's agent, and the kodiProp lines before the first entry still reach the
        // first channel.
        assertEquals("Pemutar/1.0", news[2].userAgent)
        assertNull(news[1].userAgent)
        val other = playlist.categories[1].channels!!.single()
        // The url token stays as written, and the part from the pipe on is cut off and becomes the
        // userAgent.
        assertEquals("$url://127.0.0.1:9/4.m3u8", other.streamUrl)
        assertEquals("Kotak/2", other.userAgent)
    }
}
