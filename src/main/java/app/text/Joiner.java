/*
 * Joins the string forms of a sequence of items with one fixed separator, writing into any
 * Appendable. The StringBuilder overload reuses the general one and rethrows its IOException as an
 * AssertionError, since StringBuilder appends do not throw it. Example: separator ", " with parts
 * 1 and "a" appends "1, a".
 */
package app.text;

import java.io.IOException;
import java.util.Iterator;

public class Joiner {
    private final String separator;

    private Joiner(String separator) {
        this.separator = Checks.checkNotNull(separator);
    }

    public static Joiner of(String separator) {
        return new Joiner(separator);
    }

    public <A extends Appendable> A appendTo(A appendable, Iterable<?> parts)
            throws IOException {

        Checks.checkNotNull(appendable);

        Iterator<?> iterator = parts.iterator();
        // An empty iterable appends nothing; separators go only between items.
        if (iterator.hasNext()) {
            appendable.append(toCharSequence(iterator.next()));
            while (iterator.hasNext()) {
                appendable.append(separator);
                appendable.append(toCharSequence(iterator.next()));
            }
        }
        return appendable;
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterable<?> parts) {
        try {
            appendTo((Appendable) builder, parts);
        } catch (IOException impossible) {
            throw new AssertionError(impossible);
        }
        return builder;
    }

    CharSequence toCharSequence(Object part) {
        return (part instanceof CharSequence) ? (CharSequence) part : part.toString();
    }
}
