package runnables

// The update prompt posted by TaggedWrapper.onResponse is HideControlsTask kind 14.
typealias TaggedRunnable = app.tasks.HideControlsTask
