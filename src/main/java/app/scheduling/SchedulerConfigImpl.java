/*
 * Value holder for a clock and a map of per-EventKey config values, rejecting null for either at
 * construction and basing equality, hashing and text on both.
 */
package app.scheduling;

import app.provider.Clock;

import transport.EventKey;

import java.util.Map;

final class SchedulerConfigImpl extends SchedulerConfig {
  private final Clock clock;
  private final Map<EventKey, ConfigValue> values;

  SchedulerConfigImpl(Clock clock, Map<EventKey, ConfigValue> values) {
    if (clock == null) {
      throw new NullPointerException("Null clock");
    }
    this.clock = clock;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
  }

  @Override
  Clock getClock() {
    return clock;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SchedulerConfig is compared through its getters, so another subclass with equal clock
    // and values counts as equal.
    if (o instanceof SchedulerConfig) {
      SchedulerConfig that = (SchedulerConfig) o;
      return (this.clock.equals(that.getClock()))
           && (this.values.equals(that.getValues()));
    }
    return false;
  }

  @Override
  Map<EventKey, ConfigValue> getValues() {
    return values;
  }

  @Override
  public int hashCode() {
    // Computes ((1 * 1000003) ^ clock.hashCode()) * 1000003 ^ values.hashCode() with int overflow
    // wrapping, over the same fields equals uses.
    int h = 1;
    h *= 1000003;
    h ^= clock.hashCode();
    h *= 1000003;
    h ^= values.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SchedulerConfig{"
         + "clock=" + clock + ", "
         + "values=" + values
         + "}";
  }

}
