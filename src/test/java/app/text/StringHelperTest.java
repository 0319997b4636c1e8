/*
 * Unit tests that pin StringHelper's numeric range mapping and its string-building helpers to
 * exact outputs.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelperTest {
    @Test
    public void mapRangeScalesFromTheInputStart() {
        assertEquals(14f, StringHelper.mapRange(3, 1, 2, 10), 0f);
    }

    @Test
    public void appendersWriteTheirPartsInOrder() {
        StringBuilder sb = new StringBuilder();
        assertEquals(7, StringHelper.appendSum(sb, "a", "b", 3, 4));
        // The sum 2 + 3 = 5 appears on both sides of the separator, so after "ab" the builder
        // holds "ab<5|5>!".
        StringHelper.appendWithSum(sb, "<", 2, 3, "|", ">", "!");
        assertEquals("ab<5|5>!", sb.toString());
        assertEquals("x1y2z", StringHelper.concatMixed("x", 1, "y", 2, "z").toString());
        assertEquals("ab3cd", StringHelper.appendAndBuild(new StringBuilder("ab"), 3, "c", "d"));
        assertEquals("pre null post", StringHelper.concatWith("pre ", null, " post"));
    }
}
