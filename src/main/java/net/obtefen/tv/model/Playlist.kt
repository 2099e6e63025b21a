package net.obtefen.tv.model

class Playlist {
    var categories: ArrayList<Category> = ArrayList()
    var drmLicenses: ArrayList<DrmLicense> = ArrayList()

    companion object {
        // Static state is not serialised by Gson; it holds what the lists and the loaders share.
        var favorites: Favorites? = Favorites()
        var multi_screen: MultiScreen? = MultiScreen()
        // Keyed by Source identity, since Source has no equals or hashCode.
        var cached_list: HashMap<Source?, Playlist?> = HashMap()
    }
}
