// Stands in for CoordinatorLayout.LayoutParams under the name "app.holder.ChildLayoutParams" (the real class is
// used); reached only from library-internal code in app.holder.TaggedWrapper.
package app.holder

typealias ChildLayoutParams = androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
