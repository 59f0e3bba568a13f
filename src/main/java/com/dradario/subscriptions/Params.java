/*
 * Holds the drawable resource ids, trial card colour, URL and error message for the subscription
 * screen as an immutable value that can travel inside an Android Parcel. The public ten-argument
 * constructor builds an instance from fixed drawables, and the Parcel constructor rebuilds one
 * field by field. writeToParcel and that constructor must keep the same field order.
 * ParamsCreator, registered as CREATOR, is what the platform uses to read a Params back.
 */
package com.dradario.subscriptions;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradario.guitar.R;

public final class Params implements Parcelable {
    public static final ParamsCompanion Companion = new ParamsCompanion((byte) 0);
    /**
     * Set in the static block to a ParamsCreator; Android looks up this exact public static field
     * name to unparcel Params.
     */
    public static final Parcelable.Creator<Params> CREATOR;
    private final int bgRes;
    private final int crownRes;
    private final int freeTrialRes;
    private final int unlimitedRes;
    private final int oneMonthRes;
    private final int oneYearRes;
    private final String trialCardColor;
    private final String url;
    private final String errorMessage;

    static {
        Parcelable.Creator creator = (Parcelable.Creator)(new ParamsCreator());
        CREATOR = creator;
    }

    /**
     * Stores every value as given, with no checks; only the other two constructors reach it.
     */
    private Params(int bgRes, int crownRes, int freeTrialRes, int unlimitedRes, int oneMonthRes, int oneYearRes, String trialCardColor, String url, String errorMessage) {
        super();
        this.bgRes = bgRes;
        this.crownRes = crownRes;
        this.freeTrialRes = freeTrialRes;
        this.unlimitedRes = unlimitedRes;
        this.oneMonthRes = oneMonthRes;
        this.oneYearRes = oneYearRes;
        this.trialCardColor = trialCardColor;
        this.url = url;
        this.errorMessage = errorMessage;
    }

    public final int getBgRes() {
        return this.bgRes;
    }

    public final int getCrownRes() {
        return this.crownRes;
    }

    public final int getFreeTrialRes() {
        return this.freeTrialRes;
    }

    public final int getUnlimitedRes() {
        return this.unlimitedRes;
    }

    public final int getOneMonthRes() {
        return this.oneMonthRes;
    }

    public final int getOneYearRes() {
        return this.oneYearRes;
    }

    public final String getTrialCardColor() {
        return this.trialCardColor;
    }

    public final String getUrl() {
        return this.url;
    }

    // Always uses the default drawables and an empty error message.
    public Params(int bgRes, int crownRes, int freeTrialRes, int unlimitedRes, int oneMonthRes, int oneYearRes, String trialCardColor, String url, String errorMessage, int mask) {
        // The six int arguments, errorMessage and mask are not read; only trialCardColor and url
        // pass through.
        this(R.drawable.ic_subscriptions_bg, R.drawable.ic_subscriptions_crown, R.drawable.ic_subscriptions_free_trial,
                R.drawable.ic_subscriptions_unlimited, R.drawable.ic_subscriptions_one_month,
                R.drawable.ic_subscriptions_one_year, trialCardColor, url, "");
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public Params(Parcel source) {
        // Java evaluates arguments left to right, so the six ints and three strings are read in
        // the order writeToParcel writes them; reordering either side would shift values into the
        // wrong fields.
        this(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bgRes);
        dest.writeInt(this.crownRes);
        dest.writeInt(this.freeTrialRes);
        dest.writeInt(this.unlimitedRes);
        dest.writeInt(this.oneMonthRes);
        dest.writeInt(this.oneYearRes);
        dest.writeString(this.trialCardColor);
        dest.writeString(this.url);
        dest.writeString(this.errorMessage);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
