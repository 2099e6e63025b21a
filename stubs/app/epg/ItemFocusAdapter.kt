// Stands in for the adapter type that app.layout.FocusChangeDispatcher's kind 0 (a copied library focus handler
// that no constructor selects) casts its target to; only the type is named.
package app.epg

interface ItemFocusAdapter
