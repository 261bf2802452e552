package menu;

/**
 * A menu of an action mode, with the support library's extras.
 */
public interface SupportMenu extends androidx.core.internal.view.SupportMenu {
}
