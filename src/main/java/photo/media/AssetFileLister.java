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

/**
 * Directory listing over a prebuilt index asset, read once at construction.
 */
public final class AssetFileLister {
    private final ImmutableList<String> entries;

    public AssetFileLister(ContextWrapper contextWrapper) {
        InputStream tFile1 = null;
        Scanner sc1 = null;
        ImmutableList.Builder<String> tBuilder = ImmutableList.builder();
        try {
            // Each line of assets.index is one path. If the file can't be opened or read, the
            // error is only printed and the lister holds an empty list.
            tFile1 = contextWrapper.getAssets().open("assets.index");
            sc1 = new Scanner(new BufferedInputStream(tFile1));
            while (sc1.hasNextLine())
                tBuilder.add(sc1.nextLine());
            sc1.close();
            tFile1.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sc1 != null)
                sc1.close();
            if (tFile1 != null)
                try {
                    tFile1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        entries = tBuilder.build();
    }

    /** Returns the indexed entries that are direct children of the given directory. */
    public String[] listChildren(String string) {
        List tList = new LinkedList();
        // A trailing separator is dropped, so "a/" and "a" list the same children.
        if (string.endsWith(File.separator))
            string = string.substring(0, string.length() - 1);
        for (String i : entries)
            if (i.startsWith(string) && !i.equals(string)) {
                char tChar = i.substring(string.length()).charAt(0);
                // Keeps only direct children, as full paths. For "a": "a/b" is kept, "a/b/c" is
                // skipped for its second separator, and "ab" is skipped because the next char is
                // not a separator.
                if (tChar == File.separatorChar && i.substring(string.length()).indexOf(File.separator, 1) == -1)
                    tList.add(i);
            }
        return (String[]) tList.toArray(new String[tList.size()]);
    }
}
