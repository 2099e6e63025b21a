package actions

// Kinds 17 and 18 of the one (kind, target) task; kind 16 is the login hand-off.
typealias BackgroundTask = app.jobs.BackgroundTask
