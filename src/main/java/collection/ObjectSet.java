package collection;

import java.util.HashSet;

/**
 * The set of items already visited.
 */
public final class ObjectSet extends HashSet<Object> {
}
