package app.callbacks

import net.obtefen.tv.PlayerActivity

/**
 * Ties the gesture handling to the player screen it seeks on.
 */
class PlayerBinding(val activity: PlayerActivity)
