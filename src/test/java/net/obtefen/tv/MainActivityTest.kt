/*
 * Drives MainActivity under Robolectric at a landscape TV size. Each screen starts as an activated
 * device with stored sources, and the test then hands parsed playlists straight to a
 * PlaylistMergeListener, as if the sources had loaded. Merges and grid updates land later, so
 * every check waits on the main looper through waitFor. State is read through the binding,
 * menuPlaylists and MainActivity.currentPlaylist, which is held on the class and outlives each
 * screen. The tests cover menu ranking and merging, D-pad focus, favourites, the multi-screen
 * list, licences, the last-watched start and search.
 */
package net.obtefen.tv

import android.content.SharedPreferences
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callbacks.PlaylistMergeListener
import app.epg.ChannelAdapter
import app.epg.SearchResultAdapter
import app.ui.ChannelSearchFragment
import com.google.gson.Gson
import java.time.Duration
import net.obtefen.tv.extra.PlaylistParser
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.PreferenceStore

/** Starts behind the activation: a stored code and sources; playlists reach the menu build's listener. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class MainActivityTest {
    // PlaylistParser's directives are hidden-string tokens; the stand-in decoder returns them unchanged.
    private val entry = "ScKit-4f00e3d771076f4e0f4231bc42867b64"
    private val group = "ScKit-9f675876ccb406440adac8b3aa3baeb2"
    private val quote = "ScKit-dc6e6b933e6049a0d929e3a522ef8a3f"
    private val url = "ScKit-3d458fc6ecb9fd253fc37954758bd258"

    /**
     * Holds every started controller, so tearDown also reaches screens that a test did not close
     * itself.
     */
    private val controllers = ArrayList<ActivityController<MainActivity>>()

    // A screen left running would still hear the main-screen broadcasts of the next test.
    @After
    fun tearDown() = controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * Alternates 50 ms of main-looper time with 10 ms of real sleep, so work posted from other
     * threads can arrive. Because check runs on rounds++, rounds 0 to 299 pass and the 301st unmet
     * check throws.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        var rounds = 0
        while (!done()) {
            check(rounds++ < 300) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // A further 200 ms lets the layout and focus work that follows the awaited change settle
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /**
     * Every source is active and has an id-based path; a null sortn leaves its rank to the name,
     * as in the first test.
     */
    private fun source(id: String, name: String, sortn: Int?) =
        Source().also { it.id = id; it.name = name; it.path = "http://127.0.0.1:9/$id.m3u"; it.active = true; it.sortn = sortn }

    /**
     * Writes one entry line and one URL line per channel under group g, then runs the real parser
     * over the text; each stream path uses the name's hashCode, so different names get different
     * paths.
     */
    private fun parsed(vararg groups: Pair<String, List<String>>): Playlist = PlaylistParser().parsePlaylist(
        groups.joinToString("\n") { (g, names) ->
            names.joinToString("\n") { "$entry -1 $group$quote$g\",$it\n$url://127.0.0.1:9/${it.hashCode()}.m3u8" }
        }
    )

    /**
     * Null when no dialog has been shown or the last one is not an AlertDialog, so waits can poll
     * this before any dialog exists.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** The real menu build stops in the interceptor, delivers nothing and shows the empty-playlist dialog. */
    private fun start(vararg sources: Source, sorted: Boolean = false): ActivityController<MainActivity> {
        // The lists as the splash loads them from this device's files.
        app.playlist.storage.PlaylistTools.loadSavedLists(RuntimeEnvironment.getApplication())
        (PreferenceStore(17).editor as SharedPreferences.Editor)
            .putString("CODE_ACTIVATION", "KODE01").putString("SOURCES_PLAYLIST", Gson().toJson(sources.toList()))
            .putBoolean("SORT_CATEGORY", sorted).putBoolean("SORT_CHANNEL", sorted).commit()
        // setup() runs the screen through create, start and resume; the controller is recorded at
        // once, so tearDown can destroy it even if a later step fails.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }
        // The dialog appears only once the start-up menu build is over, so waiting for it finishes
        // that build before any playlist is handed in.
        waitFor("empty-playlist dialog") { latestAlert()?.isShowing == true }
        val dialog = latestAlert()!!
        assertEquals(controller.get().getString(R.string.msg_playlist_empty), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.dismiss()
        return controller
    }

    /**
     * Feeds the pairs to a new listener in the given order, and onFinished triggers the merge; the
     * wait ends once the grid has laid out at least one child.
     */
    private fun hand(a: MainActivity, vararg loaded: Pair<Source, Playlist>) {
        val listener = PlaylistMergeListener(HashMap(), a)
        loaded.forEach { listener.onPlaylistLoaded(it.first, it.second) }
        listener.onFinished()
        waitFor("channel grid") { a.binding.channelRecyclerView.childCount > 0 }
    }

    /**
     * Reads the adapter's channel list rather than the laid-out views, so it also includes
     * channels that are off screen.
     */
    private fun grid(a: MainActivity) = (a.binding.channelRecyclerView.adapter as ChannelAdapter).channels!!.map { it.name }
    /**
     * These are the categories of the playlist the screen currently shows, read from the
     * class-level field.
     */
    private fun rows() = MainActivity.currentPlaylist!!.categories.map { it.name }
    /**
     * findViewHolderForAdapterPosition gives null for a position that is not bound, and the !!
     * then fails the test, so the row must be laid out.
     */
    private fun gridItem(a: MainActivity, i: Int) = a.binding.channelRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.channel_name)
    private fun categoryItem(a: MainActivity, i: Int) = a.binding.categoryRecyclerView.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.root_layout)
    /**
     * Titles of the cards as they are laid out, unlike grid, which reads the adapter's list.
     */
    private fun cards(a: MainActivity) = a.binding.channelRecyclerView.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } }
    private fun focused(a: MainActivity): View? = a.window.decorView.findFocus()

    /**
     * Sends a full key press, down then up, then runs the main looper for 200 ms so focus moves
     * and posted grid changes finish.
     */
    private fun press(a: MainActivity, code: Int) {
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /**
     * Waits both for the new list and for a laid-out child, because a matching adapter list alone
     * does not mean there are rows to focus.
     */
    private fun switchMenu(a: MainActivity, code: Int, expected: List<String>) {
        press(a, code)
        waitFor("grid $expected") { a.binding.channelRecyclerView.adapter is ChannelAdapter && grid(a) == expected && a.binding.channelRecyclerView.childCount > 0 }
    }

    /** The channel menu (MENU on a focused grid row) and one of its items. */
    private fun channelMenu(a: MainActivity, row: Int, item: Int) {
        // The menu key acts on the focused grid row, so focus must move there first.
        gridItem(a, row).requestFocus()
        press(a, KeyEvent.KEYCODE_MENU)
        // Picks the item by position; in these tests position 0 toggles a favourite and position 1
        // toggles the multi-screen list.
        latestAlert()!!.listView.performItemClick(null, item, item.toLong())
        // 300 ms lets the dialog close and the toggled row be rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun browseMenusInPriorityOrderCategoriesSwapAndSortingApplies() {
        // The sources are declared out of rank order, and two of them have no sortn, so the
        // assertion below checks the ranking rather than the insertion order.
        val sports2 = source("s2", "Sports 2", 5)
        val movies = source("m", "Movies", 1)
        val sports1 = source("s1", "Sports 1", 3)
        val sd = source("sd", "SD TV", null)
        val hd = source("hd", "HD TV", null)
        // sorted sets both SORT_CATEGORY and SORT_CHANNEL before the screen starts.
        val a = start(sports2, movies, sports1, sd, hd, sorted = true).get()
        // Sports 1 and Sports 2 end up as one menu named Sports, ranked by min(3, 5) = 3 after
        // Movies at 1, while HD TV and SD TV stay separate menus even though both carry a Lokal
        // category.
        hand(
            a,
            sports2 to parsed("News" to listOf("B1", "A1"), "Kids" to listOf("K1")),
            sports1 to parsed("news " to listOf("C1")),
            movies to parsed("Film" to listOf("F2", "F1")),
            sd to parsed("Lokal" to listOf("L1")),
            hd to parsed("Lokal" to listOf("H1")),
        )
        // An explicit sortn ranks first (the smallest of a key's sources), then the quality word of the key.
        assertEquals(listOf("Movies", "Sports", "HD TV", "SD TV"), a.menuPlaylists.map { it.name })
        // Movies is the first menu and opens selected; channel sorting turns its F2, F1 into F1,
        // F2.
        assertEquals(listOf("F1", "F2"), grid(a))

        // moveSelection(1) goes to the next menu, Sports, whose first category after sorting is
        // Kids, showing K1.
        a.moveSelection(1)
        waitFor("Sports grid") { grid(a) == listOf("K1") }
        // Both "news" categories became one; SORT_CATEGORY and SORT_CHANNEL ordered them by name.
        assertEquals(listOf("Kids", "news"), rows())
        // Row 1 is the merged news category, where B1 and A1 from Sports 2 and C1 from Sports 1
        // come out sorted by name.
        categoryItem(a, 1).performClick()
        waitFor("news grid") { grid(a).size == 3 }
        assertEquals(listOf("A1", "B1", "C1"), grid(a))
    }

    @Test
    fun dpadMovesBetweenMenuCategoriesGridAndHeaderWhichShowsTheFocusedChannel() {
        val sports = source("s", "Sports", 1)
        val movies = source("m", "Movies", 2)
        // Nothing is sorted here, so channels keep their playlist order, and Sports, ranked 1,
        // opens first.
        val a = start(sports, movies).get()
        // The first name contains a pipe, which the header shows with wider spacing in the title
        // asserted below.
        val news = listOf("Rajawali | Kabar Pagi", "N2", "N3", "N4", "N5", "N6")
        hand(a, sports to parsed("News" to news, "Kids" to listOf("K1")), movies to parsed("Film" to listOf("F1")))

        // With focus on the menu spinner, left and right switch menus and change selectedMenu and
        // the grid.
        a.binding.menuSpinner.requestFocus()
        switchMenu(a, KeyEvent.KEYCODE_DPAD_RIGHT, listOf("F1"))
        assertEquals(1, a.selectedMenu)
        switchMenu(a, KeyEvent.KEYCODE_DPAD_LEFT, news)
        assertEquals(0, a.selectedMenu)

        // Down from the spinner lands on the first category row, and right from there enters the
        // grid.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN)
        assertSame(categoryItem(a, 0), focused(a))
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertSame(gridItem(a, 0), focused(a))
        // The focused channel's name and programme, and a half-hour ON AIR window from now.
        val title = "Rajawali  |  Kabar Pagi"
        assertEquals(title, a.binding.titleText.text.toString())
        val status = a.binding.statusText.text.toString()
        // Extracts both HH:MM times. The difference is taken modulo 1440 minutes, so a window
        // across midnight still measures 30: for 23:45 to 00:15, (15 - 1425 + 1440) % 1440 = 30.
        val window = Regex("ON AIR \u2022 (\\d\\d):(\\d\\d) - (\\d\\d):(\\d\\d)").matchEntire(status)!!.groupValues.drop(1).map { it.toInt() }
        assertEquals(30, ((window[2] * 60 + window[3]) - (window[0] * 60 + window[1]) + 1440) % 1440)
        // The EPG request (400 ms later) stops in the interceptor: the not-found answer leaves that header.
        waitFor("EPG answer") { ChannelAdapter.epgCache["rajawali"] != null }
        assertFalse(ChannelAdapter.epgCache["rajawali"]!!.second.found)
        // With no programme found, title and status are unchanged and the subtitle shows the part
        // of the name after the pipe.
        assertEquals(listOf(title, status, "Kabar Pagi"), listOf(a.binding.titleText, a.binding.statusText, a.binding.subtitleText).map { it.text.toString() })
        // Right moves to grid item 1; the first left returns to item 0 and the second leaves the
        // grid for the category row.
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertSame(gridItem(a, 1), focused(a))
        press(a, KeyEvent.KEYCODE_DPAD_LEFT)
        press(a, KeyEvent.KEYCODE_DPAD_LEFT)
        assertSame(categoryItem(a, 0), focused(a))
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        // Up from the grid moves focus into the header; the check walks the focused view's parents
        // because focus lands on some view inside headerView.
        press(a, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(focused(a).toString(), generateSequence(focused(a)) { it.parent as? View }.any { it === a.binding.headerView })
    }

    @Test
    fun favouritesComeFirstGoWithTheLastAndSurviveARestart() {
        val s = source("a", "Umum", 1)
        val controller = start(s)
        var a = controller.get()
        hand(a, s to parsed("Berita" to listOf("Satu", "Dua")))

        // Channel-menu item 0 on grid row 0 makes Satu a favourite, and a Favorit row appears on
        // top.
        channelMenu(a, 0, 0)
        waitFor("favourites row") { rows().first() == "Favorit" }
        // The row holds the very list object of Playlist.favorites, not a list built from it.
        assertSame(Playlist.favorites!!.channels, MainActivity.currentPlaylist!!.categories[0].channels)
        assertEquals(listOf("Favorit", "Berita"), rows())
        // The grid switches over to the new favourites row.
        assertEquals(listOf("Satu"), grid(a))

        // The grid now shows the favourites; removing the last one drops the row.
        channelMenu(a, 0, 0)
        waitFor("favourites row gone") { rows() == listOf("Berita") }
        assertEquals(listOf("Satu", "Dua"), grid(a))

        // Dua is favourited from the Berita grid before a full restart, so it must come back from
        // what was saved.
        channelMenu(a, 1, 0)
        waitFor("favourites row") { rows().first() == "Favorit" }
        controller.pause().stop().destroy()
        // start reloads the saved lists through PlaylistTools, which brings back the Favorit row
        // holding only Dua, and the grid opens on it.
        a = start(s).get()
        hand(a, s to parsed("Berita" to listOf("Satu", "Dua")))
        assertEquals(listOf("Favorit", "Berita"), rows())
        assertEquals(listOf("Dua"), grid(a))
    }

    @Test
    fun multiScreenListBesideFavouritesIsAMenuOfItsOwnPlaysInTheMultiViewAndGoesWithTheLast() {
        val s = source("a", "Umum", 1)
        val a = start(s).get()
        hand(a, s to parsed("Hiburan" to listOf("Tiga", "Empat")))
        // Favouriting Tiga first puts Favorit at row 0, so Hiburan becomes row 1.
        channelMenu(a, 0, 0)
        waitFor("favourites row") { rows() == listOf("Favorit", "Hiburan") }
        categoryItem(a, 1).performClick()
        waitFor("Hiburan grid") { grid(a).size == 2 }
        // Item 1 on Empat adds it to the multi-screen list; that list appears as a second menu
        // while the grid goes back to the favourites.
        channelMenu(a, 1, 1)
        waitFor("multi-screen menu") { a.menuPlaylists.map { it.name } == listOf("Umum", "Multi Screen") }
        waitFor("favourites row again") { rows() == listOf("Favorit", "Hiburan") && grid(a) == listOf("Tiga") }

        // The Multi Screen menu has a single row of the same name, backed by the list of
        // Playlist.multi_screen.
        a.moveSelection(1)
        waitFor("multi-screen row") { rows() == listOf("Multi Screen") && grid(a) == listOf("Empat") }
        assertSame(Playlist.multi_screen!!.channels, MainActivity.currentPlaylist!!.categories[0].channels)
        // Clicking a channel in this menu starts MultiViewActivity rather than the player.
        gridItem(a, 0).performClick()
        assertEquals(MultiViewActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Removing Empat, the only multi-screen channel, drops the menu and returns to the first
        // menu's favourites.
        channelMenu(a, 0, 0)
        waitFor("multi-screen menu gone") { a.menuPlaylists.map { it.name } == listOf("Umum") }
        waitFor("back on the favourites") { rows() == listOf("Favorit", "Hiburan") && grid(a) == listOf("Tiga") }
        channelMenu(a, 0, 0)
        waitFor("favourites row gone") { rows() == listOf("Hiburan") }
    }

    @Test
    fun theMultiViewOffersTheMenusChannelsAndTheMultiScreenMenuFollowsWhatItChanges() {
        val s = source("a", "Umum", 1)
        val a = start(s).get()
        val hiburan = listOf("Satu Hiburan", "Dua Hiburan", "Tiga Hiburan")
        hand(a, s to parsed("Hiburan" to hiburan, "Berita" to listOf("Empat Berita", "Lima Berita")))
        // Grid row 1, Dua Hiburan, goes into the multi-screen list, while the grid keeps showing
        // the Hiburan channels.
        channelMenu(a, 1, 1)
        waitFor("multi-screen menu") { a.menuPlaylists.size == 2 && grid(a) == hiburan }
        categoryItem(a, 1).performClick()
        waitFor("Berita grid") { grid(a).size == 2 }
        // Lima Berita follows, so the multi-screen menu lists the two channels in the order they
        // were added.
        channelMenu(a, 1, 1)
        a.binding.menuSpinner.requestFocus()
        // Right from the spinner opens the Multi Screen menu with those two channels.
        switchMenu(a, KeyEvent.KEYCODE_DPAD_RIGHT, listOf("Dua Hiburan", "Lima Berita"))
        gridItem(a, 0).performClick()
        // The multi view is built from the intent that the click started, so it receives what the
        // main screen sent.
        val multi = Robolectric.buildActivity(MultiViewActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        val b = multi.get().binding

        // Tapping the fourth player frame offers every channel of the menu in one list, the
        // Hiburan ones first and then the Berita ones.
        b.playerFrame4.performClick()
        val offered = latestAlert()!!.listView
        assertEquals(hiburan + listOf("Empat Berita", "Lima Berita"), (0 until offered.count).map { offered.adapter.getItem(it).toString() })
        // After choosing position 2, Tiga Hiburan, and pressing the first control button, the list
        // holds Lima Berita and Tiga Hiburan, and Dua Hiburan is gone.
        offered.performItemClick(null, 2, 2)
        b.controlButton1.performClick()
        assertEquals(listOf("Lima Berita", "Tiga Hiburan"), Playlist.multi_screen!!.channels.map { it.name })
        // The main screen's cards follow the change while the multi view is still open.
        waitFor("cards of the list") { cards(a) == listOf("Lima Berita", "Tiga Hiburan") }
        // Two more presses, then closing the multi view, leave the main screen with no Multi
        // Screen menu.
        b.controlButton1.performClick()
        b.controlButton1.performClick()
        multi.pause().stop().destroy()
        waitFor("multi-screen menu gone") { a.menuPlaylists.map { it.name } == listOf("Umum") }
    }

    @Test
    fun sortedFavouritesAndTheLastWatchedChannelOpensAtStart() {
        val s = source("a", "Umum", 1)
        val first = start(s)
        var a = first.get()
        hand(a, s to parsed("Berita" to listOf("Zeta", "Alfa", "Beta")))
        // Zeta is favourited first; Alfa at row 1 of the Berita grid follows, and clicking Beta at
        // row 2 plays it.
        channelMenu(a, 0, 0)
        waitFor("favourites row") { rows().first() == "Favorit" }
        categoryItem(a, 1).performClick()
        waitFor("Berita grid") { grid(a).size == 3 }
        channelMenu(a, 1, 0)
        // The player is built from the started intent and run through to destroy before the main
        // screen closes.
        gridItem(a, 2).performClick()
        Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(a).nextStartedActivity).setup().pause().stop().destroy()
        first.pause().stop().destroy()

        (PreferenceStore(17).editor as SharedPreferences.Editor).putBoolean("SORT_FAVORITE", true).putBoolean("OPEN_LAST_WATCHED", true).commit()
        // The restart now runs with SORT_FAVORITE and OPEN_LAST_WATCHED turned on.
        a = start(s).get()
        hand(a, s to parsed("Berita" to listOf("Zeta", "Alfa", "Beta")))
        // The favourites, added as Zeta then Alfa, come back sorted as Alfa, Zeta.
        assertEquals(listOf("Alfa", "Zeta"), MainActivity.currentPlaylist!!.categories[0].channels!!.map { it.name })
        // The PlayData in the start intent indexes the current playlist by category and channel,
        // and it points at Beta, the channel played last.
        val play = shadowOf(a).nextStartedActivity.getParcelableExtra("PLAYER_PARCELABLE", PlayData::class.java)!!
        assertEquals("Beta", MainActivity.currentPlaylist!!.categories[play.catId].channels!![play.chId].name)
        // A favourite added beside the row takes its place by name at once.
        categoryItem(a, 1).performClick()
        waitFor("Berita grid") { grid(a).size == 3 }
        // Beta sits at grid row 2; favouriting it puts it between Alfa and Zeta straight away.
        channelMenu(a, 2, 0)
        waitFor("Beta in its place") { Playlist.favorites!!.channels.map { it.name } == listOf("Alfa", "Beta", "Zeta") }
    }

    @Test
    fun aLicenceIsFoundInEveryMenuForItsChannelsAndFavourites() {
        // Two directive lines ahead of the entry give a clearkey licence with a key pair; every
        // channel built by licensed carries them.
        val drm = "ScKit-81fa104dcf1e46417dca090b827f3d7bScKit-55cbdd65cd276ecd6422695a512e9137clearkey\n" +
            "ScKit-81fa104dcf1e46417dca090b827f3d7bScKit-304140d19aed4402b6ebd7d8d61dd3e40123456789abcdef0123456789abcdef:fedcba9876543210fedcba9876543210\n"
        fun licensed(g: String, name: String) = PlaylistParser().parsePlaylist("$drm$entry -1 $group$quote$g\",$name\n$url://127.0.0.1:9/$name.mpd")
        val sports = source("s", "Sports", 1)
        val movies = source("m", "Movies", 2)
        val a = start(sports, movies).get()
        // Each menu's source has its own licensed channel: S1 in Sports and M1 in Movies.
        hand(a, sports to licensed("Bola", "S1"), movies to licensed("Film", "M1"))
        // Making S1 a favourite means the Movies menu also shows the Favorit row, at position 0.
        channelMenu(a, 0, 0)
        waitFor("favourites row") { rows().first() == "Favorit" }
        a.moveSelection(1)
        waitFor("Movies rows") { rows() == listOf("Favorit", "Film") }

        // The favourite of the first menu, then the second menu's own channel whose licence the merge kept in the first.
        for ((row, name) in listOf(0 to "S1", 1 to "M1")) {
            categoryItem(a, row).performClick()
            waitFor("$name grid") { grid(a) == listOf(name) }
            gridItem(a, 0).performClick()
            val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(a).nextStartedActivity).setup()
            // drmUuid shows that the player found the clearkey licence both for a favourite from
            // another menu and for the menu's own channel.
            assertEquals(androidx.media3.common.C.CLEARKEY_UUID, player.get().drmUuid)
            player.pause().stop().destroy()
        }
    }

    @Test
    fun searchListsMatchesClearsOnBlankPlaysAResultAndBackCloses() {
        val s = source("a", "Umum", 1)
        val a = start(s).get()
        hand(a, s to parsed("Berita" to listOf("Satu Berita", "Dua"), "Olahraga" to listOf("Bola", "Satu Sport")))

        // The search button adds ChannelSearchFragment; single() fails unless exactly one such
        // fragment is attached.
        a.binding.buttonSearch.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val search = a.supportFragmentManager.fragments.filterIsInstance<ChannelSearchFragment>().single()
        val input = search.binding!!.searchInput
        val list = search.binding!!.resultsList
        // Sets the text, sends Enter to start the search, then runs the looper for 300 ms.
        fun enter(text: String) {
            input.setText(text)
            input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        fun results() = (list.adapter as SearchResultAdapter).filteredChannels.map { it.name }

        // Matching ignores case: satu finds Satu Berita and Satu Sport, in playlist order across
        // categories.
        enter("satu")
        assertEquals(listOf("Satu Berita", "Satu Sport"), results())
        // Clicking a result starts the player with PlayData pointing into the current playlist.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.search).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        val play = started.getParcelableExtra("PLAYER_PARCELABLE", PlayData::class.java)!!
        assertEquals("Satu Sport", MainActivity.currentPlaylist!!.categories[play.catId].channels!![play.chId].name)

        // The grid's channel-menu keys make a result a favourite.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.search)
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        assertEquals(a.getString(R.string.added_in_favorites, "Satu Berita"), ShadowToast.getTextOfLatestToast())
        waitFor("favourites row") { rows().first() == "Favorit" }
        // The same keys on a favourite remove it, from the saved list too, and the row goes with it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.search)
            .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X))
        assertEquals(a.getString(R.string.remove_from_favorites, "Satu Berita"), ShadowToast.getTextOfLatestToast())
        waitFor("favourites row gone") { rows() == listOf("Berita", "Olahraga") }
        // Favorite.json in the files directory holds the saved favourites, and the removed name no
        // longer appears in it.
        assertFalse(java.io.File(a.filesDir, "Favorite.json").readText().contains("Satu Berita"))

        // Input made only of spaces leaves the result list empty.
        enter("  ")
        assertEquals(emptyList<String>(), results())
        // Back pressed on the input removes the fragment.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(search.isAdded)
    }
}
