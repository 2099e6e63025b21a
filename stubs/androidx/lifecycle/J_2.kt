// Stands in for androidx.lifecycle's SavedStateHandlesProvider, whose state app.lifecycle.ComponentLifecycleObserver
// kind 2 (its performRestore, copied inline) reads and writes by the minified names a-d, which the real class keeps
// private; K_2 stands in for its internal SavedStateHandlesVM (the handles kept per key).
package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

class K_2 : ViewModel() {
    @JvmField
    val handles: MutableMap<String, SavedStateHandle> = LinkedHashMap()
}

class J_2(@JvmField val a: SavedStateRegistry, owner: ViewModelStoreOwner) {
    /** Whether the restored state has been merged in. */
    @JvmField
    var b = false

    /** The restored state. */
    @JvmField
    var c: Bundle? = null

    @JvmField
    val d: Lazy<K_2> = lazy { ViewModelProvider(owner).get(K_2::class.java) }
}
