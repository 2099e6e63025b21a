/*
 * Plays one channel full screen and lets the user zap through the other channels of its category.
 * onCreate resolves the category and channel from the PlayData extra against
 * MainActivity.currentPlaylist. For each channel, playChannel releases the previous ExoPlayer,
 * builds a new one through createPlayer, and refreshes the info overlay and the strip of channel
 * cards. refreshUi shows the overlay and controls and schedules hideUi on the main handler, so
 * each interaction restarts the hide timer. The companion's createPlayer and drmCallback set up
 * HTTP headers, DRM licences and buffering, and MultiViewActivity uses them too.
 */
package net.obtefen.tv

import androidx.databinding.DataBindingUtil
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.callbacks.DrmSessionProvider
import app.callbacks.PlayerBinding
import app.epg.ChannelAdapter
import app.layout.PlayerControlsBinding
import app.layout.ProgramInfoBinding
import app.player.TrackSelectionCallback
import app.playlist.storage.PathUtils
import app.tasks.TaggedRunnable
import app.ui.TrackSelectionDialog
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import net.obtefen.tv.extra.ImageLoader
import net.obtefen.tv.extra.PlayerGestureListener
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.DrmLicense
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist
import org.json.JSONArray
import org.json.JSONObject
import preferences.PreferenceStore

/**
 * Full-screen player for one channel of the playlist shown on the main screen; zapping moves
 * through the channel's category.
 */
class PlayerActivity : AppCompatActivity(), TrackSelectionCallback {

    /**
     * The single live player; replaced on every channel change and null after releasePlayer.
     */
    var player: ExoPlayer? = null
    lateinit var bindingRoot: ProgramInfoBinding
    lateinit var controls: PlayerControlsBinding
    private lateinit var prefs: SharedPreferences
    val handler = Handler(Looper.getMainLooper())

    private var playlist: Playlist? = null
    private var categoryName: String = ""
    /**
     * The opened category's channels; after playChannel, channelIndex always points into this
     * list.
     */
    private var channels: List<Channel> = emptyList()
    private var channelIndex: Int = 0

    /** Scheme and licence callback the current channel's DRM was set up with; null when clear. */
    var drmUuid: UUID? = null
    /**
     * Set together with drmUuid only by createPlayer's onDrm hook, and cleared in playChannel
     * before each new player is built.
     */
    var drmCallback: MediaDrmCallback? = null

    /**
     * Posted by refreshUi(true) and removed by every later refreshUi call, so at most one hide is
     * pending.
     */
    private val hideUi = Runnable { refreshUi(false) }
    /**
     * Kept in the same order as channels, so a card's index is its channel index.
     */
    private val cards = ArrayList<View>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingRoot = DataBindingUtil.inflate(R.layout.activity_player, layoutInflater, null)
        setContentView(bindingRoot.root)
        val root = bindingRoot.root as ViewGroup
        controls = DataBindingUtil.inflate(R.layout.player_controls, layoutInflater, root)
        // Added as the root's last child, so the controls draw over the player view.
        root.addView(controls.root)
        prefs = PreferenceStore(17).preferences as SharedPreferences

        @Suppress("DEPRECATION")
        val data = intent.getParcelableExtra<PlayData>("PLAYER_PARCELABLE")
        playlist = MainActivity.currentPlaylist
        // catId indexes the playlist's categories and chId the category's channels; if either is
        // missing, the activity finishes below.
        val category = data?.let { playlist?.categories?.getOrNull(it.catId) }
        categoryName = category?.name ?: ""
        channels = category?.channels ?: emptyList()
        // The early return leaves player null, so the lifecycle methods below have nothing to play
        // or pause.
        if (data == null || data.chId !in channels.indices) {
            Toast.makeText(this, "Kanal tidak ditemukan", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val detector = GestureDetector(this, PlayerGestureListener(PlayerBinding(this)))
        bindingRoot.playerView.useController = false
        // With the built-in controller off, touches on the picture go only to the gesture
        // detector.
        bindingRoot.playerView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        bindingRoot.textLabel3.visibility = View.INVISIBLE
        bindingRoot.textLabel4.visibility = View.INVISIBLE
        setupControls()
        applyWatermark()
        buildCards()
        playChannel(data.chId)
    }

    private fun setupControls() {
        controls.controlButton1.setOnClickListener { togglePlay() }
        controls.controlButton2.setOnClickListener { previousChannel() }
        controls.controlButton3.setOnClickListener { nextChannel() }
        controls.controlButton4.setOnClickListener { showTrackSelection() }
        controls.controlButton5.setOnClickListener {
            val wrapper = controls.volumeWrapper
            wrapper.visibility = if (wrapper.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // Toggling the slider counts as activity and keeps the controls up for another full
            // delay.
            refreshUi(true)
        }
        controls.volumeWrapper.visibility = View.GONE
        controls.volumeSeekBar.max = 100
        controls.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags set the volume, so progress 40 becomes 0.4f; playChannel's
                // programmatic progress does not feed back. Every change restarts the hide timer.
                if (fromUser) player?.volume = progress / 100f
                refreshUi(true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The panel's watermark (ROOT_WATERMARK_*) over the picture. */
    private fun applyWatermark() {
        // findViewById returns null when the layout lacks the view, and ?.apply then skips it.
        val text = bindingRoot.root.findViewById<TextView>(R.id.watermark_text)
        val image = bindingRoot.root.findViewById<ImageView>(R.id.watermark_image)
        val enabled = prefs.getBoolean("ROOT_WATERMARK_ENABLED", false)
        val opacity = prefs.getFloat("ROOT_WATERMARK_OPACITY", 1f)
        val label = prefs.getString("ROOT_WATERMARK_TEXT", "") ?: ""
        val imageUrl = prefs.getString("ROOT_WATERMARK_IMAGE_URL", "") ?: ""
        text?.apply {
            this.text = label
            alpha = opacity
            // The text shows only when enabled and non-blank; the text and the image share one
            // opacity.
            visibility = if (enabled && label.isNotBlank()) View.VISIBLE else View.GONE
        }
        image?.apply {
            alpha = opacity
            visibility = if (enabled && imageUrl.isNotBlank()) View.VISIBLE else View.GONE
            // The image is fetched only when it will be visible.
            if (visibility == View.VISIBLE) ImageLoader.displayImage(this, imageUrl, 0, 0)
        }
    }

    /** One card per channel of the category in the scrolling strip; the playing one is selected. */
    private fun buildCards() {
        // Old cards are removed first so a rebuild never duplicates them.
        bindingRoot.rowPanel3.removeAllViews()
        cards.clear()
        channels.forEachIndexed { index, ch ->
            val card = TextView(this).apply {
                text = "${index + 1}. ${ch.name ?: ""}"
                isFocusable = true
                isClickable = true
                setPadding(24, 12, 24, 12)
                setOnClickListener { playChannel(index) }
            }
            bindingRoot.rowPanel3.addView(card)
            cards.add(card)
        }
    }

    private fun playChannel(index: Int) {
        if (channels.isEmpty()) return
        // mod keeps the index in range both ways: with 5 channels, 5 becomes 0 and -1 becomes 4.
        channelIndex = index.mod(channels.size)
        val ch = channels[channelIndex]
        // Read by the main screen's OPEN_LAST_WATCHED.
        prefs.edit().putString("LAST_WATCHED", ch.streamUrl).apply()
        // The old player is released before the new one is built. The DRM fields are cleared so a
        // clear channel doesn't keep the previous channel's scheme.
        releasePlayer()
        drmUuid = null
        drmCallback = null
        val exo = createPlayer(this, ch, playlist?.drmLicenses, prefs.getBoolean("OPTIMIZE_PREBUFFER", false)) { uuid, callback ->
            drmUuid = uuid
            drmCallback = callback
        }
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) = updatePlayPause()

            override fun onPlayerError(error: PlaybackException) {
                Toast.makeText(this@PlayerActivity, "Gagal memutar ${ch.name ?: ""}: ${error.errorCodeName}", Toast.LENGTH_SHORT).show()
            }
        })
        player = exo
        bindingRoot.playerView.player = exo
        // The seek bar mirrors the new player's volume, so 1f shows as 100.
        controls.volumeSeekBar.progress = (exo.volume * 100).toInt()
        exo.prepare()
        exo.play()
        showInfo(ch)
        refreshUi(true)
    }

    /** Name, category, number, logo and programme of the playing channel. */
    private fun showInfo(ch: Channel) {
        // Whitespace is collapsed and the title split once on "|". "News  TV | Live" gives the
        // name "News TV" and the fallback programme line "Live"; a blank part before "|" makes the
        // whole title the name.
        val title = (ch.name ?: "").replace(Regex("\\s+"), " ").trim()
        val parts = title.split("|", limit = 2).map { it.trim() }
        val name = parts[0].ifBlank { title }
        bindingRoot.scrollTitle1.text = name
        bindingRoot.scrollTitle2.text = categoryName
        bindingRoot.labelText.text = "${channelIndex + 1}/${channels.size}"
        ImageLoader.displayImage(bindingRoot.logoImage, ch.logoUrl, R.drawable.img_channel_placeholder, R.drawable.img_channel_placeholder)
        // The same key the main screen caches now/next under, so a programme it fetched shows here.
        val key = (ch.tvgId?.trim()?.takeIf { it.isNotBlank() } ?: name).lowercase(Locale.US)
        val epg = ChannelAdapter.epgCache[key]?.second
        val now = epg?.now
        // EPG data is used only when its entry is marked found and has a titled current programme.
        // Otherwise the part after "|" shows, and the next-programme line is cleared.
        if (epg != null && epg.found && now != null && now.title.isNotBlank()) {
            bindingRoot.scrollTitle3.text = if (now.startLabel.isNotBlank()) "${now.startLabel} - ${now.stopLabel}  ${now.title}" else now.title
            bindingRoot.textLabel2.text = epg.next?.title?.takeIf { it.isNotBlank() }?.let { "Berikutnya: $it" }.orEmpty()
        } else {
            bindingRoot.scrollTitle3.text = parts.getOrNull(1) ?: ""
            bindingRoot.textLabel2.text = ""
        }
        cards.forEachIndexed { index, card -> card.isSelected = index == channelIndex }
        // The selected card, null when none, is wrapped in a Ref and handed to a TaggedRunnable.
        // It is posted on the main handler, so it runs after this method returns.
        val selected = Ref.ObjectRef<View?>()
        selected.element = cards.getOrNull(channelIndex)
        handler.post(TaggedRunnable(10, selected, this))
    }

    private fun nextChannel() = playChannel(channelIndex + step())

    private fun previousChannel() = playChannel(channelIndex - step())

    /**
     * REVERSE_NAVIGATION flips direction, so nextChannel then moves to channelIndex - 1.
     */
    private fun step() = if (prefs.getBoolean("REVERSE_NAVIGATION", false)) -1 else 1

    private fun togglePlay() {
        val exo = player ?: return
        if (exo.isPlaying) exo.pause() else exo.play()
        refreshUi(true)
    }

    private fun updatePlayPause() {
        controls.controlButton1.setImageResource(
            if (player?.isPlaying == true) androidx.media3.ui.R.drawable.exo_icon_pause else androidx.media3.ui.R.drawable.exo_icon_play
        )
    }

    /** Shows the info overlay and controls for a few seconds, or hides them at once. */
    fun refreshUi(show: Boolean) {
        // Removing first makes each show restart the full HIDE_DELAY_MS.
        handler.removeCallbacks(hideUi)
        val visibility = if (show) View.VISIBLE else View.GONE
        controls.root.visibility = visibility
        bindingRoot.rowPanel1.visibility = visibility
        bindingRoot.rowPanel2.visibility = visibility
        if (show) {
            updatePlayPause()
            handler.postDelayed(hideUi, HIDE_DELAY_MS)
        } else {
            // Hiding also collapses the volume slider, so it starts closed the next time the
            // controls show.
            controls.volumeWrapper.visibility = View.GONE
        }
    }

    private fun showTrackSelection() {
        val exo = player ?: return
        if (exo.currentTracks.groups.isEmpty()) {
            Toast.makeText(this, "Tidak ada trek", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = TrackSelectionDialog()
        // The activity is the callback, so onParametersSelected applies whatever the dialog
        // returns.
        dialog.setup(this, exo.currentTracks, exo.trackSelectionParameters, this)
        dialog.show(supportFragmentManager, null)
    }

    override fun onParametersSelected(parameters: TrackSelectionParameters) {
        player?.trackSelectionParameters = parameters
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the controls show, D-pad up, down and centre go to default handling for focus
        // moves. While hidden, up and down zap and centre or enter shows the controls. Channel
        // keys and play/pause act either way.
        val controlsShown = controls.root.visibility == View.VISIBLE
        when (keyCode) {
            KeyEvent.KEYCODE_CHANNEL_UP -> nextChannel()
            KeyEvent.KEYCODE_CHANNEL_DOWN -> previousChannel()
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> togglePlay()
            KeyEvent.KEYCODE_DPAD_UP -> if (controlsShown) return super.onKeyDown(keyCode, event) else nextChannel()
            KeyEvent.KEYCODE_DPAD_DOWN -> if (controlsShown) return super.onKeyDown(keyCode, event) else previousChannel()
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER ->
                if (controlsShown) return super.onKeyDown(keyCode, event) else refreshUi(true)
            else -> return super.onKeyDown(keyCode, event)
        }
        // Every key handled in the when is consumed here.
        return true
    }

    override fun onStart() {
        super.onStart()
        player?.play()
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        // Drops hideUi and any posted TaggedRunnable before the views go away.
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
        super.onDestroy()
    }

    private fun releasePlayer() {
        // The isInitialized check lets this run even when onCreate never set the binding.
        if (::bindingRoot.isInitialized) bindingRoot.playerView.player = null
        player?.release()
        player = null
    }

    companion object {
        private const val HIDE_DELAY_MS = 5000L

        /**
         * A player for [channel]: media3's own HTTP stack with the channel's user agent and referer,
         * its DRM licence looked up in [licences] by drmId, and the OPTIMIZE_PREBUFFER buffer sizes.
         * [onDrm] is told the scheme and licence callback when the channel has DRM.
         */
        fun createPlayer(
            context: Context,
            channel: Channel,
            licences: List<DrmLicense>?,
            optimizePrebuffer: Boolean,
            onDrm: ((UUID, MediaDrmCallback) -> Unit)? = null
        ): ExoPlayer {
            // Cross-protocol redirects let a stream move between http and https.
            val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
            channel.userAgent?.takeIf { it.isNotBlank() }?.let { http.setUserAgent(it) }
            // Both headers are set only when non-blank. The referer is a default property on every
            // request from this factory, including licence requests made through it.
            channel.referer?.takeIf { it.isNotBlank() }?.let { http.setDefaultRequestProperties(mapOf("Referer" to it)) }
            // DefaultDataSource sends network URIs through http and handles local ones, such as
            // files, itself.
            val sources = DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http))
            val item = MediaItem.Builder().setUri(channel.streamUrl ?: "")
            // The first licence whose id matches is used; a channel with no drmId or no match
            // plays without DRM.
            val licence = channel.drmId?.takeIf { it.isNotBlank() }?.let { id -> licences?.firstOrNull { it.id == id } }
            val uuid = licence?.let { PathUtils.drmSchemeToUuid(it.type ?: "") }
            // A null UUID (unknown type) or UUID_NIL skips DRM setup entirely.
            if (licence != null && uuid != null && uuid != C.UUID_NIL) {
                val callback = drmCallback(licence, uuid, http)
                sources.setDrmSessionManagerProvider(DrmSessionProvider(uuid, callback, 0))
                item.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(uuid).build())
                onDrm?.invoke(uuid, callback)
            }
            // Prebuffering more before starting and after a stall trades a slower start for fewer stalls.
            val loadControl = if (optimizePrebuffer) {
                // The arguments are the minimum buffer, maximum buffer, buffer needed to start,
                // and buffer needed to resume after a rebuffer, in ms. Playback starts with 2.5 s
                // and loading continues until 30 to 60 s are held.
                DefaultLoadControl.Builder().setBufferDurationsMs(30000, 60000, 2500, 5000).build()
            } else {
                DefaultLoadControl()
            }
            // The source factory carries the headers and DRM; the caller still has to prepare and
            // play the player.
            val exo = ExoPlayer.Builder(context).setMediaSourceFactory(sources).setLoadControl(loadControl).build()
            exo.setMediaItem(item.build())
            return exo
        }

        /**
         * ClearKey keys given as hex "kid:key" pairs (comma-separated) become a local JSON licence;
         * a licence URL (any scheme) is fetched over HTTP.
         */
        private fun drmCallback(licence: DrmLicense, uuid: UUID, http: DataSource.Factory): MediaDrmCallback {
            val key = licence.key?.trim() ?: ""
            // Every non-ClearKey scheme, and ClearKey given as a URL, treats the key as the
            // licence URL, fetched through http with the same user agent and referer.
            if (uuid != C.CLEARKEY_UUID || key.startsWith("http", true)) return HttpMediaDrmCallback(key, http)
            // A value starting with "{" is taken as a ready-made JSON licence.
            if (key.startsWith("{")) return LocalMediaDrmCallback(key.toByteArray())
            val keys = JSONArray()
            // Pairs that don't split into exactly two parts are dropped, so an empty key yields a
            // licence with no keys.
            key.split(',').map { it.trim().split(':') }.filter { it.size == 2 }.forEach { (kid, k) ->
                keys.put(JSONObject().put("kty", "oct").put("kid", base64Url(kid)).put("k", base64Url(k)))
            }
            // This is the ClearKey JSON licence of W3C EME, with each key as a JWK of kty "oct".
            return LocalMediaDrmCallback(JSONObject().put("keys", keys).put("type", "temporary").toString().toByteArray())
        }

        private fun base64Url(hex: String): String =
            Base64.encodeToString(PathUtils.hexToBytes(hex.trim()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
