/*
 * Concrete DiskCacheFactory that adds nothing, so its cache comes from the inherited
 * createDiskCache.
 */
package app.imagecache;

import com.renravik.drivers.dao.CacheCandidate;

public final class InternalDiskCacheFactory extends DiskCacheFactory {
    public InternalDiskCacheFactory(CacheCandidate config) {
        super(config);
    }
}
