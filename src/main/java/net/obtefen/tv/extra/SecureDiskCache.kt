/*
 * Keeps byte arrays in an encrypted on-disk cache, one file per key, named by a hex digest of that
 * key. put encrypts the payload with a keystore-held key, writes it to a temporary file, renames
 * it into place and then trims the directory; get checks the file's age, decrypts it and refreshes
 * its timestamp. The file's modification time serves as last-use time, driving both age expiry in
 * get and cleanup and oldest-first eviction in trimToSize. get, put, cleanup and remove all run
 * under one shared lock, and any unreadable entry is deleted rather than reported.
 */
package net.obtefen.tv.extra

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.gson.Gson
import strings.protect.runtime.kit.core.decoder.StringDecoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypted disk cache. Entries are sealed with an Android-Keystore-backed GCM key,
 * stored under a hash of their key, and evicted by age and total size.
 */
object SecureDiskCache {
    /** Entries older than this are dropped (7 days). */
    private const val MAX_AGE_MS = 604_800_000L

    /** Minimum interval between cleanup passes (12 hours). */
    private const val CLEANUP_INTERVAL_MS = 43_200_000L

    /** Largest single entry that is written (3 MiB). */
    private const val MAX_ENTRY_BYTES = 3_145_728L

    /** Trimming starts above this total size (20 MiB). */
    private const val MAX_BYTES = 20_971_520L

    /** Trimming stops once the total is at or below this size (18 MiB). */
    private const val TRIM_TARGET_BYTES = 18_874_368L

    /** Header written in front of every stored entry. */
    @JvmField
    val MAGIC = byteArrayOf(65, 75, 76, 67, 1)

    /**
     * get, put, cleanup and remove synchronize on this object; trimToSize and deleteQuietly take
     * no lock themselves and are called from inside those blocks.
     */
    @JvmField
    val lock: Any = Any()

    /** Reads and writes the playlist cache (filesDir/aks_pc). */
    @JvmField
    val gson = Gson()

    @JvmField
    val executor: ExecutorService = Executors.newFixedThreadPool(2) { runnable -> Thread(runnable) }

    /**
     * A fixed subdirectory of the app cache directory, which may not exist yet; put and cleanup
     * create it when needed.
     */
    @JvmStatic
    fun cacheDirectory(context: Context): File =
        File(context.cacheDir, StringDecoder.decode("ScKit-bcb7dd5ad9b41b07e6e4dfec89af0ed0", "ScKit-8b48e40d3bd167d4"))

    /**
     * Layout: MAGIC (5 bytes), IV length (1 byte), IV, ciphertext.
     */
    @JvmStatic
    fun decrypt(data: ByteArray): ByteArray {
        // 34 bytes is 5 of header, 1 length byte, at least 12 of IV and the 16-byte GCM tag, so
        // anything shorter cannot hold a valid entry.
        if (data.size < 34) throw IllegalArgumentException(StringDecoder.decode("ScKit-eab6939dd48b3f36d7906987eb5131c0", "ScKit-8b48e40d3bd167d4"))
        for (i in 0 until 5) {
            if (data[i] != MAGIC[i]) throw IllegalArgumentException(StringDecoder.decode("ScKit-0e09887fc982fdf5e17be9e046a9574f001077c9566d4f562a676ec0cfdd903c", "ScKit-8b48e40d3bd167d4"))
        }
        // The length byte is masked so it reads as unsigned, giving 200 rather than -56 for a
        // stored 200.
        val ivLen = data[5].toInt() and 0xff
        val ivEnd = 6 + ivLen
        // Only IV lengths 12 to 16 pass, and at least one byte must follow the IV; with a 12-byte
        // IV the ciphertext starts at offset 18.
        if (ivLen !in 12..16 || ivEnd >= data.size) throw IllegalArgumentException(StringDecoder.decode("ScKit-e6da3710b09d3537bfd79e47d14a37df", "ScKit-8b48e40d3bd167d4"))
        val iv = data.copyOfRange(6, ivEnd)
        val ciphertext = data.copyOfRange(ivEnd, data.size)
        val cipher = Cipher.getInstance(StringDecoder.decode("ScKit-548a841d4eba461d24d8ef7704b2ff38ba4718286509cdaea7c56dd5578805bf", "ScKit-8b48e40d3bd167d4"))
        // The 128-bit tag length must match encryption; doFinal verifies the tag and throws on
        // altered data or a different key, which get turns into deleting the entry.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(128, iv))
        return cipher.doFinal(ciphertext)
    }

    /**
     * use closes the GZIP stream before toByteArray, so its trailer is already in the buffer.
     */
    @JvmStatic
    fun compress(data: ByteArray): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(data) } }.toByteArray()

    /**
     * Reads the whole decompressed stream into memory; non-GZIP or truncated input throws.
     */
    @JvmStatic
    fun decompress(data: ByteArray): ByteArray = GZIPInputStream(data.inputStream()).use { it.readBytes() }

    @JvmStatic
    fun encrypt(plainText: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(StringDecoder.decode("ScKit-333e6e352ea78bb50f99ebfe827ab4b289cd06622350b29dc0be74ec0d631d91", "ScKit-cecd393bc7ee5bdf"))
        // No IV is passed, so the cipher generates one, as the key's randomized-encryption setting
        // requires; it is read back here so decrypt can reuse it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(plainText)
        val storedBytes = ByteArrayOutputStream(6 + iv.size + ciphertext.size).use { out ->
            out.write(MAGIC)
            // write(Int) keeps only the low byte, so the IV length must fit in one byte; decrypt
            // reads it back from offset 5.
            out.write(iv.size)
            out.write(iv)
            out.write(ciphertext)
            out.toByteArray()
        }
        return storedBytes
    }

    /**
     * Returns the decrypted bytes, or null when the entry is missing, expired, empty or fails to
     * decrypt; the last three cases also delete the file.
     */
    @JvmStatic
    fun get(context: Context, key: String): ByteArray? {
        val appContext = context.applicationContext
        return synchronized(lock) {
            val cacheDir = cacheDirectory(appContext)
            val file = File(cacheDir, hashKey(key))
            if (!file.isFile) return@synchronized null
            val now = System.currentTimeMillis()
            // Age counts from the last modification, which put and each successful read refresh,
            // so an entry read at least every 7 days does not expire.
            if (now - file.lastModified() > MAX_AGE_MS) {
                deleteQuietly(file)
                return@synchronized null
            }
            try {
                val decrypted = decrypt(file.readBytes())
                if (decrypted.isEmpty()) {
                    deleteQuietly(file)
                    null
                } else {
                    // Touching the file marks it recently used, moving it later in trimToSize's
                    // oldest-first order.
                    file.setLastModified(now)
                    decrypted
                }
            } catch (_: Throwable) {
                deleteQuietly(file)
                null
            }
        }
    }

    /**
     * Looks up the key under a fixed alias and generates it there on first use; later calls reuse
     * the stored key, so entries written earlier stay decryptable.
     */
    @JvmStatic
    fun getOrCreateKey(): SecretKey {
        val provider = StringDecoder.decode("ScKit-1067b64cdfbb6492cdb7a48e57444c26", "ScKit-cecd393bc7ee5bdf")
        val ks = KeyStore.getInstance(provider)
        // A keystore must be loaded before any lookup; passing null supplies no stream or
        // password.
        ks.load(null)
        val alias = StringDecoder.decode("ScKit-4e7fca7cccc674de705aeb81b5f506337da5bd945595751d9b37da45f277fa53", "ScKit-cecd393bc7ee5bdf")
        val existing = ks.getKey(alias, null)
        (existing as? SecretKey)?.let { return it }
        val keyGen = KeyGenerator.getInstance(StringDecoder.decode("ScKit-1a1307a8499a68064b2804b291cdb21e", "ScKit-cecd393bc7ee5bdf"), provider)
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(StringDecoder.decode("ScKit-c3b86ded47b0cdb346bccbd33529ffbb", "ScKit-cecd393bc7ee5bdf"))
            .setEncryptionPaddings(StringDecoder.decode("ScKit-3f14a94e6ae2011cde8584cb4fc5fbeb", "ScKit-cecd393bc7ee5bdf"))
            .setRandomizedEncryptionRequired(true)
        keyGen.init(builder.build())
        return keyGen.generateKey()
    }

    /** Hex-encoded digest of the key, used as the file name. */
    @JvmStatic
    fun hashKey(key: String): String {
        val digest = MessageDigest.getInstance(StringDecoder.decode("ScKit-fd81a1acac8eddcc64cfee51b51028b7", "ScKit-cecd393bc7ee5bdf")).digest(
            key.toByteArray(Charsets.UTF_8)
        )
        // Each digest byte becomes two lowercase hex digits, 0x0a giving "0a", so every key yields
        // a file name of the same length.
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Runs at most once per CLEANUP_INTERVAL_MS, tracked by a timestamp in shared preferences:
     * deletes leftover temporary files and expired entries, then trims by size.
     */
    @JvmStatic
    fun cleanup(context: Context) {
        val appContext = context.applicationContext
        synchronized(lock) {
            val prefs = appContext.getSharedPreferences(StringDecoder.decode("ScKit-c3fe901d0fca103f76e256091cc2d21048ed972a00af7e05d5c67de713a57d1e", "ScKit-8e622ee97f6f6786"), Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            // A missing timestamp reads as 0, so the first call proceeds; a call 6 hours after the
            // last recorded pass returns at once.
            if (now - prefs.getLong(StringDecoder.decode("ScKit-70c2262bf161973915877bf25d8a0aafa9ade600b9166ad8300661fb5ac5d7e4", "ScKit-8e622ee97f6f6786"), 0L) < CLEANUP_INTERVAL_MS) return@synchronized
            val cacheDir = cacheDirectory(appContext)
            // With no directory there is nothing to clean, so it is created and the pass is still
            // recorded.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
                prefs.edit()
                    .putLong(StringDecoder.decode("ScKit-70c2262bf161973915877bf25d8a0aafa9ade600b9166ad8300661fb5ac5d7e4", "ScKit-8e622ee97f6f6786"), now)
                    .apply()
                return@synchronized
            }
            // Names ending in the suffix put uses for temporary files are deleted at any age,
            // clearing writes that never reached the rename.
            cacheDir.listFiles()?.forEach { file ->
                if (file.name.endsWith(StringDecoder.decode("ScKit-3b04c06d4e109c246e7fd35b6cd4bccb", "ScKit-8e622ee97f6f6786")) || now - file.lastModified() > MAX_AGE_MS) {
                    deleteQuietly(file)
                }
            }
            trimToSize(cacheDir)
            prefs.edit()
                .putLong(StringDecoder.decode("ScKit-70c2262bf161973915877bf25d8a0aafa9ade600b9166ad8300661fb5ac5d7e4", "ScKit-8e622ee97f6f6786"), now)
                .apply()
        }
    }

    /**
     * Writes to a temporary file first and renames it over the entry.
     */
    @JvmStatic
    fun put(context: Context, key: String, plainText: ByteArray) {
        // Empty payloads are skipped because get treats an empty decryption as invalid; payloads
        // above 3 MiB are dropped without notice.
        if (plainText.isEmpty() || plainText.size.toLong() > MAX_ENTRY_BYTES) return
        val appContext = context.applicationContext
        synchronized(lock) {
            val cacheDir = cacheDirectory(appContext)
            // Gives up quietly when the directory is missing and cannot be created.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) return@synchronized
            val finalFile = File(cacheDir, hashKey(key))
            val tmpFile = File(cacheDir, finalFile.name + StringDecoder.decode("ScKit-3b04c06d4e109c246e7fd35b6cd4bccb", "ScKit-8e622ee97f6f6786"))
            try {
                val storedBytes = encrypt(plainText)
                FileOutputStream(tmpFile).use { out ->
                    out.write(storedBytes)
                    // Syncing before the rename forces the bytes to storage first, so the file
                    // that gets renamed holds the full ciphertext.
                    out.fd.sync()
                }
                // The old entry is removed first because renameTo may fail when the target exists.
                if (finalFile.exists()) deleteQuietly(finalFile)
                if (tmpFile.renameTo(finalFile)) {
                    finalFile.setLastModified(System.currentTimeMillis())
                    // Trimming runs only after a successful rename, the one case in which the
                    // total has grown.
                    trimToSize(cacheDir)
                } else {
                    deleteQuietly(tmpFile)
                }
            } catch (_: Throwable) {
                // On any failure, including encryption, the temporary file is removed.
                deleteQuietly(tmpFile)
            }
        }
    }

    /**
     * Drops a single cached entry.
     */
    @JvmStatic
    fun remove(context: Context, key: String) {
        // The lock keeps a removal from interleaving with put's delete-and-rename of the same
        // file.
        synchronized(lock) {
            val appContext = context.applicationContext
            val cacheDir = cacheDirectory(appContext)
            deleteQuietly(File(cacheDir, hashKey(key)))
        }
    }

    /**
     * Swallows every exception; deleteRecursively also clears directories, and its false result is
     * ignored.
     */
    @JvmStatic
    fun deleteQuietly(file: File) {
        try {
            if (file.exists()) {
                file.deleteRecursively()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Trims only once the total exceeds MAX_BYTES, then deletes down to TRIM_TARGET_BYTES, so the
     * 2 MiB gap keeps a slight overrun from forcing a trim on every put.
     */
    @JvmStatic
    fun trimToSize(cacheDir: File) {
        // Only regular files not ending in the given suffix are counted; ties in modification time
        // are broken by name so the order is fixed.
        val files = cacheDir.listFiles()
            ?.filter { it.isFile && !it.name.endsWith(StringDecoder.decode("ScKit-86648d37046cdeb6e84d2943d7ac84a4", "ScKit-71967fa4de45a11f")) }
            ?.sortedWith(compareBy<File> { it.lastModified() }.thenBy { it.name })
            ?: return
        // Example: 21 files of 1 MiB give 21 MiB, above the limit, so the three oldest go and 18
        // MiB remains.
        var total = files.sumOf { it.length() }
        if (total <= MAX_BYTES) return
        for (file in files) {
            if (total <= TRIM_TARGET_BYTES) break
            // The length is read before deleting; the total drops by it even when the delete
            // fails.
            val len = file.length()
            deleteQuietly(file)
            total -= len
        }
    }
}
