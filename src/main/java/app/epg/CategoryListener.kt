package app.epg

/** Marks the category list adapter; it declares no members of its own. */
interface CategoryListener
