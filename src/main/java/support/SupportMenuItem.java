package support;

/**
 * A menu item with the support library's extras.
 */
public interface SupportMenuItem extends androidx.core.internal.view.SupportMenuItem {
}
