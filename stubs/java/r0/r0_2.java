package r0;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Stand-in for an obfuscated accessibility delegate: kind 2 lets accessibility services dismiss
 * the cancelable dialog held in target.
 */
public final class r0_2 extends AccessibilityDelegateCompat {
    public final int kind;
    public final Object target;

    public r0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (kind == 2) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
            info.setDismissable(true);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (kind == 2 && action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
            ((Dialog) target).cancel();
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
