/*
 * Checks three pieces of library code under Robolectric. First, a component queued with
 * runOnNextRecreation on one owner's saved state is recreated for a second owner, restored from
 * that Bundle, once ComponentLifecycleObserver hears ON_CREATE. Second, an observer over generated
 * adapters calls all of them with the event and then all of them again with onAny set. Third,
 * insets handed to TaggedWrapper.onApplyInsets for a coordinator reach the behavior of a child
 * that fits system windows.
 */
package app.lifecycle

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.GeneratedAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MethodCallsLogger
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import app.holder.TaggedWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewcompat.InsetsCompat

/**
 * Recreation builds this class from its name rather than from an instance, so the owner it
 * receives goes into a companion field that the test reads afterwards.
 */
class Recreated : SavedStateRegistry.AutoRecreated {
    override fun onRecreated(owner: SavedStateRegistryOwner) { by = owner }

    companion object { var by: SavedStateRegistryOwner? = null }
}

/** The library code the app carries: saved-state recreation, generated lifecycle adapters, coordinator insets. */
@RunWith(RobolectricTestRunner::class)
class LibraryCodeTest {
    /**
     * Each owner restores through its controller right after construction, while its lifecycle is
     * still in the initial state.
     */
    private class Owner : SavedStateRegistryOwner {
        override val lifecycle = LifecycleRegistry(this)
        val controller = SavedStateRegistryController.create(this)
        override val savedStateRegistry get() = controller.savedStateRegistry
    }

    @Test
    fun aComponentListedInTheSavedStateIsRecreatedForItsOwner() {
        val saved = Bundle()
        Owner().apply {
            // Restores from null, so this first owner starts empty before the component is queued
            // and its state is saved into the bundle.
            controller.performRestore(null)
            savedStateRegistry.runOnNextRecreation(Recreated::class.java)
            controller.performSave(saved)
        }
        val owner = Owner().apply { controller.performRestore(saved) }
        ComponentLifecycleObserver(owner).onStateChanged(owner, Lifecycle.Event.ON_CREATE)
        assertSame(owner, Recreated.by)
    }

    @Test
    fun everyGeneratedAdapterHearsTheEventThenItsOnAnyCall() {
        val calls = ArrayList<String>()
        fun adapter(name: String) = object : GeneratedAdapter {
            override fun callMethods(source: LifecycleOwner, event: Lifecycle.Event, onAny: Boolean, logger: MethodCallsLogger?) {
                calls.add("$name $event $onAny")
            }
        }
        // Two adapters make the expected order show that every plain call comes before any onAny
        // call, rather than each adapter receiving both calls in turn.
        ComponentLifecycleObserver(arrayOf(adapter("a"), adapter("b"))).onStateChanged(Owner(), Lifecycle.Event.ON_START)
        assertEquals(listOf("a ON_START false", "b ON_START false", "a ON_START true", "b ON_START true"), calls)
    }

    @Test
    fun coordinatorInsetsReachTheBehaviorOfAChildThatFitsSystemWindows() {
        val coordinator = CoordinatorLayout(RuntimeEnvironment.getApplication())
        val heard = ArrayList<Int>()
        val child = View(coordinator.context).apply { fitsSystemWindows = true }
        coordinator.addView(child, CoordinatorLayout.LayoutParams(10, 10).apply {
            behavior = object : CoordinatorLayout.Behavior<View>() {
                override fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    heard.add(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
                    return insets
                }
            }
        })
        // Only the top system-bar inset is set, at 24, so the single recorded value shows that
        // these very insets reached the behavior.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 0)).build()
        TaggedWrapper(0, coordinator).onApplyInsets(coordinator, InsetsCompat(insets))
        assertEquals(listOf(24), heard)
    }
}
