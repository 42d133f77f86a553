/*
 * Loads the bundled asset "assets.index" once, one entry per line, into an immutable list, and
 * answers directory listings by filtering that list in memory. If opening or reading fails, the
 * stack trace is printed and the list keeps whatever lines were read before the failure.
 */
package photo.media;

import android.content.ContextWrapper;

import com.google.common.collect.ImmutableList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public final class AssetFileLister {
    private final ImmutableList<String> entries;

    public AssetFileLister(ContextWrapper contextWrapper) {
        InputStream stream = null;
        Scanner scanner = null;
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        try {
            stream = contextWrapper.getAssets().open("assets.index");
            scanner = new Scanner(new BufferedInputStream(stream));
            while (scanner.hasNextLine())
                builder.add(scanner.nextLine());
            scanner.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null)
                scanner.close();
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        entries = builder.build();
    }

    /** Returns the indexed entries that are direct children of the given directory. */
    public String[] listChildren(String dir) {
        List<String> children = new LinkedList<>();
        // A trailing separator is dropped so "img/" and "img" match the same entries.
        if (dir.endsWith(File.separator))
            dir = dir.substring(0, dir.length() - 1);
        for (String entry : entries)
            if (entry.startsWith(dir) && !entry.equals(dir)) {
                // Entries equal to dir are skipped, so the remainder has at least one character.
                // For dir "img": "img/a.jpg" is kept, "img/sub/b.jpg" fails the second-separator
                // test, and "imgs/c.jpg" fails the separator check.
                char next = entry.substring(dir.length()).charAt(0);
                if (next == File.separatorChar && entry.substring(dir.length()).indexOf(File.separator, 1) == -1)
                    children.add(entry);
            }
        return children.toArray(new String[children.size()]);
    }
}
