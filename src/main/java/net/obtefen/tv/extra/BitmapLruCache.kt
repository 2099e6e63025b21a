package net.obtefen.tv.extra

import android.graphics.Bitmap
import android.util.LruCache

/** LRU cache for bitmaps sized by their kilobyte footprint. */
class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    /** Returns the bitmap's size in KB, with a minimum of 1 KB. */
    override fun sizeOf(key: String, value: Bitmap): Int {
        // Sizes are in KB, so maxSize is in KB too; the floor of 1 keeps bitmaps under 1 KB from
        // counting as zero.
        return (value.byteCount / 1024).coerceAtLeast(1)
    }
}
