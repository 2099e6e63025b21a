package tasks

/** HideControlsTask kind 17 (a SecureDiskCache write) under the name BitmapCallback uses. */
typealias DiskSaveTask = app.tasks.HideControlsTask
