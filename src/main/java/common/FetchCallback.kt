/*
 * Routes OkHttp callbacks down one of two paths chosen by kind. In the source path, success and
 * failure first drop the call from the loader's active set and the path from InFlightSources. They
 * then reach the listener on the main thread only while the loader is not cancelled. In the
 * streaming path, each chunk and the final zero count are passed to DeferredCallback as they
 * occur.
 */
package common

import android.content.Context
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import net.obtefen.tv.extra.InFlightSources
import net.obtefen.tv.extra.DeferredCallback
import net.obtefen.tv.extra.LoadResult
import net.obtefen.tv.extra.PlaylistParser
import net.obtefen.tv.extra.SourceLoader
import net.obtefen.tv.model.Source
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import tasks.MainThread

/**
 * Kind 12: one source's playlist request in a SourceLoader batch. The body is parsed off the main
 * thread; the listener hears the result on the main thread before the source is counted down.
 * Other role (context, result): streams a body and reports the bytes read to [result] through
 * DeferredCallback, ending with a count of 0.
 */
class FetchCallback private constructor(
    private val loader: SourceLoader?,
    private val source: Source?,
    private val remaining: AtomicInteger?,
    val context: Any?,
    val result: Any?,
    private val kind: Int
) : Callback {

    constructor(loader: SourceLoader, source: Source, remaining: AtomicInteger, kind: Int) :
        this(loader, source, remaining, null, null, kind)

    /**
     * The streaming role uses kind 0, so its callbacks never take the kind-12 path.
     */
    constructor(context: Context, result: LoadResult) : this(null, null, null, context, result, 0)

    override fun onFailure(call: Call, e: IOException) {
        if (kind == 12) {
            sourceFailed(call, e.message ?: FAILED)
        } else {
            DeferredCallback(this, 0, 0).run()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (kind != 12) {
            readCounting(response)
            return
        }
        val playlist = try {
            // A non-2xx status is thrown as an IOException, so it takes the same failure path as a
            // parse error, with text such as "HTTP 404" as the message.
            response.use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                PlaylistParser().parsePlaylist(resp.body?.string() ?: "")
            }
        } catch (e: Exception) {
            sourceFailed(call, e.message ?: FAILED)
            return
        }
        val loader = loader!!
        // Bookkeeping runs on the OkHttp thread before the post, so the call is no longer tracked
        // even if the posted block runs late.
        done(call)
        MainThread.post {
            if (!loader.cancelled.get()) loader.listener?.onPlaylistLoaded(source, playlist)
            loader.onSourceChecked(remaining!!)
        }
    }

    private fun sourceFailed(call: Call, message: String) {
        val loader = loader!!
        val path = source!!.path
        done(call)
        MainThread.post {
            if (!loader.cancelled.get()) loader.listener?.onError(path, message)
        }
        // Unlike success, a failure is counted by the loader straight away on this thread, not
        // inside the posted block.
        loader.onSourceFailed(path, message, remaining!!)
    }

    private fun done(call: Call) {
        loader!!.activeCalls.remove(call)
        InFlightSources.Companion.remove(source!!.path)
    }

    private fun readCounting(response: Response) {
        try {
            response.use { resp ->
                val stream = resp.body?.byteStream()
                if (resp.isSuccessful && stream != null) {
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = stream.read(buffer)
                        // A read of 0 or -1 ends the loop, and each positive read is reported with
                        // its byte count.
                        if (n <= 0) break
                        DeferredCallback(this, n, 0).run()
                    }
                }
            }
        } catch (_: IOException) {
        }
        // This also runs after a read IOException or an unsuccessful response, so the receiver
        // still gets its closing zero.
        DeferredCallback(this, 0, 0).run()
    }

    private companion object {
        const val FAILED = "Gagal memuat playlist"
    }
}
