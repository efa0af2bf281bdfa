/*
 * Contract for writing an entry under a cache key through a callback, and for resolving a key to
 * its file.
 */
package app.imagecache;

import d5.f_2;
import f5.k_2;

import java.io.File;

public interface DiskCacheWriter {

    void write(f_2 imageCacheKey, k_2 resourceCallback);

    File getCacheFile(f_2 cacheKey);
}
