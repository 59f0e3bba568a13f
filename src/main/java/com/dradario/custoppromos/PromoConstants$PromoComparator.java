/*
 * Names three integer comparison rules and forwards invoke to the matching strategy object, so a
 * handler can hold one constant and call it directly. fromString resolves a constant by its Java
 * name through the shared case-insensitive parser and returns null when nothing matches.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Comparator;
import com.dradario.custoppromos.utils.Functional$Named;

public enum PromoConstants$PromoComparator
  implements Functional$Comparator, Functional$Named
{
  Mod(new PromoConstants$PromoComparator$1()),
  MoreThan(new PromoConstants$PromoComparator$2()),
  Equal(new PromoConstants$PromoComparator$3());

  private static PromoConstants$Parser<PromoConstants$PromoComparator> sParser;

  private Functional$Comparator mmComparator;

  /**
   * Enum constants are built before this block runs, so sParser is ready before any fromString
   * call can use it.
   */
  static
  {
    sParser = new PromoConstants$Parser<>();
  }

  private  PromoConstants$PromoComparator(Functional$Comparator comparator)
  {
    mmComparator = comparator;
  }

  public static PromoConstants$PromoComparator fromString(String name)
  {
    return sParser.parse(values(), name);
  }

  public final boolean invoke(int first, int second)
  {
    return mmComparator.invoke(first, second);
  }

  /**
   * Returns the Java constant name, so configuration text must read Mod, MoreThan or Equal in any
   * letter case.
   */
  public final String getName()
  {
    return name();
  }
}
