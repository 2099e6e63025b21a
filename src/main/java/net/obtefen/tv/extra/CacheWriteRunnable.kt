package net.obtefen.tv.extra

import android.content.Context
import java.io.File
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.model.Playlist

/**
 * Disk writers run on a cache executor. Kind 6 stores a merged playlist under filesDir/aks_pc,
 * where CacheLoadRunnable mode 0 reads it; kind 7 stores downloaded image bytes under their url.
 */
class CacheWriteRunnable private constructor(private val kind: Int, private val context: Context, private val key: String, private val data: Any) : Runnable {

    /**
     * run() casts data by kind: kind 6 must come with a Playlist and any other kind with a
     * ByteArray.
     */
    constructor(playlist: Playlist, context: Context, cacheKey: String, kind: Int) : this(kind, context, cacheKey, playlist as Any)

    constructor(context: Context, url: String, bytes: ByteArray, kind: Int) : this(kind, context, url, bytes as Any)

    override fun run() {
        when (kind) {
            6 -> writePlaylist()
            else -> SecureDiskCache.put(context, key, data as ByteArray)
        }
    }

    /** Same format the reader undoes: encrypt(gzip(UTF-8 JSON)), written to a temp file and renamed. */
    private fun writePlaylist() {
        // Writes under SecureDiskCache.lock are serialised with everything else that takes that
        // lock.
        synchronized(SecureDiskCache.lock) {
            val dir = File(context.filesDir, "aks_pc")
            // If the directory cannot be created, nothing is written.
            if (!dir.isDirectory && !dir.mkdirs()) return
            val file = File(dir, key)
            val tmp = File(dir, "$key.tmp")
            try {
                val json = SecureDiskCache.gson.toJson(data as Playlist)
                tmp.writeBytes(SecureDiskCache.encrypt(SecureDiskCache.compress(json.toByteArray(Charsets.UTF_8))))
                // The old file is deleted first because File.renameTo is not guaranteed to replace
                // an existing target. If the rename still fails, no entry remains until the next
                // write.
                SecureDiskCache.deleteQuietly(file)
                if (!tmp.renameTo(file)) SecureDiskCache.deleteQuietly(tmp)
            } catch (_: Throwable) {
                // No entry is left behind; the next load simply fetches the sources again.
                SecureDiskCache.deleteQuietly(tmp)
            }
        }
    }
}
