/*
 * Logical OR over varargs Boolean flags: returns true at the first true flag, and false for an
 * empty list.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Predicate;

final class PromoConstants$PromoHandlersMode$1
  implements Functional$Predicate<Boolean>
{
  @Override
  public final boolean invoke(Boolean... flags)
  {
    int length = flags.length;
    for (int index = 0; index < length; index++)
    {
      // Unboxing means a null element throws NullPointerException.
      boolean flag = flags[index].booleanValue();
      if (flag) {
        return true;
      }
    }
    return false;
  }
}
