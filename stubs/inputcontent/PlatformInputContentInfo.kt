// Stands in for androidx.core's API 25+ InputContentInfoCompat implementation under the name
// "inputcontent.PlatformInputContentInfo"; the real InputContentInfoCompat is used. Reached only from
// library-internal code in app.holder.TaggedWrapper (kind 10).
package inputcontent

typealias PlatformInputContentInfo = androidx.core.view.inputmethod.InputContentInfoCompat
