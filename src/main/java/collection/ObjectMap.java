package collection;

import androidx.collection.SimpleArrayMap;

/**
 * A small map kept in two arrays, for few entries.
 */
public final class ObjectMap extends SimpleArrayMap<Object, Object> {
}
