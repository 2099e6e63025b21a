// Stands in for androidx.savedstate's SavedStateRegistryOwner and SavedStateRegistry.AutoRecreated under the
// names "app.lifecycle.StateRegistryOwner" / "RecreatableComponent"; reached only from library-internal code in
// app.lifecycle.ComponentLifecycleObserver (kind 0 is the savedstate Recreator). The real registry does the work.
package app.lifecycle

import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

typealias RecreatableComponent = SavedStateRegistry.AutoRecreated

interface StateRegistryOwner : SavedStateRegistryOwner {
    val stateRegistry: SavedStateRegistry
        get() = savedStateRegistry
}
