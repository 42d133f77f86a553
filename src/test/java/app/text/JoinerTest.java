/*
 * Tests Joiner.of with a ", " separator on an empty list, a single part and mixed parts, and tests
 * that a null separator throws.
 */
package app.text;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * Joiner puts its separator between parts only.
 */
public class JoinerTest {

    @Test
    public void joinsNoneOneAndSeveralParts() {
        Joiner joiner = Joiner.of(", ");
        assertEquals("", joiner.appendTo(new StringBuilder(), Collections.emptyList()).toString());
        assertEquals("a", joiner.appendTo(new StringBuilder(), Collections.singletonList("a")).toString());
        // appendTo keeps the builder's existing ">" and joins non-string parts by their text.
        assertEquals(">a, 2, c", joiner.appendTo(new StringBuilder(">"), Arrays.asList("a", 2, 'c')).toString());
    }

    @Test(expected = NullPointerException.class)
    public void aNullSeparatorIsRejected() {
        Joiner.of(null);
    }
}
