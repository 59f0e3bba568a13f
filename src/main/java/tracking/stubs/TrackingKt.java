/*
 * Provides no-op versions of fifteen tracking calls, each taking an argument of one shared type
 * plus a Kotlin Continuation. Every method ignores all of its arguments and returns Unit.INSTANCE
 * immediately.
 */
package tracking.stubs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrackingKt
{
  /**
   * The signature has the JVM shape Kotlin gives a suspend function. Returning a value other than
   * the coroutine-suspended marker tells the caller that the call finished synchronously with that
   * result. The delay l is ignored here, so nothing waits.
   */
  public static Object trackWithDelay(com.draratix.android.sdk.tracking.a_2 i, long l, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackStart(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackStop(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackPause(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackResume(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackImpression(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackClick(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackError(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackLoad(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackRender(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackClose(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackSkip(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackReward(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  public static Object trackVideo(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  /**
   * As in every method here, nothing is recorded; the caller simply receives Unit, the same result
   * a suspend function returning Unit would produce.
   */
  public static Object trackComplete(com.draratix.android.sdk.tracking.a_2 i, Continuation c) {
    return Unit.INSTANCE;
  }
  
}
