/*
 * Caches every non-null playlist reported by the loader, then on finish merges them into one menu
 * entry per source key and hands the list to the activity. Sources sharing a key are combined:
 * categories are joined by cleaned name, channels are appended, DRM licenses are deduplicated, and
 * the lowest priority number is kept. Groups without channels are dropped and the rest are ordered
 * by priority; an empty result shows an error dialog instead of the spinner.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.R
import net.obtefen.tv.extra.LoadListener
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.DrmLicense
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source
import java.util.Locale
import kotlin.comparisons.compareBy
import kotlin.math.min

class PlaylistMergeListener(
    private val cachedPlaylists: HashMap<Source?, Playlist?>,
    private val activity: MainActivity
) : LoadListener {

    override fun onStart(source: String) {
        // no-op
    }

    override fun onError(source: String, error: String) {
        // no-op
    }

    /**
     * Null playlists are skipped, so their source is absent from the cache and gets no group.
     */
    override fun onPlaylistLoaded(source: Source?, playlist: Playlist?) {
        if (playlist != null) {
            cachedPlaylists[source] = playlist
        }
    }

    override fun onFinished() {
        // The cache is also published through the static Playlist.cached_list before being read
        // back.
        Playlist.cached_list = cachedPlaylists

        val sources = Playlist.cached_list
        val grouped = LinkedHashMap<String, Playlist>()
        val sourcePriority = HashMap<String, Int>()
        val seenMergedDrmLicenses = HashSet<String>()

        // Sorting by SourceSortFunction.PAIR_SORTN_FALLBACK and then by source key fixes the order
        // in which groups are created and categories filled.
        sources.toList()
            .sortedWith(
                compareBy(
                    SourceSortFunction.PAIR_SORTN_FALLBACK,
                    { pair -> MainActivity.sourceKey(pair.first) }
                )
            )
            .forEach { item ->
                val source = item.first
                val playlist = item.second
                val key = MainActivity.sourceKey(source)
                // A missing sortn falls back to MainActivity.qualityRank of the key.
                val priority = source?.sortn ?: MainActivity.qualityRank(key)

                // The smallest priority per key wins; e.g. two sources with the same key and sortn
                // 3 and 1 give the group 1.
                sourcePriority[key] = min(
                    sourcePriority[key] ?: priority,
                    priority
                )

                // The group exists before the null check, so its priority is recorded; groups left
                // without channels are filtered out below.
                val activeGrouped = grouped.getOrPut(key) {
                    Playlist()
                }

                val incoming = playlist ?: return@forEach
                val incomingCategories: List<Category>? = incoming.categories

                if (incomingCategories != null) {
                    for (currentCategory in incomingCategories) {
                        val categoryName = MainActivity.cleanName(currentCategory.name)

                        // Categories match case-insensitively on the cleaned name, so "News" and
                        // "NEWS" from two sources share one category; channels are appended
                        // without removing duplicates.
                        val targetCategory = activeGrouped.categories.firstOrNull { category ->
                            category.name.orEmpty().equals(categoryName, ignoreCase = true)
                        } ?: Category().apply {
                            name = categoryName
                            channels = ArrayList<Channel>()
                        }.also { newCategory ->
                            activeGrouped.categories.add(newCategory)
                        }

                        val channels = currentCategory.channels
                        if (channels != null) {
                            channels.forEach { channel ->
                                targetCategory.channels?.add(channel)
                            }
                        }
                    }
                }

                // A null drmLicenses skips only this step, because the categories were already
                // merged.
                val incomingDrmLicenses: List<DrmLicense> = incoming.drmLicenses ?: return@forEach
                for (lic in incomingDrmLicenses) {
                    // Licenses are keyed by id, type and key. The seen set spans all groups, so a
                    // license already added to one group is not added to another.
                    val sig = ((lic.id ?: "") + "|" + lic.type + "|" + lic.key)
                    if (seenMergedDrmLicenses.add(sig)) {
                        activeGrouped.drmLicenses.add(lic)
                    }
                }
            }

        val cache = activity.menuPlaylists
        cache.clear()

        // Only groups with at least one channel in some category become entries, ordered by
        // priority with SourceSortFunction.PAIR_SOURCE_SORTN_ALT as tie-break.
        grouped.entries
            .filter { entry ->
                entry.value.categories.any { category ->
                    (category.channels?.size ?: 0) > 0
                }
            }
            .sortedWith(
                compareBy(
                    { entry -> sourcePriority[entry.key] ?: MainActivity.qualityRank(entry.key) },
                    SourceSortFunction.PAIR_SOURCE_SORTN_ALT
                )
            )
            .forEach { item ->
                val label = item.key
                val mergedPlaylist = item.value
                val priority = sourcePriority[label] ?: MainActivity.qualityRank(label)

                val menuPlaylist: MenuPlaylist = MenuPlaylist().apply {
                    // The code is a lowercase slug: "Sports HD+" becomes "sports hd+", each run of
                    // other characters turns into one underscore giving "sports_hd_", and edge
                    // underscores are trimmed to "sports_hd".
                    code = label.lowercase(Locale.US).replace("[^a-z0-9]+".toRegex(), "_").trim { ch: Char -> ch == '_' }
                    name = label
                    status = true
                    sortn = priority
                    playlist = mergedPlaylist
                }

                cache.add(menuPlaylist)
            }

        // setupSpinner runs only when at least one entry exists; otherwise the empty-playlist
        // message is shown.
        if (cache.isNotEmpty()) {
            activity.setupSpinner()
            return
        }

        activity.showErrorDialog(
            activity.getString(R.string.msg_playlist_empty)
        )
    }
}
