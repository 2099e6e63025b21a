package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.model.MenuPlaylist

/** The merge after an async load is CacheLoadRunnable's mode 1; code is the cache key, name the menu code. */
fun PlaylistMergeTask(
    activity: MainActivity,
    frozen: HashMap<*, *>,
    code: String,
    requestId: Int,
    menuPlaylist: MenuPlaylist,
    name: String,
    position: Int
): Runnable = CacheLoadRunnable(activity, frozen, code, requestId, menuPlaylist, name, position)
