package r0;

import android.view.View;

/**
 * Stand-in for an obfuscated list-layout interface: measures where a child ends (c) and starts
 * (e) along the layout's direction, decorations and margins included.
 */
public interface z0_2 {
    int c(View view);

    int e(View view);
}
