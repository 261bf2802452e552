package inject.cache;

import inject.Provider;

/**
 * A provider that makes a new value on each call; CachedProvider keeps the first.
 */
public interface ValueFactory extends Provider {
}
