/*
 * Chooses how several handler results combine: Or passes if any flag is true, And only if every
 * flag is. Each constant forwards invoke to its predicate object, and fromString maps text such as
 * "and" or "OR" to a constant through the shared case-insensitive parser.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Named;
import com.dradario.custoppromos.utils.Functional$Predicate;

public enum PromoConstants$PromoHandlersMode
  implements Functional$Named, Functional$Predicate<Boolean>
{
  Or(new PromoConstants$PromoHandlersMode$1()),
  And(new PromoConstants$PromoHandlersMode$2());

  private static PromoConstants$Parser<PromoConstants$PromoHandlersMode> sParser;

  private Functional$Predicate<Boolean> mmPredicate;

  static
  {
    sParser = new PromoConstants$Parser<>();
  }

  private PromoConstants$PromoHandlersMode(Functional$Predicate<Boolean> predicate)
  {
    mmPredicate = predicate;
  }

  public static PromoConstants$PromoHandlersMode fromString(String name)
  {
    return fromString(name, null);
  }

  /**
   * An unmatched name returns defaultMode; the one-argument form passes null, so it yields null on
   * no match.
   */
  public static PromoConstants$PromoHandlersMode fromString(String name, PromoConstants$PromoHandlersMode defaultMode)
  {
    return sParser.parse(values(), defaultMode, name);
  }

  /**
   * With no flags, Or yields false and And yields true.
   */
  public final boolean invoke(Boolean... flags)
  {
    return mmPredicate.invoke(flags);
  }

  public final String getName()
  {
    return name();
  }
}
