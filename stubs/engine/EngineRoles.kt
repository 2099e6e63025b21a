// Stands in for the androidx.fragment special-effects internals that the minifier put under "engine"
// (SpecialEffectsController.Operation and the host whose manager is told to update). Only library-internal
// code in app.holder.TaggedWrapper reaches them.
package engine

/** SpecialEffectsController.Operation role. */
interface Operation {
    fun complete()
}

/** A host component whose [manager] is brought up to date. */
interface HostComponent {
    val manager: Manager

    interface Manager {
        fun update()
    }
}
