/*
 * Reacts to lifecycle events through one of five branches, picked by the kind code that the chosen
 * constructor fixes, with target holding the object that branch casts to. The two restore branches
 * demand ON_CREATE as their first event and remove themselves, so they run once per registration.
 * The no-arg branch needs target set to an Activity before ON_DESTROY, since that constructor
 * leaves it null. It caches its reflected InputMethodManager fields in the companion, which every
 * instance in the process shares.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.J_2
import androidx.lifecycle.K_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MethodCallsLogger
import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import util.StringFormatter
import java.lang.reflect.Field

/**
 * ComponentLifecycleObserver
 * ===========================
 *
 * Observa eventos de lifecycle (ON_CREATE, ON_DESTROY, ON_STOP) y actúa según el constructor usado:
 * - ComponentLifecycleObserver(owner)             -> restaura los componentes guardados bajo "androidx.savedstate.Restarter".
 * - ComponentLifecycleObserver(generatedAdapters) -> recibe los adaptadores generados.
 * - ComponentLifecycleObserver(provider)          -> restaura el estado guardado del provider.
 * - ComponentLifecycleObserver(component)         -> cancela los eventos de entrada pendientes en ON_STOP.
 * - ComponentLifecycleObserver()                  -> en ON_DESTROY anula mNextServedView del InputMethodManager
 *                                                    de la Activity en target si la vista servida ya no está adjunta.
 *
 * Constantes:
 * - REFLECTION_STATE_NOT_INITIALIZED: estado inicial de reflexión.
 * - REFLECTION_STATE_ERROR: error en reflexión.
 * - REFLECTION_STATE_OK: reflexión inicializada correctamente.
 */
class ComponentLifecycleObserver private constructor(@JvmField val kind: Int, @JvmField var target: Any?) : LifecycleEventObserver {

    /**
     * This class only moves the reflection state one way, from NOT_INITIALIZED to ERROR or OK, so
     * it tries the field lookup at most once and a failed lookup keeps the no-arg branch off for
     * later events.
     */
    companion object {
        const val REFLECTION_STATE_NOT_INITIALIZED = 0
        const val REFLECTION_STATE_ERROR = 2
        const val REFLECTION_STATE_OK = 1

        @JvmField
        var sServedViewField: Field? = null
        @JvmField
        var sNextServedViewField: Field? = null
        @JvmField
        var sHField: Field? = null
        @JvmField
        var sReflectionState: Int = REFLECTION_STATE_NOT_INITIALIZED
    }

    /**
     * Kind codes are 0 for the registry owner, 1 for adapters, 2 for the provider, 3 for no-arg
     * and 4 for a fragment; code 4 lands in the else branch of onStateChanged.
     */
    constructor() : this(3, null)
    constructor(owner: SavedStateRegistryOwner) : this(0, owner)
    constructor(generatedAdapters: Array<GeneratedAdapter>) : this(1, generatedAdapters)
    constructor(provider: J_2) : this(2, provider)
    constructor(component: Fragment) : this(4, component)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event != Lifecycle.Event.ON_CREATE) throw AssertionError("Next event must be ON_CREATE")
                // The observer is removed before restoring, so restore runs once and a failure
                // below does not leave it registered for later events.
                source.lifecycle.removeObserver(this)
                val bundle = (target as SavedStateRegistryOwner).savedStateRegistry.consumeRestoredStateForKey("androidx.savedstate.Restarter")
                // With no bundle under this key there is nothing to recreate.
                if (bundle == null) return
                val classes = bundle.getStringArrayList("classes_to_restore") ?: throw IllegalStateException(
                    "Bundle with restored state for the component \"" + "androidx.savedstate.Restarter" +
                            "\" must contain list of strings by the key \"classes_to_restore\""
                )
                for (className in classes) {
                    try {
                        // Passing false loads the class without running its static initializers.
                        // asSubclass throws ClassCastException if the named class is not a
                        // SavedStateRegistry.AutoRecreated.
                        val clazz = Class.forName(className, false, ComponentLifecycleObserver::class.java.classLoader)
                            .asSubclass(SavedStateRegistry.AutoRecreated::class.java)
                        val ctor = try {
                            clazz.getDeclaredConstructor()
                        } catch (e: NoSuchMethodException) {
                            throw IllegalStateException("Class ${clazz.simpleName} must have default constructor in order to be automatically recreated", e)
                        }
                        // Allows a private no-arg constructor to be used.
                        ctor.isAccessible = true
                        // Any exception from construction or from the check is rethrown as a
                        // RuntimeException naming the class.
                        val component = try {
                            ctor.newInstance().also { StringFormatter.checkRecreated(it) }
                        } catch (e: Exception) {
                            throw RuntimeException("Failed to instantiate $className", e)
                        }
                        component.onRecreated(target as SavedStateRegistryOwner)
                    } catch (e: ClassNotFoundException) {
                        throw RuntimeException("Class $className wasn't found", e)
                    }
                }
            }
            1 -> {
                // One logger is passed to every call in both passes.
                val logger = MethodCallsLogger()
                @Suppress("UNCHECKED_CAST") val generatedAdapters = target as Array<GeneratedAdapter>
                // Every adapter hears the event for its own callbacks first, then for its ON_ANY ones.
                for (adapter in generatedAdapters) {
                    adapter.callMethods(source, event, false, logger)
                }
                for (adapter in generatedAdapters) {
                    adapter.callMethods(source, event, true, logger)
                }
            }
            2 -> {
                if (event != Lifecycle.Event.ON_CREATE) throw IllegalStateException("Next event must be ON_CREATE, it was $event")
                source.lifecycle.removeObserver(this)
                val k = target as J_2
                // When b is already true this returns before consuming or merging anything.
                if (k.b) return
                val restore = k.a.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")
                val out = Bundle()
                val state = k.c
                // c is copied first and the restored bundle second, so a key present in both keeps
                // the restored value; for example, c holding x=1 and restored holding x=2 gives
                // x=2.
                if (state != null) out.putAll(state)
                if (restore != null) out.putAll(restore)
                k.c = out
                k.b = true
                k.d.value as K_2
            }
            3 -> {
                if (event != Lifecycle.Event.ON_DESTROY) return
                if (sReflectionState == REFLECTION_STATE_NOT_INITIALIZED) {
                    try {
                        // ERROR is written before the lookups, so if any getDeclaredField throws
                        // NoSuchFieldException the state stays ERROR and later events skip the
                        // branch.
                        sReflectionState = REFLECTION_STATE_ERROR
                        sServedViewField = InputMethodManager::class.java.getDeclaredField("mServedView").apply { isAccessible = true }
                        sNextServedViewField = InputMethodManager::class.java.getDeclaredField("mNextServedView").apply { isAccessible = true }
                        sHField = InputMethodManager::class.java.getDeclaredField("mH").apply { isAccessible = true }
                        sReflectionState = REFLECTION_STATE_OK
                    } catch (e: NoSuchFieldException) {
                    }
                }
                if (sReflectionState != REFLECTION_STATE_OK) return
                // Requires target to be an Activity by now; a null or other target throws when
                // cast.
                val inputMethodManager = (target as Activity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val h = try {
                    sHField!!.get(inputMethodManager)
                } catch (e: IllegalAccessException) {
                    return
                }
                if (h == null) return
                // The read of mServedView and the write of mNextServedView happen under a lock on
                // the mH object, so code that locks the same object sees them as one step.
                synchronized(h) {
                    val currentView = try {
                        sServedViewField!![inputMethodManager] as View?
                    } catch (e: IllegalAccessException) {
                        return
                    } catch (e: ClassCastException) {
                        return
                    }
                    if (currentView == null) return
                    // mNextServedView is cleared only when the served view is detached from its
                    // window; an attached or absent view leaves the field as it is.
                    if (currentView.isAttachedToWindow()) return
                    try {
                        sNextServedViewField!!.set(inputMethodManager, null)
                    } catch (e: IllegalAccessException) {
                        return
                    }
                }
                inputMethodManager.isActive()
            }
            else -> {
                // A fragment whose view is null is skipped.
                if (event == Lifecycle.Event.ON_STOP) {
                    val v = (target as Fragment).view
                    v?.cancelPendingInputEvents()
                }
            }
        }
    }
}
