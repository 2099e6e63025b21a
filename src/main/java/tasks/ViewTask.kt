package tasks

// Focusing the first item of a list after a scroll is app.callbacks.FocusRunnable (kind 1 falls back
// to the item itself).
typealias ViewTask = app.callbacks.FocusRunnable
