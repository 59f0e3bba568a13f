/*
 * Application base class that enables multidex support for the app.
 */
package com.dradario.guitar;

import android.annotation.SuppressLint;
import android.support.multidex.MultiDexApplication;

@SuppressLint("Registered")
public class BaseApplication extends MultiDexApplication {
}
