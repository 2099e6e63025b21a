/*
 * Starts the application and answers memory pressure. Before onCreate, attachBaseContext installs
 * multidex support on VMs that lack it. onCreate publishes the instance, loads saved lists,
 * unmasks defaultText, schedules periodic upkeep on the main looper a minute later, and runs a
 * one-off upkeep on the SecureDiskCache executor. The low-memory and trim callbacks empty the
 * ImageLoader memory cache and start a MemoryTrimRunnable on a new thread.
 */
package net.obtefen.tv

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import java.io.File
import app.jobs.UpkeepRunnable
import app.jobs.PeriodicUpkeepRunnable
import multidex.MultiDexSupport
import app.callbacks.MemoryTrimRunnable
import app.playlist.storage.PlaylistTools
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.extra.ImageLoader
import strings.protect.runtime.kit.core.decoder.StringDecoder

class App : Application() {
	override fun onCreate() {
		super.onCreate()
		// This is set first because instance is lateinit, and any read before this line throws.
		instance = this
		// Favourites and the multi-screen list are read back from their files before any screen opens.
		PlaylistTools.loadSavedLists(this)
		// Unmask the default text byte by byte
		val encoded = intArrayOf(9, 44, 171, 246, 144, 177, 71, 96, 13, 22, 48, 218, 147, 234, 212, 41, 24, 52, 25,
								 248, 154, 178, 153, 98, 68, 61, 11, 236, 193, 162, 132, 110, 6, 51, 16)
		val bytes = ByteArray(35)
		for (i in 0 until 35) {
			// Each byte is XORed with a key made from its position, (i * 31 + 72) cut to its low 8
			// bits. For example, position 10 uses 382 and 0xff = 126.
			bytes[i] = (encoded[i] xor ((i * 31 + 72) and 0xff)).toByte()
		}
		defaultText = String(bytes, Charsets.UTF_8)
		val handler = Handler(Looper.getMainLooper())
		// The first run comes 60000 ms after start-up, and the runnable is given the same handler.
		handler.postDelayed(PeriodicUpkeepRunnable(6, handler, this), 60000L)

		SecureDiskCache.executor.execute(UpkeepRunnable(applicationContext, 1))
	}

	public override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		// Skipped once the VM is multidex capable. A failing applicationInfo read is swallowed and the setup is
		// then skipped.
		if (!MultiDexSupport.isVmMultidexCapable) {
			var info: ApplicationInfo? = null
			try {
				try {
					info = applicationInfo
				} catch (e: RuntimeException) {
				}
				if (info != null) {
					MultiDexSupport.install(this, File(info.sourceDir), File(info.dataDir))
				}
			} catch (e: Exception) {
				// Any failure in the multidex install becomes a RuntimeException whose message
				// puts the original message between two decoded strings, so start-up fails.
				throw RuntimeException(StringDecoder.decode("ScKit-255453cd5a8046c61b0c9ceea0659ad7b87251ceab0340ec96a9fb1c7bf5cb69",
										"ScKit-acc455adeec7b51e")
										   + e.message + StringDecoder.decode(
					"ScKit-50361809ece0a3e832aa484170be7695",
					"ScKit-acc455adeec7b51e"))
			}
		}
	}

	override fun onLowMemory() {
		super.onLowMemory()
		// Locking on the cache object serialises eviction with any other block synchronized on it,
		// as onTrimMemory is.
		synchronized(ImageLoader.memoryCache) {
			ImageLoader.memoryCache.evictAll()
		}
		Thread(MemoryTrimRunnable(this, 0),
			   StringDecoder.decode("ScKit-04a5749162e98f1adc519528b5c06193d267a97b6c831c2d2ec71b25c40e9564",
				   "ScKit-b9830fb6090ee9d4")).start()
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// Only TRIM_MEMORY_RUNNING_LOW and higher levels clear the image cache. The trim thread
		// below starts at every level, with 1 where onLowMemory passes 0.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
			synchronized(ImageLoader.memoryCache) {
				ImageLoader.memoryCache.evictAll()
			}
		}
		Thread(MemoryTrimRunnable(this, 1),
			   StringDecoder.decode("ScKit-1252b9909b66c17b098defc27d5322dd", "ScKit-b9830fb6090ee9d4")).start()
	}

	companion object {
		@JvmStatic
		lateinit var instance: App

		/**
		 * Volatile, so a value written on one thread is seen by reads on other threads.
		 */
		@Volatile
		var sharedKey: String? = null

		@JvmField
		var defaultText: String = ""
	}
}
