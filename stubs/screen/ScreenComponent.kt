// Stands in for androidx.fragment's Fragment under the name "screen.ScreenComponent" (the real class is used):
// app.lifecycle.ComponentLifecycleObserver kind 4 is Fragment's own ON_STOP observer.
package screen

typealias ScreenComponent = androidx.fragment.app.Fragment
