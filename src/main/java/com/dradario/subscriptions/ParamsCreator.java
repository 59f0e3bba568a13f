/*
 * Rebuilds Params from a Parcel through Params(Parcel) and allocates typed Params arrays when the
 * platform unparcels them.
 */
package com.dradario.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParamsCreator implements Parcelable.Creator {
    ParamsCreator() {}

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Params(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Params[size];
    }
}
