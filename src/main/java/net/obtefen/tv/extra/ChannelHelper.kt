package net.obtefen.tv.extra

/** Handed to the category and channel adapters by the main screen; they call nothing on it. */
class ChannelHelper
