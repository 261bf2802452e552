package collection;

import java.util.ArrayDeque;

/**
 * A first-in, first-out queue of items.
 */
public final class ObjectQueue extends ArrayDeque<Object> {
}
