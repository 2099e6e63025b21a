/*
 * Exercises the multi-screen player under Robolectric against a loopback stream server. A
 * two-channel list is saved through MultiScreenRepository before the activity is built, so setup
 * opens with A and B in the first two slots. The test then clicks slot frames, channel panels and
 * control buttons. After each step it checks the four slot titles, the per-slot players and
 * volumes, and the list kept in Playlist.multi_screen.
 */
package net.obtefen.tv

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.playlist.storage.MultiScreenRepository
import net.obtefen.tv.LoopbackStreams.Companion.waitUntil
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.MultiScreen
import net.obtefen.tv.model.Playlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MultiViewActivityTest {

    @Test
    fun slotsPlayTheMultiScreenListAddFromChannelListAndRemove() {
        val streams = LoopbackStreams()
        val channels = listOf(streams.channel("A", "/a.wav"), streams.channel("B", "/b.wav"), streams.channel("C", "/c.wav"))
        // The menus are set before the activity exists because the add dialog on an empty slot
        // lists the channels of these menus.
        MainActivity.menus = listOf(MenuPlaylist().apply {
            playlist = Playlist().apply { categories.add(Category().also { it.name = "Umum"; it.channels = ArrayList(channels) }) }
        })
        val list = MultiScreen()
        MultiScreenRepository.addChannel(list, channels[0])
        MultiScreenRepository.addChannel(list, channels[1])
        // Saved before buildActivity; the first assertion expects setup to have filled the slots
        // from this list.
        MultiScreenRepository.saveMultiScreen(list)
        val controller = Robolectric.buildActivity(
            MultiViewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MultiViewActivity::class.java)
        ).setup()
        try {
            val activity = controller.get()
            val b = activity.binding
            // Slot titles in frame order; an empty slot reads "Tambah Kanal".
            fun titles() = listOf(b.titleText1, b.titleText2, b.titleText3, b.titleText4).map { it.text.toString() }
            // Fails with a null-pointer error on a slot without a player, so it is only used on
            // filled slots.
            fun uri(slot: Int) = activity.players[slot]!!.currentMediaItem!!.localConfiguration!!.uri.toString()

            assertEquals(listOf("A", "B", "Tambah Kanal", "Tambah Kanal"), titles())
            // The players fetch on their own threads, so the test polls the server's recorded
            // paths instead of checking at once.
            waitUntil("both slots request") { streams.requests.map { it.first }.containsAll(listOf("/a.wav", "/b.wav")) }
            assertNull(activity.players[2])

            // A filled slot is selected and heard alone.
            b.playerFrame2.performClick()
            // selectedSlot is zero-based, so frame 2 gives 1.
            assertEquals(1, activity.selectedSlot)
            // The selected slot plays at full volume while the other filled slot is muted.
            assertEquals(1f to 0f, activity.players[1]!!.volume to activity.players[0]!!.volume)

            // An empty slot offers every channel of the main screen's menus; the pick plays there and is kept.
            b.playerFrame3.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
            assertEquals(listOf("A", "B", "C", "Tambah Kanal"), titles())
            assertEquals(streams.url("/c.wav"), uri(2))
            assertEquals(listOf("A", "B", "C"), Playlist.multi_screen!!.channels.map { it.name })

            // Replacing a slot's channel with one another slot holds is refused, as adding it is.
            b.channelPanel2.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            assertEquals("A sudah ada di Multi Screen", ShadowToast.getTextOfLatestToast())
            assertEquals(listOf("A", "B", "C", "Tambah Kanal"), titles())

            // Remove empties the slot again.
            b.controlButton3.performClick()
            assertEquals(listOf("A", "B", "Tambah Kanal", "Tambah Kanal"), titles())
            assertNull(activity.players[2])
            assertEquals(listOf("A", "B"), Playlist.multi_screen!!.channels.map { it.name })
        } finally {
            // Tears down the activity and then the server, even when an assertion fails, so no
            // player thread or port outlives the test.
            controller.pause().stop().destroy()
            streams.stop()
        }
    }
}
