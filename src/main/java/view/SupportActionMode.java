package view;

/**
 * An action mode of the support library.
 */
public abstract class SupportActionMode extends androidx.appcompat.view.ActionMode {
}
