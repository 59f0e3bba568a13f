package com.dradario.custoppromos;

import com.dradario.custoppromos.utils.Functional$Predicate;

/**
 * Logical AND over varargs Boolean flags: returns false at the first false flag, and true for an
 * empty list.
 */
final class PromoConstants$PromoHandlersMode$2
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
      if (!flag) {
        return false;
      }
    }
    return true;
  }
}
