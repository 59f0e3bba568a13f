/*
 * Holds one int id constant, a compile-time constant inlined where it is used.
 */
package res.ids;

public final class StringIds {
  public static final int mtrl_badge_content_description = 0x7f100002;
}
