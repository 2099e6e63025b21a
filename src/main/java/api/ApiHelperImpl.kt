package api

import net.obtefen.tv.interfaces.ApiHelper

// AppearanceViewModel takes the ApiHelper that PlaylistViewModelFactory hands it under this name.
typealias ApiHelperImpl = ApiHelper
