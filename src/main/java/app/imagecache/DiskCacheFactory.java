/*
 * Builds a disk cache in the app's cache directory, or in a subdirectory of it when the config
 * gives a directory name, with a size limit of 262144000 (250 × 1024 × 1024). createDiskCache
 * finds or creates that directory and passes it with maxSize to d_2, or returns null when no
 * directory can be had.
 */
package app.imagecache;

import android.content.Context;

import a4.d_2;

import com.renravik.drivers.dao.CacheCandidate;

import java.io.File;

public abstract class DiskCacheFactory {
    public final CacheCandidate config;
    public final long maxSize = 262144000;

    public DiskCacheFactory(CacheCandidate config) {
        this.config = config;
    }

    public final d_2 createDiskCache() {
        File file = ((Context) this.config.context).getCacheDir();
        if (file != null) {
            String str = (String) this.config.directoryName;
            // A null directoryName leaves file as the cache directory itself, so entries go
            // straight into it.
            if (str != null) {
                file = new File(file, str);
            }
        } else {
            file = null;
        }
        if (file == null) {
            return null;
        }
        // An existing directory is reused as it is; only a missing one goes on to mkdirs.
        if (file.isDirectory()) {
            return new d_2(file, this.maxSize);
        }
        // mkdirs returns false when creation fails, which falls through to the null result.
        if (file.mkdirs()) {
            return new d_2(file, this.maxSize);
        }
        return null;
    }
}
