/*
 * Checks that roundToInt clamps doubles beyond the int range to Integer.MAX_VALUE or
 * Integer.MIN_VALUE instead of wrapping, rounds 2.5 up to 3, and rejects NaN with
 * IllegalArgumentException.
 */
package app.rounding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RoundingTest {
    @Test
    public void doublesOutsideIntRangeClampInsteadOfWrapping() {
        assertEquals(Integer.MAX_VALUE, Rounding.INSTANCE.roundToInt(3e9));
        assertEquals(Integer.MIN_VALUE, Rounding.INSTANCE.roundToInt(-3e9));
        assertEquals(3, Rounding.INSTANCE.roundToInt(2.5));
        assertThrows(IllegalArgumentException.class, () -> Rounding.INSTANCE.roundToInt(Double.NaN));
    }
}
