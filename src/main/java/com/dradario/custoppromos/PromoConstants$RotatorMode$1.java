/*
 * Serial step: index 0 when count is zero, otherwise advance by one and wrap, e.g. current 2, size
 * 3 gives 0.
 */
package com.dradario.custoppromos;

import rx.functions.Func3;

final class PromoConstants$RotatorMode$1
  implements Func3<Integer, Integer, Integer, Integer>
{
  @Override
  public final Integer call(Integer count, Integer current, Integer size)
  {
    if (count == 0) {
      return 0;
    }
    return (current + 1) % size;
  }
}
