/*
 * Per-key record of a disk cache: for each of the cache's valueCount values it holds a length, a
 * final file and a temporary file. It also holds the editor writing the entry, which
 * QrDecoder.getFile compares against itself.
 */
package app.drivers;

import java.io.File;

public final class CacheEntry {



    public final String key;



    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;



    public boolean dirty;




    public QrDecoder editor;




    public long size;


    public final DiskCache cache;



    public CacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
        this.cleanFiles = new File[cache.valueCount];
        this.dirtyFiles = new File[cache.valueCount];



        // Names are the key, a dot and the value index, plus ".tmp" for temporary files: key "a"
        // with valueCount 2 gives a.0, a.0.tmp, a.1, a.1.tmp.
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.valueCount; i++) {
            fileBuilder.append(i);
            this.cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            this.dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            // Cuts back to "key." so the next index replaces the previous name instead of
            // extending it.
            fileBuilder.setLength(truncateTo);
        }
    }

    /** Returns the lengths, each preceded by a space. */
    public final String joinLengths() {
        // Lengths {3, 10} give " 3 10"; an empty array gives an empty string.
        StringBuilder result = new StringBuilder();
        for (long length : lengths) {
            result.append(' ').append(length);
        }
        return result.toString();
    }
}
