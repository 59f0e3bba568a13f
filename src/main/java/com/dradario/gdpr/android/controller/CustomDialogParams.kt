/*
 * Carries a custom dialog class and a fullscreen flag through a Parcel, so it can travel inside a
 * Bundle; writeToParcel and ParcelCreator must handle the same fields in the same order.
 */
package com.dradario.gdpr.android.controller

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CustomDialogParams(val customDialogClass: Class<Any>, val customDialogFullscreen: Boolean = true) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeSerializable(customDialogClass)
            // The Boolean is stored as an Int, 1 or 0; on read any nonzero value becomes true.
            writeInt(if (customDialogFullscreen) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CustomDialogParams> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CustomDialogParams> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CustomDialogParams((readSerializable() as Class<Any>), readInt() != 0)
        }

        override fun newArray(size: Int): Array<CustomDialogParams?> = arrayOfNulls(size)
    }
}
