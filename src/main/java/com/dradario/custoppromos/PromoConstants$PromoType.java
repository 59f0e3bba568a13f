/*
 * Lists the promo kinds, each tied to a stored string that getName returns and fromString matches
 * ignoring case. isInterstitial groups the three interstitial variants so callers need not compare
 * each constant.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Named;

public enum PromoConstants$PromoType
  implements Functional$Named
{
  SimpleAlert("Simple_Alert"),
  @Deprecated
  Interstitial("Interstitial"),
  INTERSTITIAL_STATIC("interstitial_static"),
  INTERSTITIAL_VIDEO("interstitial_video"),
  SimpleLanviTec("Simple_Cross_Promo"),
  GraphicsPromo("graphics_promo"),
  WebGraphicsPromo("web_graphics_promo"),
  CustomAction("custom_action"),
  InAppPromo("in_app_promo"),
  HtmlInAppPromo("html_in_app_promo");

  private static PromoConstants$Parser<PromoConstants$PromoType> sParser;

  private String mmName;

  static
  {
    sParser = new PromoConstants$Parser<>();
  }

  private PromoConstants$PromoType(String name)
  {
    mmName = name;
  }

  /**
   * Matching uses the stored string, not the constant name: "simple_cross_promo" gives
   * SimpleLanviTec, "SimpleLanviTec" gives null, and a null name throws.
   */
  public static PromoConstants$PromoType fromString(String name)
  {
    return sParser.parse(values(), name);
  }

  public final String getName()
  {
    return mmName;
  }

  public final boolean isInterstitial()
  {
    // Includes the deprecated Interstitial constant alongside the static and video variants.
    return this == Interstitial || this == INTERSTITIAL_STATIC || this == INTERSTITIAL_VIDEO;
  }
}
