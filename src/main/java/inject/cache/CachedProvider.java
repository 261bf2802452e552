/*
 * Wraps a provider so its value is made once and reused. The first get calls the delegate under a
 * lock, stores the result and drops the delegate; later gets return the stored value without
 * locking.
 */
package inject.cache;

import inject.Provider;

public final class CachedProvider implements Provider {
    /**
     * Marker for "no value yet"; it differs from every delegate result, so even null can be
     * cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object value;

    public static Provider wrap(ValueFactory delegate) {
        // A provider that already caches is returned as is instead of being wrapped twice.
        if ((Object) delegate instanceof CachedProvider) {
            return delegate;
        }
        CachedProvider provider = new CachedProvider();
        provider.value = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object current = this.value;
        Object value = UNINITIALIZED;
        // The unlocked read is the fast path; the value is read again under the lock because
        // another thread may have filled it meanwhile.
        if (current == value) {
            synchronized (this) {
                current = this.value;
                if (current == value) {
                    current = this.delegate.get();
                    Object value2 = this.value;
                    // A delegate that re-entered get on this thread may already have stored a
                    // value; a different result throws, while the same one is kept.
                    if (!(value2 == value || value2 == current)) {
                        StringBuilder stringBuilder = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
                        stringBuilder.append(value2);
                        stringBuilder.append(" & ");
                        stringBuilder.append(current);
                        stringBuilder.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(stringBuilder.toString());
                    }
                    this.value = current;
                    // The delegate is no longer needed, since every later get sees a stored value
                    // and takes the fast path.
                    this.delegate = null;
                }
            }
        }
        return current;
    }
}
