/*
 * Supplies the player with a DRM session manager for each media item, built from the scheme UUID
 * and license callback given at construction.
 */
package app.callbacks

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

class DrmSessionProvider(
    private val uuid: UUID,
    private val drmCallback: MediaDrmCallback,
    private val mode: Int
) : DrmSessionManagerProvider {

    override fun get(mediaItem: MediaItem): DrmSessionManager {
        // Mode 0 and every other value build the same configuration: a DefaultDrmSessionManager
        // for the given scheme UUID, backed by the platform MediaDrm through
        // FrameworkMediaDrm.DEFAULT_PROVIDER, with multi-session disabled and license requests
        // sent through drmCallback; the mediaItem argument is not read.
        return when (mode) {
            0 -> {
                androidx.media3.exoplayer.drm.DefaultDrmSessionManager.Builder()
                    .setMultiSession(false)
                    .setUuidAndExoMediaDrmProvider(
                        uuid,
                        androidx.media3.exoplayer.drm.FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }
            else -> {
                DefaultDrmSessionManager.Builder()
                    .setMultiSession(false)
                    .setUuidAndExoMediaDrmProvider(
                        uuid,
                        FrameworkMediaDrm.DEFAULT_PROVIDER
                    )
                    .build(drmCallback)
            }
        }
    }
}
