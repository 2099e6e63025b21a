// Stands in for emoji2's EmojiTextViewHelper under the name "textview.TextViewHelper" (the real class is used).
// Reached only from library-internal code in app.holder.TaggedWrapper (kind 17).
package textview

typealias TextViewHelper = androidx.emoji2.viewsintegration.EmojiTextViewHelper
