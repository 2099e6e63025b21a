/*
 * Turns line-based playlist text into a Playlist of categories, channels and DRM licenses. Each
 * trimmed line is matched against decoded prefixes. Option lines and entry lines fill one shared
 * ChannelRaw, and a stream-URL line turns it into a Channel inside the Category for its cleaned
 * group. Across lines the parser keeps the pending raw, the awaitingUrl flag, a header tvgUrl, the
 * category map, per-group name counts and the set of DRM ids already emitted. Lines that match no
 * prefix are ignored.
 */
package net.obtefen.tv.extra

import android.text.Html
import java.util.zip.CRC32
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.ChannelRaw
import net.obtefen.tv.model.DrmLicense
import net.obtefen.tv.model.Playlist
import strings.protect.runtime.kit.core.decoder.StringDecoder

/**
 * PlaylistParser — mengurai teks playlist menjadi [Playlist] berisi kategori,
 * channel, dan lisensi DRM.
 */
class PlaylistParser {

    /**
     * Returns "" for null or blank input. Text with no '&', '<' or '>' that htmlPattern also does
     * not match is returned trimmed as it is. Any other text goes through Html.fromHtml to decode
     * entities, then htmlPattern matches are removed and the result is trimmed again.
     */
    fun cleanText(text: String?): String {
        val t = text?.trim() ?: return ""
        if (t.isBlank()) return ""
        // Fast path: if no & < > present at all, nothing to strip
        if (!t.contains('&') && !t.contains('<') && !t.contains('>') &&
            !htmlPattern.containsMatchIn(t)) return t
        return Html.fromHtml(t).toString().replace(htmlPattern, "").trim()
    }

    /**
     * Compiled once per parser instance and used both in cleanText's fast-path check and in its
     * stripping step.
     */
    @JvmField
    val htmlPattern = Regex(StringDecoder.decode("ScKit-1552d8dd46fc83f41db656ff1dd5bc6a31f1eff234313249aed7769ba2d2519b", "ScKit-9258ee1072d72d29"))

    companion object {
        // ── pipe-param helper: ambil nilai "key" dari segment "|key=value" ──────────
        @JvmStatic
        fun findParam(text: String, name: String): String? {
            // Scans the segments after each '|' and returns the trimmed value of the first segment
            // whose key equals name, ignoring case. Segments without '=' or starting with '=' are
            // skipped. For "u|ua=abc|ref= " and name "REF" the match has a blank value, so the
            // result is null.
            var pipe = text.indexOf('|')
            while (pipe >= 0) {
                val start = pipe + 1
                // A trailing '|' with nothing after it ends the scan.
                if (start >= text.length) break
                var end = text.indexOf('|', start)
                if (end < 0) end = text.length
                val seg = text.substring(start, end).trim()
                val eq = seg.indexOf('=')
                if (eq > 0) {
                    val key = seg.substring(0, eq).trim()
                    if (key.equals(name, true)) {
                        val v = seg.substring(eq + 1).trim()
                        return if (v.isBlank()) null else v
                    }
                }
                // The last segment reaches text.length, so the loop stops there; otherwise
                // scanning resumes at the next pipe.
                pipe = if (end < text.length) end else break
            }
            return null
        }

        // ── attribute helper: ambil nilai antara prefix+penanda dan tanda kutip berikutnya ─────
        @JvmStatic
        fun findQuotedAfter(text: String, prefix: String): String? {
            // Matches prefix plus a decoded suffix as one case-insensitive search string, and only
            // its first occurrence counts.
            val search = prefix + StringDecoder.decode("ScKit-dc6e6b933e6049a0d929e3a522ef8a3f", "ScKit-92853e453ac6cade")
            val p = text.indexOf(search, ignoreCase = true).takeIf { it >= 0 } ?: return null
            val s = p + search.length
            // The value runs up to the next double quote. A quote right at the start or no quote
            // at all gives null, as does a blank value.
            val e = text.indexOf('"', s).takeIf { it > s } ?: return null
            return text.substring(s, e).trim().ifBlank { null }
        }

        @JvmStatic
        fun findValueAfter(text: String, prefix: String): String? {
            // Returns everything from the end of the first case-insensitive match of prefix to the
            // end of the line, trimmed, or null if the prefix is absent or nothing follows it.
            val p = text.indexOf(prefix, ignoreCase = true).takeIf { it >= 0 } ?: return null
            return text.substring(p + prefix.length).trim().ifBlank { null }
        }
    }

    @Throws(Exception::class)
    fun parsePlaylist(content: String): Playlist {
        // Blank input throws before any state is built.
        if (content.isBlank()) throw Exception(StringDecoder.decode("ScKit-4424405fcc26409188fbc68fb3f728cf", "ScKit-d49945234de42e22"))

        val playlist = Playlist()
        val categoryMap = LinkedHashMap<String, Category>()
        // globalSeen: key=group, value=Map<displayName,count> untuk dedup
        val globalSeen  = HashMap<String, HashMap<String, Int>>()
        // Holds CRC32-based ids so that each distinct DRM key adds only one DrmLicense, however
        // many channels use it.
        val emittedDrmIds = HashSet<String>()

        var raw = ChannelRaw()
        // false = baris sebelumnya berupa opsi, sehingga entri berikutnya melanjutkan raw yang sama
        var awaitingUrl = true
        // tvgUrl bawaan dari header, dipakai bila entri tidak punya sendiri
        var defaultTvgUrl: String? = null

        content.lineSequence().forEach { line ->
            val t = line.trim()
            if (t.isEmpty()) return@forEach

            when {
                // The header only changes defaultTvgUrl, so it applies only to entries parsed
                // after it. The second attribute is tried when the first is missing.
                t.startsWith(StringDecoder.decode("ScKit-d4a9682214d2a6c2b8693006d7c8f2f7", "ScKit-92853e453ac6cade")) -> {
                    val v = findQuotedAfter(t, StringDecoder.decode("ScKit-df63dca36810927f4a775ba9294b2f04", "ScKit-92853e453ac6cade"))
                        ?: findQuotedAfter(t, StringDecoder.decode("ScKit-237134a3d3c7de855b3b7149ec8d96e3", "ScKit-92853e453ac6cade"))
                    if (v != null) { defaultTvgUrl = v }
                }

                t.startsWith(StringDecoder.decode("ScKit-9458bb52e0aa8cc7d25c2c2de68cae2d", "ScKit-9496c7ba0812e4be")) -> {
                    findValueAfter(t, StringDecoder.decode("ScKit-32ee65c38b3ae3865dbf4c6ed297e8ffb58c4da80d478f8efa1a11ec4ee4e362", "ScKit-9496c7ba0812e4be"))?.let { raw.userAgent = it }
                    findValueAfter(t, StringDecoder.decode("ScKit-db3995ed76fc474d6745b267edd20039", "ScKit-9496c7ba0812e4be"))?.let { raw.referer = it }
                    // Clearing awaitingUrl stops the next entry line from replacing raw, so these
                    // option values stay attached to that entry.
                    awaitingUrl = false
                }

                t.startsWith(StringDecoder.decode("ScKit-b0aa6c5b3109a52058a069755461dc6b", "ScKit-9496c7ba0812e4be")) -> {
                    // substringAfter returns the whole line when there is no ':'. A blank value
                    // keeps the group already set.
                    val v = t.substringAfter(':').trim().ifBlank { raw.group }
                    raw.group = v
                    awaitingUrl = false
                }

                t.startsWith(StringDecoder.decode("ScKit-81fa104dcf1e46417dca090b827f3d7b", "ScKit-9496c7ba0812e4be")) -> {
                    findValueAfter(t, StringDecoder.decode("ScKit-55cbdd65cd276ecd6422695a512e9137", "ScKit-9496c7ba0812e4be"))?.let { raw.drmType = it }
                    findValueAfter(t, StringDecoder.decode("ScKit-304140d19aed4402b6ebd7d8d61dd3e4", "ScKit-9496c7ba0812e4be"))?.let { raw.drmKey  = it }
                    awaitingUrl = false
                }

                t.startsWith(StringDecoder.decode("ScKit-4f00e3d771076f4e0f4231bc42867b64", "ScKit-9496c7ba0812e4be")) -> {
                    // mulai entri baru bila baris sebelumnya bukan opsi
                    if (awaitingUrl && !raw.name.isNullOrBlank()) raw = ChannelRaw()
                    awaitingUrl = true

                    // Without a comma, substringAfter yields the whole line as the name. A blank
                    // name falls back to a decoded default.
                    raw.name     = t.substringAfter(',').trim().ifBlank { StringDecoder.decode("ScKit-d388f507c0cd5898984f271b72ad9a3c", "ScKit-5a6ac6e92cb9b8c7") }
                    // A group attribute overrides a group set earlier by a group line. The logo
                    // and tvg fields below are reset to null when their attribute is absent.
                    raw.group    = findQuotedAfter(t, StringDecoder.decode("ScKit-9f675876ccb406440adac8b3aa3baeb2", "ScKit-5a6ac6e92cb9b8c7")) ?: raw.group
                    raw.logoUrl  = findQuotedAfter(t, StringDecoder.decode("ScKit-2be105aee8329f9169fabfefd33d309b", "ScKit-5a6ac6e92cb9b8c7"))
                    raw.tvgId    = findQuotedAfter(t, StringDecoder.decode("ScKit-47af645f7a7e861967a0e63a9bb373f3", "ScKit-5a6ac6e92cb9b8c7"))
                    raw.tvgName  = findQuotedAfter(t, StringDecoder.decode("ScKit-c041ee4f32300bdf7406dc85d69dcbf7", "ScKit-5a6ac6e92cb9b8c7"))
                    raw.tvgUrl   = findQuotedAfter(t, StringDecoder.decode("ScKit-78ba68afd9acf3acd079d4094671caeb", "ScKit-5a6ac6e92cb9b8c7")) ?: defaultTvgUrl
                    // grup kosong → grup default
                    if (raw.group.isNullOrBlank()) raw.group = StringDecoder.decode("ScKit-01edb03c814675927accc1eaeb85e5d4", "ScKit-5a6ac6e92cb9b8c7")
                }

                t.startsWith(StringDecoder.decode("ScKit-3d458fc6ecb9fd253fc37954758bd258", "ScKit-5a6ac6e92cb9b8c7")) ||
                t.startsWith(StringDecoder.decode("ScKit-8172ddf0bb9f7d009d0f7a4242d05d7b", "ScKit-5a6ac6e92cb9b8c7")) ||
                t.startsWith(StringDecoder.decode("ScKit-1cabc725d24f195ad0ea5a1f047d1fed", "ScKit-b0aaf2420ad29ebe")) ||
                t.startsWith(StringDecoder.decode("ScKit-55a2508bf75ba79629c2892bc608c1ff", "ScKit-b0aaf2420ad29ebe")) ||
                t.startsWith(StringDecoder.decode("ScKit-9fd7f8b3f54786c55502edc707af2c66", "ScKit-b0aaf2420ad29ebe")) -> {
                    // Anything after the first '|' is read as pipe parameters rather than as part
                    // of the URL.
                    val urlPart = t.substringBefore('|').trim()
                    if (urlPart.isBlank()) {
                        awaitingUrl = true
                        return@forEach
                    }

                    raw.streamUrl = urlPart
                    // Pipe parameters fill the user agent and referer only when option lines left
                    // them blank.
                    if (raw.userAgent.isNullOrBlank()) raw.userAgent = findParam(t, StringDecoder.decode("ScKit-9ec8b939177cfecdc2c87527f790b0c1", "ScKit-b0aaf2420ad29ebe"))
                    if (raw.referer.isNullOrBlank())   raw.referer   = findParam(t, StringDecoder.decode("ScKit-def5ff033a7eddddf688e8740a0f418b", "ScKit-b0aaf2420ad29ebe"))

                    // DRM entry baru
                    val drmId = raw.drmKey?.takeIf { it.isNotBlank() }?.let {
                        // The id is the decimal CRC32 of the key's UTF-8 bytes, so channels with
                        // the same key share one id.
                        CRC32().apply { update(it.toByteArray(Charsets.UTF_8)) }.value.toString()
                    }
                    if (drmId != null && emittedDrmIds.add(drmId)) {
                        playlist.drmLicenses.add(DrmLicense().also {
                            it.id   = drmId
                            // drmKey is non-null here because drmId was derived from it.
                            it.key  = raw.drmKey.toString()
                            it.type = raw.drmType
                        })
                    }

                    val name     = cleanText(raw.name).ifBlank { StringDecoder.decode("ScKit-d388f507c0cd5898984f271b72ad9a3c", "ScKit-5a6ac6e92cb9b8c7") }
                    val group    = cleanText(raw.group).ifBlank { StringDecoder.decode("ScKit-01edb03c814675927accc1eaeb85e5d4", "ScKit-5a6ac6e92cb9b8c7") }

                    // The LinkedHashMap keyed by cleaned group keeps categories in order of first
                    // appearance. The cast requires playlist.categories to be an ArrayList.
                    val cat = categoryMap.getOrPut(group) {
                        Category().also {
                            it.name = group
                            it.channels = ArrayList()
                        }.also { (playlist.categories as ArrayList<Category>).add(it) }
                    }

                    // dedup dengan suffix + nomor urut
                    val catSeen = globalSeen.getOrPut(group) { HashMap() }
                    // Counts are per cleaned name within a group. Three "News" entries in one
                    // group become "News", then "News" plus the decoded separator and 1, then the
                    // same with 2.
                    val count   = catSeen.getOrDefault(name, 0)
                    catSeen[name] = count + 1
                    cat.channels?.add(Channel().also {
                        it.name       = if (count == 0) name else name + StringDecoder.decode("ScKit-5315e1794ad9590c684a44a4d04c6106", "ScKit-d49945234de42e22") + count
                        it.logoUrl    = raw.logoUrl
                        it.streamUrl  = urlPart
                        it.tvgId      = raw.tvgId
                        it.tvgName    = raw.tvgName
                        it.tvgUrl     = raw.tvgUrl
                        it.drmId      = drmId
                        it.userAgent  = raw.userAgent
                        it.referer    = raw.referer
                    })
                    // Once a channel is added the next entry starts fresh, also when its option
                    // lines come before its entry line.
                    raw = ChannelRaw()
                    awaitingUrl = true
                }
            }
        }

        // An entry or options still pending without a URL line at the end of input are dropped.
        return playlist
    }
}
