// Stands in for the one-method action callback that app.holder.TaggedWrapper implements under the name
// "actions.ActionCallback"; its only body refreshes PlayerActivity's UI.
package actions

interface ActionCallback {
    fun onAction()
}
