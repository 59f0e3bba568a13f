/*
 * Parcelable support for SubscriptionsActivity.Params: writeToParcel flattens its six fields, and
 * CREATOR rebuilds a Params through readParams.
 */
package com.dradario.guitar.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is three flags written as 1/0, then bannerName, then closeTimeMs and count.
 * readParams must consume them in exactly the order writeToParcel writes them.
 */
final class PaperParcelSubscriptionsActivity_Params {

  static final Parcelable.Creator<SubscriptionsActivity.Params> CREATOR
      = new Parcelable.Creator<SubscriptionsActivity.Params>() {
    @Override
    public SubscriptionsActivity.Params createFromParcel(Parcel source) {
      return readParams(source);
    }

    @Override
    public SubscriptionsActivity.Params[] newArray(int size) {
      return newParamsArray(size);
    }

    public SubscriptionsActivity.Params readParams(Parcel source) {
      // Any stored value other than 1 reads as false.
      boolean needClose = source.readInt() == 1;
      boolean showCheapPurchaseOnReject = source.readInt() == 1;
      boolean highlightPurchase = source.readInt() == 1;
      // readString gives back null if a null bannerName was written.
      String bannerName = source.readString();
      int closeTimeMs = source.readInt();
      int count = source.readInt();
      return new SubscriptionsActivity.Params(needClose, showCheapPurchaseOnReject, highlightPurchase, bannerName, closeTimeMs, count);
    }

    // Returns an array of nulls of the given size, as Parcelable.Creator requires.
    public SubscriptionsActivity.Params[] newParamsArray(int size) {
      return new SubscriptionsActivity.Params[size];
    }
  };

  /**
   * The flags argument does not affect the layout written.
   */
  static void writeToParcel(SubscriptionsActivity.Params params, Parcel dest, int flags) {
    dest.writeInt(params.getNeedClose() ? 1 : 0);
    dest.writeInt(params.getShowCheapPurchaseOnReject() ? 1 : 0);
    dest.writeInt(params.getHighlightPurchase() ? 1 : 0);
    dest.writeString(params.getBannerName());
    dest.writeInt(params.getCloseTimeMs());
    dest.writeInt(params.getCount());
  }
}
