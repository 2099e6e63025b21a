/*
 * Runs up to four channels of the shared multi-screen list at once in a grid, with one ExoPlayer
 * per slot built by PlayerActivity.createPlayer. After every change, bindSlots matches the slot
 * views and players to the list. A slot reuses its player only while it holds the very same
 * Channel object. putChannel and removeChannel edit the list through MultiScreenRepository, save
 * it and broadcast to the main screen before rebinding. selectSlot decides which player has sound,
 * and the lifecycle callbacks play, pause and finally release every slot.
 */
package net.obtefen.tv

import androidx.databinding.DataBindingUtil
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.exoplayer.ExoPlayer
import app.callbacks.MultiViewClickListener
import app.layout.PlayerGridBinding
import app.playlist.storage.MultiScreenRepository
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.MultiScreen
import net.obtefen.tv.model.Playlist
import preferences.PreferenceStore

/**
 * Four players side by side for the multi-screen list; slot i shows channels[i], later slots are
 * empty until a channel is added. Only the selected slot is heard.
 */
class MultiViewActivity : AppCompatActivity() {

    lateinit var binding: PlayerGridBinding
    private lateinit var prefs: SharedPreferences
    /**
     * Taken from Playlist.multi_screen, or created and stored there when null, so this screen
     * edits the same object other code reads; channels reads that object's list live on every
     * access.
     */
    private val multiScreen: MultiScreen = Playlist.multi_screen ?: MultiScreen().also { Playlist.multi_screen = it }
    val channels: ArrayList<Channel> get() = multiScreen.channels
    val players = arrayOfNulls<ExoPlayer>(SLOTS)
    /**
     * The channel each slot's player was built for, compared by identity (!==), so an equal but
     * distinct Channel object still gets a new player.
     */
    private val slotChannels = arrayOfNulls<Channel>(SLOTS)
    var selectedSlot: Int = 0

    /**
     * Each getter builds a fresh array from binding, so these work only after onCreate has
     * inflated it; index i is slot i in all five.
     */
    private val frames get() = arrayOf(binding.playerFrame1, binding.playerFrame2, binding.playerFrame3, binding.playerFrame4)
    private val playerViews get() = arrayOf(binding.playerView1, binding.playerView2, binding.playerView3, binding.playerView4)
    private val titles get() = arrayOf(binding.titleText1, binding.titleText2, binding.titleText3, binding.titleText4)
    private val panels get() = arrayOf(binding.channelPanel1, binding.channelPanel2, binding.channelPanel3, binding.channelPanel4)
    private val buttons get() = arrayOf(binding.controlButton1, binding.controlButton2, binding.controlButton3, binding.controlButton4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(R.layout.activity_multi_view, layoutInflater, null)
        setContentView(binding.root)
        prefs = PreferenceStore(17).preferences as SharedPreferences
        for (i in 0 until SLOTS) {
            playerViews[i].useController = false
            frames[i].setOnClickListener(MultiViewClickListener(i, this))
            panels[i].setOnClickListener(MultiViewClickListener(this, i, 1))
            buttons[i].setOnClickListener(MultiViewClickListener(this, i, 2))
        }
        // bindSlots runs first so the players it creates already exist when selectSlot sets their
        // volumes.
        bindSlots()
        selectSlot(0)
        frames[0].requestFocus()
    }

    /** Titles, remove buttons and players follow the list; a slot keeps its player while its channel stays. */
    private fun bindSlots() {
        for (i in 0 until SLOTS) {
            val ch = channels.getOrNull(i)
            titles[i].text = ch?.name ?: getString(R.string.multi_view_add_channel)
            buttons[i].visibility = if (ch != null) View.VISIBLE else View.INVISIBLE
            // An empty slot loses its player, and a filled one is rebuilt only when it holds a
            // different object. For example, after slot 0 of three is removed, slots 0 and 1
            // rebuild for the shifted channels and slot 2 is released.
            if (ch == null) releaseSlot(i) else if (slotChannels[i] !== ch) openPlayer(i)
        }
    }

    fun selectSlot(position: Int) {
        selectedSlot = position
        for (i in 0 until SLOTS) {
            frames[i].isSelected = i == position
            // Slots without a player are skipped by the safe call.
            players[i]?.volume = if (i == position) 1f else 0f
        }
    }

    /** Plays the slot's channel, building its player when the slot has none for it or after an error. */
    fun openPlayer(position: Int) {
        val ch = channels.getOrNull(position) ?: return
        // The list may hold more channels than SLOTS; those have no slot and get no player.
        if (position >= SLOTS) return
        if (players[position] == null || slotChannels[position] !== ch) {
            releaseSlot(position)
            val exo = PlayerActivity.createPlayer(
                this, ch, MainActivity.currentPlaylist?.drmLicenses, prefs.getBoolean("OPTIMIZE_PREBUFFER", false)
            )
            exo.volume = if (position == selectedSlot) 1f else 0f
            players[position] = exo
            slotChannels[position] = ch
            playerViews[position].player = exo
            exo.prepare()
        } else if (players[position]?.playerError != null) {
            players[position]?.prepare()
        }
        players[position]?.play()
    }

    /** A list of every channel of the main screen's menus; the pick fills (or replaces) the slot. */
    fun showAddChannelDialog(position: Int) {
        val choices = MainActivity.menus.flatMap { it.playlist?.categories.orEmpty() }.flatMap { it.channels.orEmpty() }
        if (choices.isEmpty()) {
            Toast.makeText(this, "Tidak ada kanal", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.multi_view_add_channel)
            .setItems(choices.map { it.name ?: "" }.toTypedArray()) { _, which -> putChannel(position, choices[which]) }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun putChannel(position: Int, channel: Channel) {
        // Matched as MultiScreenRepository matches: a copy in another slot would go with it on removal.
        val taken = channels.withIndex().any { (i, ch) -> i != position && ch.name == channel.name && ch.streamUrl == channel.streamUrl && ch.drmId == channel.drmId }
        // There are three outcomes. An existing slot is overwritten, a duplicate held elsewhere is
        // refused, and an empty slot appends through addChannel, which may refuse as well.
        if (position < channels.size && !taken) {
            channels[position] = channel
        } else if (taken || !MultiScreenRepository.addChannel(multiScreen, channel)) {
            Toast.makeText(this, "${channel.name} sudah ada di Multi Screen", Toast.LENGTH_SHORT).show()
            return
        }
        MultiScreenRepository.saveMultiScreen(multiScreen)
        notifyMainScreen("REFRESH_MULTISCREEN")
        bindSlots()
        // Appends land at the list's end, not at position. With one channel, picking slot 3 puts
        // the new one at index 1, and min(3, 1) selects it.
        selectSlot(minOf(position, channels.size - 1))
    }

    fun removeChannel(position: Int) {
        val ch = channels.getOrNull(position) ?: return
        MultiScreenRepository.removeChannel(multiScreen, ch)
        MultiScreenRepository.saveMultiScreen(multiScreen)
        notifyMainScreen("REMOVE_MULTISCREEN")
        bindSlots()
        // Keeps the selection in range after the list shrinks; an empty list falls back to slot 0.
        selectSlot(minOf(selectedSlot, maxOf(channels.size - 1, 0)))
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for
     * "MAIN_CALLBACK" get the action, carried in the extra of the same name.
     */
    private fun notifyMainScreen(action: String) =
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("MAIN_CALLBACK").putExtra("MAIN_CALLBACK", action))

    private fun releaseSlot(position: Int) {
        // The view is detached before its player is released, and slotChannels is cleared so the
        // next openPlayer builds afresh.
        playerViews[position].player = null
        players[position]?.release()
        players[position] = null
        slotChannels[position] = null
    }

    override fun onStart() {
        super.onStart()
        players.forEach { it?.play() }
    }

    override fun onStop() {
        super.onStop()
        players.forEach { it?.pause() }
    }

    override fun onDestroy() {
        // Every slot is released before the activity is torn down.
        for (i in 0 until SLOTS) releaseSlot(i)
        super.onDestroy()
    }

    companion object {
        private const val SLOTS = 4
    }
}
