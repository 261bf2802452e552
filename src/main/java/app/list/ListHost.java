package app.list;

/**
 * The list view that a prefetch task works for.
 */
public class ListHost {
}
