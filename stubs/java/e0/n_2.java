package e0;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Stand-in for an obfuscated view helper: sets a view's accessibility delegate (c); a holds the
 * animators kept per view.
 */
public final class n_2 {
    public static final WeakHashMap a = new WeakHashMap();

    public static void c(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }
}
