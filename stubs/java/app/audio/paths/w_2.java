package app.audio.paths;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for an outside SDK's protocol helper: builds the result intent of a dialog from the
 * request intent, the result values and the error.
 */
public final class w_2 {
    public static Intent c(Intent request, Bundle results, com.facebook.h_2 error) {
        Intent intent = new Intent();
        if (request != null && request.getExtras() != null) intent.putExtras(request.getExtras());
        if (results != null) intent.putExtras(results);
        if (error != null) intent.putExtra("error_description", error.getMessage());
        return intent;
    }
}
