/*
 * A j_2 subclass with two modes, set by the constructor used. The size limit goes to the
 * superclass, b reports the size of an item, and c handles an evicted item. In mode 0 the size
 * comes from the resource and an eviction is reported to owner. In mode 1 each item counts 1 and
 * an evicted key goes back to the t_2.d queue. trimMemory lowers the limit through e according to
 * the level it is given.
 */
package app.imagecache;

import f5.c0_2;
import f5.p_2;

import app.receivers.x_2;

import app.imagecache.f_2;

import app.cloud.command.t_2;

import w5.j_2;

// Type 0 holds resources sized by the resource itself; type 1 holds keys that go back to the shared queue when evicted.
public final class SizeBoundedCache extends j_2 {

    public final int type;

    public Object owner;

    public SizeBoundedCache(
            long maxSize
    ) {
        super(maxSize);
        this.type = 0;
    }

    public SizeBoundedCache(
            x_2 owner
    ) {
        // The limit is 500, and b returns 1 for every item in this mode.
        super(500L);
        this.type = 1;
        this.owner = owner;
    }

    @Override
    public int b(Object obj) {
        switch (this.type) {
            case 0:
                c0_2 resource = (c0_2) obj;
                // A null resource still counts as size 1, not 0.
                return resource != null ? resource.b() : 1;
            default:
                return 1;
        }
    }

    @Override
    public void c(Object key, Object value) {
        switch (this.type) {
            case 0:
                c0_2 resource = (c0_2) value;
                f_2 listener = (
                        f_2
                ) this.owner;
                // The mode-0 constructor does not set owner, so nothing is reported until owner is
                // assigned from outside.
                if (listener != null && resource != null) {
                    ((p_2) listener).e.c(
                            resource,
                            true
                    );
                }
                return;
            default:
                t_2 evictedKey = (t_2) key;
                // The offer is made while holding the queue's own monitor, so it stays in order
                // with any other code that synchronizes on t_2.d.
                synchronized (t_2.d) {
                    t_2.d.offer(evictedKey);
                }
                return;
        }
    }

    public final void trimMemory(int level) {
        // Level 40 or above calls e(0). Levels 20 to 39, and exactly 15, halve the current limit,
        // so a limit of 1000 gives e(500). Any other level, such as 10, changes nothing.
        if (level >= 40) {
            e(0L);
        } else if (level >= 20 || level == 15) {
            long currentMaxSize;
            // The base field b is read under this object's monitor, so the halving starts from a
            // consistent value.
            synchronized (SizeBoundedCache.this) {
                currentMaxSize = SizeBoundedCache.this.b;
            }
            e(currentMaxSize / 2);
        }
    }
}
