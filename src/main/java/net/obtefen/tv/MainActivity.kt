/*
 * Drives the main screen in three stages. rebuildMenu loads every stored source into menus keyed
 * by source name, and setupSpinner lists those menus. selectMenu then shows a menu from channels
 * the build already holds, from the cache, or by fetching its active sources again. Each per-menu
 * load takes a fresh requestToken, so answers carrying an older id can be told apart from the
 * current one. The companion keeps the shown playlist and menus for other screens and holds the
 * naming, ranking and merging helpers. Channel-list broadcasts update the favourites and
 * multi-screen rows, and panel requests go through a lazily built view model.
 */
package net.obtefen.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.appearance.AppearanceViewModel
import app.appearance.InfoPlaylistRequest
import app.appearance.PlaylistResetRequest
import app.callbacks.SourceKeyFunction
import app.callbacks.AppUtils
import app.callbacks.CacheLoadRunnable
import app.callbacks.DialogClickListener
import app.callbacks.KeyHandler
import app.callbacks.LiveDataObserver
import app.callbacks.MainActivityRunnable
import app.callbacks.MainClickListener
import app.callbacks.DialogCancelListener
import app.callbacks.PlaylistFetchListener
import app.callbacks.PlaylistMergeListener
import app.callbacks.RotatingImageTask
import app.callbacks.SessionStateHandler
import app.callbacks.SourceSortFunction
import app.epg.CategoryAdapter
import app.epg.MenuAdapter
import app.holder.SortComparator
import app.factory.PlaylistViewModelFactory
import app.tasks.TaggedRunnable
import app.layout.MainScreenBinding
import app.ui.CodeInfoDialog
import app.ui.SettingsFragment
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import net.obtefen.tv.extra.ChannelHelper
import net.obtefen.tv.extra.ImageLoader
import net.obtefen.tv.extra.ProxyDetector
import net.obtefen.tv.extra.SourceLoader
import net.obtefen.tv.interfaces.UiState
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.DrmLicense
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.UserDetail
import preferences.PreferenceStore

/**
 * Main screen: a menu per source key, the categories of the chosen menu and their channel grid,
 * the account and settings actions, and the panel's appearance (running text, watermark, logo,
 * background slides).
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: MainScreenBinding
    val prefs = PreferenceStore(17)
    /**
     * This handler carries the back-press reset and the slide rotation, and onDestroy clears
     * everything queued on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Built on the first request only: building the API service fails on its hidden date pattern. */
    val viewModel: AppearanceViewModel by lazy {
        ViewModelProvider(this, PlaylistViewModelFactory(PlaylistViewModelFactory()))
            .get(AppearanceViewModel::class.java).also { vm ->
                vm.liveData.observe(this, LiveDataObserver(SessionStateHandler(this)))
                // Registered after SessionStateHandler, so the code details are stored when this runs.
                vm.liveData.observe(this) { state ->
                    if (state is UiState.Success<*> && state.data is UserDetail) {
                        CodeInfoDialog(activationCode, expiredDate, information).show(supportFragmentManager, "code")
                    }
                }
            }
    }

    /** Loader of the current per-menu request; the menu build runs on [menuLoader]. */
    var loader: SourceLoader? = null
    var menuLoader: SourceLoader? = null

    /** The one request counter: every per-menu load takes the next value and stale answers drop out. */
    var requestToken = 0
    /**
     * Menu codes treated as loaded: selectMenu shows such a menu directly when it still holds
     * channels. setupSpinner and UPDATE_PLAYLIST clear the whole set, and loadContent removes one
     * code.
     */
    val loadedCodes = HashSet<String>()
    /**
     * This is the code of the menu last shown from loadedCodes. setupSpinner reselects it after a
     * rebuild, or row 0 if it is gone.
     */
    var currentCode = ""
    /**
     * The same list object is published as the companion's menus, so other screens see every later
     * change to it.
     */
    val menuPlaylists = ArrayList<MenuPlaylist>().also { menus = it }
    /**
     * The value -1 means no menu is selected, so the spinner's first onItemSelected is not
     * filtered out as a repeat, whatever its position.
     */
    var selectedMenu = -1

    var releasePending: Boolean? = null
    var activationCode = ""
    var expiredDate = ""
    var information = ""
    var pendingIndex = 0
    /**
     * A second Back while this is true finishes the activity.
     */
    var exitPending = false
    /**
     * Makes the OPEN_LAST_WATCHED check run once per activity instance, on the first playlist that
     * has rows.
     */
    private var lastWatchedChecked = false

    private val channelHelper = ChannelHelper()
    private var slideTask: RotatingImageTask? = null
    private val exitReset = MainActivityRunnable(this, 2)

    /**
     * One receiver serves both the context registration and LocalBroadcastManager, so onDestroy
     * unregisters it from both.
     */
    private val mainCallbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onMainCallback(intent.getStringExtra("MAIN_CALLBACK"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(R.layout.activity_main, layoutInflater, null) as MainScreenBinding
        setContentView(binding.root)

        // The code and expiry date are shown trimmed, and the expiry is empty when
        // ROOT_ACTIVE_UNTIL is unset.
        binding.textCode.text = prefs.getActivationCode().trim()
        binding.textExpiredDate.text = sharedPrefs().getString("ROOT_ACTIVE_UNTIL", "").orEmpty().trim()

        // The second argument tells MainClickListener which action to run, so swapping two numbers
        // swaps those buttons' actions.
        binding.buttonInfo.setOnClickListener(MainClickListener(this, 0))
        binding.buttonSearch.setOnClickListener(MainClickListener(this, 1))
        binding.buttonReload.setOnClickListener(MainClickListener(this, 2))
        binding.buttonRefresh.setOnClickListener(MainClickListener(this, 3))
        binding.buttonExit.setOnClickListener(MainClickListener(this, 4))
        binding.buttonCode.setOnClickListener(MainClickListener(this, 5))
        binding.textExpiredDate.setOnClickListener(MainClickListener(this, 6))
        binding.buttonAccount.setOnClickListener(MainClickListener(this, 7))
        binding.buttonSettings.setOnClickListener { openSettings() }

        binding.categoryRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.menuSpinner.setOnKeyListener(KeyHandler(0, this))
        binding.menuSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A repeat of the selected position is skipped. This is what stops selectMenu's
                // own setSelection call from reloading the same menu.
                if (position != selectedMenu) selectMenu(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // ChannelAdapter sends on the context from API 33 and through the local broadcaster below
        // it; the search list always uses the local one, so both paths are heard.
        val filter = IntentFilter("MAIN_CALLBACK")
        // The not-exported flag keeps other apps from delivering MAIN_CALLBACK to this
        // registration.
        ContextCompat.registerReceiver(this, mainCallbackReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        LocalBroadcastManager.getInstance(this).registerReceiver(mainCallbackReceiver, filter)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A second Back within the reset window finishes the activity. The first only sets
                // exitPending and shows the prompt.
                if (exitPending) {
                    finish()
                    return
                }
                exitPending = true
                Toast.makeText(this@MainActivity, "Tekan sekali lagi untuk keluar", Toast.LENGTH_SHORT).show()
                // Removing the reset before posting restarts the two-second window instead of
                // queueing a second reset.
                mainHandler.removeCallbacks(exitReset)
                mainHandler.postDelayed(exitReset, 2000L)
            }
        })

        applyAppearance()
        rebuildMenu()
    }

    override fun onDestroy() {
        // Pending resets and slide rotations are dropped before the loaders are cancelled, so none
        // of them runs on a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null)
        loader?.cancelAll()
        menuLoader?.cancelAll()
        unregisterReceiver(mainCallbackReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mainCallbackReceiver)
        // Cancels any loading toast still showing; with show false, the text is ignored.
        postToast(this, null, false)
        super.onDestroy()
    }

    private fun sharedPrefs() = prefs.preferences as SharedPreferences

    /** Loads every stored source and turns them into one menu per source key (PlaylistMergeListener). */
    fun rebuildMenu() {
        // The previous build's loader is cancelled before a new one replaces it in menuLoader.
        menuLoader?.cancelAll()
        showShimmer()
        val sourceLoader = SourceLoader()
        sourceLoader.listener = PlaylistMergeListener(HashMap(), this)
        // Every stored source, active or not, goes into the build, while startMenuLoad uses only
        // active ones.
        sourceLoader.sources.addAll(prefs.sources())
        menuLoader = sourceLoader
        sourceLoader.checkSources(false)
    }

    fun setupSpinner() {
        // The multi-screen list is a menu of its own, so that it, like the favourites, is row 0 where it shows.
        menuPlaylists.removeAll { it.code == MULTI_SCREEN_CODE }
        // This menu is added last, after the source menus, and only while the multi-screen list
        // holds channels.
        if (!Playlist.multi_screen?.channels.isNullOrEmpty()) menuPlaylists.add(MenuPlaylist().apply { code = MULTI_SCREEN_CODE; name = "Multi Screen" })
        binding.menuSpinner.adapter = MenuAdapter(this, menuPlaylists)
        // The menu shown before the rebuild stays selected when it still exists.
        val index = menuPlaylists.indexOfFirst { it.code == currentCode }.coerceAtLeast(0)
        // Clearing loadedCodes and selectedMenu makes selectMenu treat the chosen row as new and
        // take a load path.
        loadedCodes.clear()
        selectedMenu = -1
        selectMenu(index)
    }

    fun moveSelection(delta: Int) {
        if (menuPlaylists.isEmpty()) return
        // The target is clamped to the list, so moving past either end keeps the edge row. For
        // example, from row 0 with delta -1 the target stays 0 and nothing reloads.
        val target = (selectedMenu + delta).coerceIn(0, menuPlaylists.size - 1)
        if (target != selectedMenu) selectMenu(target)
    }

    private fun selectMenu(position: Int) {
        // An out-of-range position, such as row 0 of an empty list, is ignored.
        val menu = menuPlaylists.getOrNull(position) ?: return
        selectedMenu = position
        // selectedMenu is already set, so the onItemSelected raised by setSelection sees the same
        // position and returns.
        if (binding.menuSpinner.selectedItemPosition != position) binding.menuSpinner.setSelection(position)
        val code = menu.code.orEmpty()
        // A loaded menu that still has channels is shown at once, with no request and no new
        // token.
        if (code in loadedCodes && !isPlaylistEmpty(menu.playlist)) {
            currentCode = code
            applyPlaylist(menu, position)
            return
        }
        val playlist = menu.playlist
        if (!isPlaylistEmpty(playlist)) {
            // The menu build already holds this menu's channels: only sorting, filtering and the
            // cache write are left, which the merge step does.
            val requestId = ++requestToken
            showShimmer()
            // The merge runs on its own thread, with a one-entry map whose source is null, and is
            // tied to the menu's cache key.
            Thread(
                CacheLoadRunnable(this, hashMapOf<Source?, Playlist?>(null to playlist), cacheKey(menu), requestId, menu, code, position),
                "AK-PlaylistMerge"
            ).start()
        } else {
            startMenuLoad(menu, position, true)
        }
    }

    /** Runs the current menu's load again: from the cache when [useCache], else from its sources. */
    fun loadContent(useCache: Boolean, showLoading: Boolean) {
        val menu = menuPlaylists.getOrNull(selectedMenu)
        if (menu == null) {
            rebuildMenu()
            return
        }
        // Forgetting the code means a later reselection of this menu loads it again instead of
        // showing the old playlist.
        loadedCodes.remove(menu.code.orEmpty())
        if (showLoading) showShimmer()
        startMenuLoad(menu, selectedMenu, useCache)
    }

    private fun startMenuLoad(menu: MenuPlaylist, position: Int, useCache: Boolean) {
        val requestId = ++requestToken
        val code = menu.code.orEmpty()
        // The multi-screen menu has no sources and is shown from the shared list. It still took a
        // token above, which outdates any load in flight.
        if (code == MULTI_SCREEN_CODE) return applyPlaylist(menu, position)
        // Keeps the active sources whose SourceKeyFunction key equals the menu's name. A name with
        // no group yields an empty list.
        val sources = prefs.sources().filter { it.active }.groupBy(SourceKeyFunction(this, 0))[menu.name].orEmpty()
        showShimmer()
        // Cache reads go through the single-threaded ioExecutor, so they run one at a time, in
        // submission order.
        if (useCache) {
            ioExecutor.execute(CacheLoadRunnable(this, cacheKey(menu), requestId, menu, code, position, sources))
        } else {
            loadChannelsAsync(menu, position, code, sources, requestId, cacheKey(menu))
        }
    }

    fun loadChannelsAsync(menu: MenuPlaylist, position: Int, menuCode: String, sources: List<Source>, requestId: Int, cacheKey: String) {
        // The previous per-menu loader is cancelled and replaced. The new listener carries
        // requestId, so its answers can be checked against requestToken.
        loader?.cancelAll()
        val sourceLoader = SourceLoader()
        sourceLoader.listener = PlaylistFetchListener(requestId, this, LinkedHashMap(), cacheKey, menu, menuCode, position)
        sourceLoader.sources.addAll(sources)
        loader = sourceLoader
        sourceLoader.checkSources(false)
    }

    /** Shows [menu]'s categories, the favourites row first when it holds channels; the multi-screen menu shows its list alone. */
    fun applyPlaylist(menu: MenuPlaylist, position: Int) {
        val shown = Playlist()
        // With SORT_FAVORITE on, the shared favourites list is sorted in place, so every row
        // sharing that list sees the new order.
        if (sharedPrefs().getBoolean("SORT_FAVORITE", false)) Playlist.favorites?.channels?.sortWith(SortComparator(7))
        // Special rows come first, so category indexes in PlayData shift by one whenever the
        // favourites or multi-screen row is present.
        shown.categories.addAll(specialRows(menu))
        menu.playlist?.let {
            shown.categories.addAll(it.categories)
            shown.drmLicenses.addAll(it.drmLicenses)
        }
        // The merge keeps a shared licence in one menu only, and the favourites show in every menu.
        menuPlaylists.forEach { if (it !== menu) it.playlist?.let { other -> shown.drmLicenses.addAll(other.drmLicenses) } }
        // The playlist is published before the adapter is set, so PlayData built from this grid
        // indexes the same rows.
        currentPlaylist = shown
        // The check runs once and only after some rows exist, so an empty first load does not use
        // it up.
        if (!lastWatchedChecked && shown.categories.isNotEmpty()) {
            lastWatchedChecked = true
            if (sharedPrefs().getBoolean("OPEN_LAST_WATCHED", false)) openLastWatched(shown)
        }
        val adapter = CategoryAdapter(ArrayList<Category?>(shown.categories), prefs, channelHelper, binding, shown.categories.size)
        binding.categoryAdapter = adapter
        binding.categoryRecyclerView.adapter = adapter
        // With no rows, the channel grid is emptied and the shimmer stopped here. With rows, this
        // method leaves the shimmer running.
        if (shown.categories.isEmpty()) {
            binding.setChannelAdapter(null)
            hideShimmer()
        }
    }

    private fun specialRows(menu: MenuPlaylist?): List<Category> {
        val rows = ArrayList<Category>()
        // The multi-screen menu gets only its own row, titled Multi Screen. Every other menu,
        // including a null one, gets the favourites row.
        val (title, list) = if (menu?.code == MULTI_SCREEN_CODE) "Multi Screen" to Playlist.multi_screen?.channels else "Favorit" to Playlist.favorites?.channels
        // An empty or missing list adds no row, so the result holds zero or one category.
        list?.takeIf { it.isNotEmpty() }?.let {
            rows.add(Category().apply { name = title; channels = it })
        }
        return rows
    }

    /** OPEN_LAST_WATCHED: plays the channel the player last played (LAST_WATCHED, its stream URL). */
    private fun openLastWatched(shown: Playlist) {
        val url = sharedPrefs().getString("LAST_WATCHED", null) ?: return
        // The stream URL is matched across every shown row, so the first row holding it wins,
        // which may be the favourites row.
        val catId = shown.categories.indexOfFirst { row -> row.channels.orEmpty().any { it.streamUrl == url } }
        // Nothing opens when no row has the URL or when ProxyDetector.detectAndBlock returns true.
        if (catId < 0 || ProxyDetector.detectAndBlock(this, false)) return
        // chId is searched in the same row that catId points to, so the pair indexes into
        // currentPlaylist.
        val chId = shown.categories[catId].channels!!.indexOfFirst { it.streamUrl == url }
        startActivity(Intent(this, PlayerActivity::class.java).putExtra("PLAYER_PARCELABLE", PlayData(catId, chId)))
    }

    private fun onMainCallback(action: String?) {
        when (action) {
            "REFRESH_FAVORITE", "REMOVE_FAVORITE", "REFRESH_MULTISCREEN", "REMOVE_MULTISCREEN" -> {
                // The rows share their lists with Playlist.favorites / multi_screen, so only a row
                // appearing or going away needs the categories rebuilt; otherwise the grid is redrawn.
                val shownRows = currentPlaylist?.categories?.filter {
                    // Rows are compared by identity: a row counts as special only if it holds the
                    // very list object of favourites or multi_screen.
                    it.channels === Playlist.favorites?.channels || it.channels === Playlist.multi_screen?.channels
                }?.map { it.channels } ?: emptyList()
                val menu = menuPlaylists.getOrNull(selectedMenu)
                val wanted = specialRows(menu).map { it.channels }
                val multiShown = menuPlaylists.any { it.code == MULTI_SCREEN_CODE }
                if (sharedPrefs().getBoolean("SORT_FAVORITE", false)) Playlist.favorites?.channels?.sortWith(SortComparator(7))
                // multiShown equal to isNullOrEmpty means the spinner is out of step: the menu
                // exists but the list is empty, or the list has channels but no menu. In that case
                // setupSpinner adds or removes the menu. Otherwise, a change in which special rows
                // are wanted, such as the first favourite added to an empty list, rebuilds the
                // categories.
                if (multiShown == Playlist.multi_screen?.channels.isNullOrEmpty()) setupSpinner()
                else if (menu != null && shownRows != wanted) applyPlaylist(menu, selectedMenu)
                else binding.channelRecyclerView.adapter?.notifyDataSetChanged()
            }
            "UPDATE_PLAYLIST" -> {
                // Clearing loadedCodes makes the reselection below take a load path for the
                // current menu again.
                loadedCodes.clear()
                // The guard is needed because selectedMenu is -1 before any menu has been
                // selected.
                if (selectedMenu >= 0) selectMenu(selectedMenu)
            }
        }
    }

    fun showSnackbar(name: String?) {
        hideShimmer()
        // A null name leaves an empty gap in the message.
        Snackbar.make(binding.root, "Playlist ${name ?: ""} tidak dapat dimuat.", Snackbar.LENGTH_LONG).show()
    }

    fun showErrorDialog(message: String) {
        hideShimmer()
        // The dialog cannot be closed by Back or by touching outside it, so only its two buttons
        // close it.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_info_label))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.text_retry), DialogClickListener(this, 1))
            .setNegativeButton("Batal", DialogCancelListener(0))
            .show()
    }

    private fun showShimmer() {
        // shimmerLayout is nullable, so a layout without it skips both calls.
        binding.shimmerLayout?.visibility = View.VISIBLE
        binding.shimmerLayout?.startShimmer()
    }

    private fun hideShimmer() {
        binding.shimmerLayout?.stopShimmer()
        binding.shimmerLayout?.visibility = View.GONE
    }

    /**
     * Cache entries are kept per menu code; for example, code "sports" gives "menu_sports".
     */
    private fun cacheKey(menu: MenuPlaylist) = "menu_" + menu.code.orEmpty()

    /** Asks the panel for the code's details; SessionStateHandler and the code dialog show them. */
    fun requestCodeInfo() {
        val code = prefs.getActivationCode().trim()
        runRequest { InfoPlaylistRequest(it, code, AppUtils.getDeviceId(this)).run() }
    }

    /** Releases this device from [code]; SessionStateHandler reads the answer while releasePending is true. */
    fun releaseDevice(code: String) {
        // The flag is set before the request starts, so the handler already sees it when the first
        // state arrives.
        releasePending = true
        runRequest { PlaylistResetRequest(it, code, AppUtils.getDeviceId(this)).run() }
    }

    // A view model that cannot be built ends where a failing request ends: the error dialog.
    private fun runRequest(request: suspend (AppearanceViewModel) -> Unit) {
        val vm = try {
            viewModel
        } catch (t: Throwable) {
            SessionStateHandler(this).invoke(UiState.Error(t.message ?: t.toString(), HttpURLConnection.HTTP_BAD_REQUEST))
            return
        }
        // The request is launched on lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { request(vm) }
    }

    /** Refreshes the sources from the panel, then rebuilds the menu whatever the outcome. */
    fun requestAll() {
        showShimmer()
        val refresh = MainActivityRunnable(this, 0)
        // The panel refresh runs on its own named thread rather than ioExecutor, so it does not
        // wait behind cache reads.
        Thread({
            try {
                refresh.run()
            } catch (t: Throwable) {
                // The API service cannot be built (hidden date pattern): end as a failed refresh does.
                runOnUiThread(TaggedRunnable(8, this, Exception(t.toString(), t)))
                // Both posts queue in order on the UI thread, so the error is reported before
                // MainActivityRunnable kind 1 runs.
                runOnUiThread(MainActivityRunnable(this, 1))
            }
        }, "AK-PanelRefresh").start()
    }

    private fun openSettings() {
        SettingsFragment().show(supportFragmentManager, "settings")
    }

    private fun applyAppearance() {
        val p = sharedPrefs()
        val running = binding.runningText
        val text = p.getString("ROOT_RUNNING_TEXT", "").orEmpty()
        // The running text shows only when the panel enables it, the local switch (default true)
        // is on, and the text is not blank.
        if (p.getBoolean("ROOT_RUNNING_ENABLED", false) && p.getBoolean("ROOT_RUNNING_LOCAL_ENABLED", true) && text.isNotBlank()) {
            running.text = text
            parseColor(p.getString("ROOT_RUNNING_TEXT_COLOR", null))?.let { running.setTextColor(it) }
            parseColor(p.getString("ROOT_RUNNING_BG_COLOR", null))?.let {
                // Opacity is clamped to 0..1 and replaces the colour's alpha byte. For example,
                // 0.5 gives 127, so 0xFF112233 becomes 0x7F112233.
                val alpha = (p.getFloat("ROOT_RUNNING_BG_OPACITY", 1f).coerceIn(0f, 1f) * 255).toInt()
                running.setBackgroundColor((it and 0x00FFFFFF) or (alpha shl 24))
            }
            running.visibility = View.VISIBLE
            running.scheduleScroll()
        } else {
            running.visibility = View.GONE
        }

        val watermarkText = findViewById<TextView>(R.id.watermark_text)
        val watermarkImage = findViewById<ImageView>(R.id.watermark_image)
        val watermarkOn = p.getBoolean("ROOT_WATERMARK_ENABLED", false)
        // Opacity is clamped to 0.05..1, so an enabled watermark is never fully transparent; an
        // unset value gives 0.3.
        val opacity = p.getFloat("ROOT_WATERMARK_OPACITY", 0.3f).coerceIn(0.05f, 1f)
        val markText = p.getString("ROOT_WATERMARK_TEXT", "").orEmpty()
        val markImage = p.getString("ROOT_WATERMARK_IMAGE_URL", "").orEmpty()
        watermarkText?.apply {
            visibility = if (watermarkOn && markText.isNotBlank()) View.VISIBLE else View.GONE
            this.text = markText
            alpha = opacity
        }
        watermarkImage?.apply {
            visibility = if (watermarkOn && markImage.isNotBlank()) View.VISIBLE else View.GONE
            alpha = opacity
            // The image is requested only when it will be visible.
            if (watermarkOn && markImage.isNotBlank()) ImageLoader.displayImage(this, markImage, 0, 0)
        }

        val logo = findViewById<ImageView>(R.id.main_logo)
        val logoUrl = p.getString("ROOT_MAIN_LOGO_URL", "").orEmpty()
        // The logo keeps its layout state unless it is enabled with a non-blank URL.
        if (logo != null && p.getBoolean("ROOT_MAIN_LOGO_ENABLED", false) && logoUrl.isNotBlank()) {
            ImageLoader.displayImage(logo, logoUrl, R.drawable.img_channel_placeholder, R.drawable.img_channel_placeholder)
        }

        // The setting holds one slide URL per line, and blank lines and surrounding spaces are
        // dropped.
        val slides = p.getString("ROOT_BACKGROUND_SLIDES", "").orEmpty()
            .split("\n").map { it.trim() }.filter { it.isNotEmpty() }
        // RotatingImageTask cannot run on an empty list.
        if (slides.isNotEmpty()) {
            // The interval is in seconds, defaults to 8 and is clamped to 3..60; for example, 8
            // gives 8000 ms.
            val seconds = p.getInt("ROOT_SLIDE_INTERVAL", 8).coerceIn(3, 60)
            // An earlier task is removed from the handler before the new one is posted.
            slideTask?.let { mainHandler.removeCallbacks(it) }
            slideTask = RotatingImageTask(slides, this, seconds * 1000L).also { mainHandler.post(it) }
        }
    }

    /**
     * A blank or unparsable colour gives null, so the caller keeps the view's current colour.
     */
    private fun parseColor(value: String?): Int? =
        try { if (value.isNullOrBlank()) null else Color.parseColor(value.trim()) } catch (e: IllegalArgumentException) { null }

    companion object {
        /** What the main screen shows, rows in order; PlayData(catId, chId) indexes into it. */
        @JvmStatic
        var currentPlaylist: Playlist? = null

        /** The last main screen's menus; the multi-view offers their channels. */
        @JvmStatic
        var menus: List<MenuPlaylist> = emptyList()

        /**
         * One background thread is shared by all instances, so cache reads from different
         * activities queue behind each other.
         */
        private val ioExecutor = Executors.newSingleThreadExecutor()
        /**
         * The toast is kept in the companion, so postToast can cancel one shown by an earlier call
         * or activity.
         */
        private var toast: Toast? = null

        /**
         * The list order is the rank: 4K gets 1000 and SD gets 1004.
         */
        private val QUALITY = listOf("4K", "UHD", "FHD", "HD", "SD")

        /** Code of the multi-screen menu; source keys give lower-case codes, so none can match it. */
        private const val MULTI_SCREEN_CODE = "MULTI_SCREEN"

        /** Menu key of a source: its name without a trailing number, e.g. "Sports 2" -> "Sports". */
        @JvmStatic
        fun sourceKey(source: Source?): String {
            // Whitespace runs are collapsed first. Then a trailing number, with any spaces, #,
            // dots, underscores or hyphens before it, is cut; for example, "News_HD #03" gives
            // "News_HD". A name that is only digits, like "24", keeps the whole name.
            val name = (source?.name ?: "").replace(Regex("\\s+"), " ").trim()
            val key = name.replace(Regex("[\\s#._-]*\\d+$"), "").trim()
            return key.ifEmpty { name.ifEmpty { "Playlist" } }
        }

        /** Rank of a key without its own sortn: by the quality word it names, unknown ones last. */
        @JvmStatic
        fun qualityRank(key: String): Int {
            // The key is upper-cased and split on anything that is not a letter or digit, so
            // "Movies-fhd" yields the word FHD and rank 1002. FHD inside a longer word such as
            // FHDX does not count.
            val words = key.uppercase(Locale.US).split(Regex("[^A-Z0-9]+"))
            val index = QUALITY.indexOfFirst { it in words }
            return if (index >= 0) 1000 + index else 9999
        }

        @JvmStatic
        fun cleanName(name: String?): String {
            // Every blank name becomes "Lainnya", so all such categories merge into one.
            val cleaned = (name ?: "").replace(Regex("\\s+"), " ").trim()
            return cleaned.ifEmpty { "Lainnya" }
        }

        /** Joins one menu's source playlists: categories by clean name, licences once each. */
        @JvmStatic
        fun mergePlaylists(map: HashMap<*, *>, activity: MainActivity): Playlist {
            val merged = Playlist()
            val seen = HashSet<String>()
            // Pairs are sorted by the sortn fallback, then by the SourceKeyFunction key, so
            // categories appear in the order of the first source that has them.
            @Suppress("UNCHECKED_CAST")
            val pairs = (map as Map<Source?, Playlist?>).toList()
                .sortedWith(compareBy({ SourceSortFunction.PAIR_SORTN_FALLBACK(it) }, { SourceKeyFunction(activity, 1)(it) as String }))
            for ((_, playlist) in pairs) {
                if (playlist == null) continue
                for (category in playlist.categories) {
                    val name = cleanName(category.name)
                    // Names match case-insensitively, so "Sports" and "SPORTS" join under the
                    // first name seen. Their channels are appended, duplicates included.
                    val target = merged.categories.firstOrNull { it.name.orEmpty().equals(name, ignoreCase = true) }
                        ?: Category().apply { this.name = name; channels = ArrayList<Channel>() }.also { merged.categories.add(it) }
                    category.channels?.let { target.channels?.addAll(it) }
                }
                for (lic: DrmLicense in playlist.drmLicenses) {
                    // A licence is kept once per id, type and key triple, and later copies are
                    // skipped.
                    if (seen.add((lic.id ?: "") + "|" + lic.type + "|" + lic.key)) merged.drmLicenses.add(lic)
                }
            }
            return merged
        }

        /**
         * Returns true for null, for a playlist with no categories, and for one whose categories
         * all have empty or null channel lists.
         */
        @JvmStatic
        fun isPlaylistEmpty(p: Playlist?): Boolean =
            p == null || p.categories.none { (it.channels?.size ?: 0) > 0 }

        /** Shows [text] as the one loading toast, or hides it when [show] is false. */
        @JvmStatic
        fun postToast(activity: MainActivity, text: String?, show: Boolean) {
            // The body runs on the UI thread, so any thread may call this. The old toast is
            // cancelled first, and a finishing activity gets no new one.
            activity.runOnUiThread {
                toast?.cancel()
                toast = null
                if (show && !activity.isFinishing) {
                    toast = Toast.makeText(activity, text, Toast.LENGTH_LONG).also { it.show() }
                }
            }
        }
    }
}
