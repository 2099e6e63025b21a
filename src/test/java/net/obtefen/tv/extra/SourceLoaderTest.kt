/*
 * Runs SourceLoader over four sources against a loopback server that counts hits, and checks that
 * a batch in which every request fails ends in exactly one onFinished. Results come back through
 * LoadListener on the main looper, so the test waits in real time and then steps the paused looper
 * until the finish arrives. The loop below gives up after 200 rounds.
 */
package net.obtefen.tv.extra

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SourceLoaderTest {

    @Test
    fun everyRequestStopsInTheInterceptorAndTheLoadFinishesOnce() {
        val hits = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Any request that got through would raise hits; the final zero shows none did.
        server.createContext("/") { it.sendResponseHeaders(200, -1); hits.incrementAndGet(); it.close() }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val started = ArrayList<String>()
            val failed = ArrayList<String>()
            var loaded = 0
            var finished = 0
            var heardAtFinish = listOf<String>()
            val loader = SourceLoader()
            loader.listener = object : LoadListener {
                override fun onStart(source: String) { started.add(source) }
                override fun onError(source: String, error: String) { failed.add(source) }
                override fun onPlaylistLoaded(source: Source?, playlist: Playlist?) { loaded++ }
                override fun onFinished() { finished++; heardAtFinish = failed.sorted() }
            }
            for (name in listOf("a", "b", "c")) {
                // c is inactive, so it is never started; only a and b reach onStart and onError.
                loader.sources.add(Source().apply { id = name; path = "$base/$name.m3u"; active = name != "c" })
            }
            // "localhost" is no valid playlist address: never requested, yet the batch waits for the others.
            loader.sources.add(0, Source().apply { id = "d"; path = "http://localhost:${server.address.port}/d.m3u"; active = true })
            loader.checkSources(false)
            Thread.sleep(300)
            // With the main looper not yet stepped, the batch must not count as finished after 300
            // ms of real time.
            assertFalse(loader.finished.get())

            // The failures arrive from OkHttp's threads; the listener hears them on the main looper.
            var rounds = 0
            while (finished == 0 && rounds++ < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            // Two more looper seconds give a second onFinished the chance to arrive, which the
            // count of one below rules out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

            assertEquals(1, finished)
            // heardAtFinish is captured inside onFinished, which shows both errors were delivered
            // before it.
            assertEquals(listOf("$base/a.m3u", "$base/b.m3u"), heardAtFinish)
            assertEquals(0, loaded)
            assertEquals(listOf("$base/a.m3u", "$base/b.m3u"), started.sorted())
            assertEquals(listOf("$base/a.m3u", "$base/b.m3u"), failed.sorted())
            // No call is left tracked once the batch is over.
            assertEquals(0, loader.activeCalls.size)
            assertEquals(0, hits.get())
        } finally {
            server.stop(0)
        }
    }
}
