package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.cloud.command.ModelKey;
import app.cloud.command.UrlModel;
import app.cloud.command.LoadRequest;
import app.cloud.command.DataLoader;

import app.options.LoadOption;
import app.options.TranscodeOptions;

import app.receivers.ValueHolder;

import java.util.ArrayDeque;

import app.cache.BoundedCache;

/**
 * Loads data for URL models, optionally resolving each model through a model cache first.
 */
public final class GlideUrlLoader implements DataLoader {
    /** An integer option that allows clients to change the timeout for this loader. */
    public static final LoadOption TIMEOUT =
            LoadOption.create(
                    2500,
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final ValueHolder cache;

    public GlideUrlLoader(ValueHolder cache) {
        this.cache = cache;
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final LoadRequest buildLoadData(Object model, int width, int height, TranscodeOptions options) {
        UrlModel url = (UrlModel) model;
        if (cache != null) {
            ModelKey key = ModelKey.obtain(url);
            // The lookup key is taken from the pool, and it goes back to the pool right after the
            // get, whether or not there was a hit.
            Object cached = ((BoundedCache) cache.value).get(key);
            // the lookup key is handed back to the shared key pool
            ArrayDeque pool = ModelKey.pool;
            // The pool is shared, so every offer is made while holding its lock.
            synchronized (pool) {
                pool.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cached;
            // On a miss a fresh pooled key is taken for the put, because the lookup key has
            // already gone back to the pool and may be reused.
            if (cachedUrl == null) {
                ((BoundedCache) cache.value).put(ModelKey.obtain(url), url);
            } else {
                // On a hit the cached model replaces the request's model, so equal URLs end up as
                // one shared instance.
                url = cachedUrl;
            }
        }
        // Unboxes the option value; when it is unset, the 2500 default from TIMEOUT applies.
        int timeout = (Integer) options.get(TIMEOUT);
        return new LoadRequest(url, new HttpUrlFetcher(url, timeout));
    }
}
