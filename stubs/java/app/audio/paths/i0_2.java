package app.audio.paths;

import android.os.Bundle;

/**
 * Stand-in for an outside SDK's dialog callback: told the dialog's result, or its error.
 */
public interface i0_2 {
    void b(Bundle values, com.facebook.h_2 error);
}
