/*
 * Enumerates the built-in promo event names, each constant storing a lower-camel-case string that
 * getName returns. obtain wraps that string in a new PromoEvent, which derives its counter name
 * from it.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Named;

public enum PromoConstants$DefaultEvents implements Functional$Named
{
  OnPushScreen("onPushScreen"),
  OnPopScreen("onPopScreen"),
  OnMainScreen("onMainScreen"),
  OnSettingsScreen("onSettingsScreen"),
  OnLaunch("onLaunch"),
  OnEnterForeground("onEnterForeground"),
  OnEnterBackground("onEnterBackground"),
  OnMoreScreen("onMoreScreen"),
  OnRecordSaved("onRecordSaved"),
  OnDay("onDay"),
  OnSession("onSession"),
  OnScreenTransition("onScreenTransition");

  private String mmName;

  private PromoConstants$DefaultEvents(String name)
  {
    mmName = name;
  }

  public final String getName()
  {
    return mmName;
  }

  /**
   * Each call builds a new PromoEvent whose counter name is "event_counter_" plus the name, e.g.
   * event_counter_onLaunch for OnLaunch.
   */
  public final PromoEvent obtain()
  {
    return new PromoEvent(mmName);
  }
}
