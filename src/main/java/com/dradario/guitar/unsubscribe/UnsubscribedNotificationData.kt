package com.dradario.guitar.unsubscribe

import android.os.Parcel
import android.os.Parcelable
import app.notification.NotificationData

/**
 * Unsubscribed notification data
 *
 * @property text a push notification text
 * @property picture an url text
 * @property pushId a push notification id
 * @property type a push notification type
 * @property flow a promo flow type
 */
class UnsubscribedNotificationData(
    val text: String,
    val picture: String,
    val pushId: String,
    val type: NotificationData.NotificationType,
    val flow: String
) : Parcelable {

    /**
     * Named CREATOR so that the outer class gets the static CREATOR field that Parcelable needs to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UnsubscribedNotificationData> {
        override fun createFromParcel(parcel: Parcel): UnsubscribedNotificationData {
            // Fields are read back in write order; any null string throws through !!.
            return UnsubscribedNotificationData(parcel)
        }

        override fun newArray(size: Int): Array<UnsubscribedNotificationData?> {
            return arrayOfNulls(size)
        }

        /**
         * Finds the notification type whose analytics name equals [value]
         */
        private fun findType(value: String): NotificationData.NotificationType =
            NotificationData.NotificationType.values().first { it.analyticsName == value }
    }

    /**
     * Creates unsubscribed notification data from a [Parcel]
     * @param parcel the source parcel
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        findType(parcel.readString()!!),
        parcel.readString()!!
    )

    /**
     * Writes unsubscribed notification data to a [Parcel]
     * @param parcel the target parcel
     * @param flags additional creation flags
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Keep this order (text, picture, pushId, type, flow) matched with the parcel constructor,
        // or the fields get swapped.
        parcel.writeString(text)
        parcel.writeString(picture)
        parcel.writeString(pushId)
        // The type is stored by its analytics name. findType throws if no type has that name, and
        // with duplicate names it takes the first match.
        parcel.writeString(type.analyticsName)
        parcel.writeString(flow)
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int {
        // Only strings are written, so no special content flags apply.
        return 0
    }

}
