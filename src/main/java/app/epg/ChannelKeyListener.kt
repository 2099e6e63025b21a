package app.epg

// The channel-grid key handling is CategoryKeyListener's kind other than 0.
typealias ChannelKeyListener = CategoryKeyListener
