/*
 * Compares the running device's API level against given SDK versions.
 */
package moreapps

import android.os.Build

fun isSdkAtLeast(sdkVersion: Int) = Build.VERSION.SDK_INT >= sdkVersion
fun isLollipop() = isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)
fun isNougat() = isSdkAtLeast(Build.VERSION_CODES.N)
