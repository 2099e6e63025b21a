// Stands in for emoji2's EmojiEditTextHelper under the name "edittext.EditTextHelper" (the real class is used).
// Reached only from library-internal code in app.holder.TaggedWrapper (kind 16).
package edittext

typealias EditTextHelper = androidx.emoji2.viewsintegration.EmojiEditTextHelper
