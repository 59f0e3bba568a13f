/*
 * Holds the application context and product flags in static fields for the whole process.
 * setProductType derives the free and guitar flags from the product type; isRated stays false
 * until setRated is called.
 */
package com.dradario.guitar;

import android.app.Application;
import android.content.Context;

import unnamed.ProductType;

public class LibraryApplication extends Application {

	protected static Context appContext;
	protected static ProductType productType;
	protected static boolean isFreeVersion;
	protected static boolean isGuitarVersion;
	protected static boolean isRated;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored at startup so code outside an activity can reach a context.
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static ProductType getProductType() {
		return productType;
	}

	public static void setAppContext(Context appContext) {
		LibraryApplication.appContext = appContext;
	}

	public static void setProductType(ProductType prodType) {
		productType = prodType;

		// Example: UKULELE_FREE sets isFreeVersion true and isGuitarVersion false, while a null
		// type sets both to false.
		if (productType == ProductType.GUITAR_FREE
				|| productType == ProductType.UKULELE_FREE) {
			isFreeVersion = true;
		} else {
			isFreeVersion = false;
		}

		if (productType == ProductType.GUITAR_FREE
				|| productType == ProductType.GUITAR_FULL) {
			isGuitarVersion = true;
		} else {
			isGuitarVersion = false;
		}
	}

	public static boolean isFreeVersion() {
		return isFreeVersion;
	}

	public static boolean isGuitarVersion() {
		return isGuitarVersion;
	}

	public static boolean isRated() {
		return isRated;
	}

	public static void setRated(boolean isRated) {
		LibraryApplication.isRated = isRated;
	}
}
