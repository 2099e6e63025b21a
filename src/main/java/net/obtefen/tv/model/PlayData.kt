/*
 * Two indices sent to the player through a Parcel, written and read as two ints in the same order.
 */
package net.obtefen.tv.model

import android.os.Parcel
import android.os.Parcelable

/** Category and channel index of the channel the player opens with. */
class PlayData(val catId: Int, val chId: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(catId)
        dest.writeInt(chId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayData> {
            // The reads must follow writeToParcel's order, catId then chId; Kotlin evaluates the
            // arguments left to right.
            override fun createFromParcel(source: Parcel) = PlayData(source.readInt(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<PlayData>(size)
        }
    }
}
