/*
 * Immutable wrapper around an encoding name, created through of; a null name is rejected with a
 * NullPointerException. Two instances are equal when their names are equal, and hashCode XORs the
 * name's hash with a fixed constant, so equal names still give equal hashes.
 */
package transport;

import androidx.annotation.NonNull;

public final class Encoding {

  private final String name;

  private Encoding(@NonNull String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  public static Encoding of(@NonNull String name) {
    return new Encoding(name);
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object x) {
    if (this == x) {
      return true;
    }
    if (!(x instanceof Encoding)) {
      return false;
    }
    Encoding that = (Encoding) x;
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    return name.hashCode() ^ 0xf4243;
  }

  @NonNull
  @Override
  public String toString() {
    return "Encoding{name=\"" + name + "\"}";
  }

}
