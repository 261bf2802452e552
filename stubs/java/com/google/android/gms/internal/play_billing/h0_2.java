package com.google.android.gms.internal.play_billing;

import android.content.Context;

import com.facebook.c0_2;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the obfuscated outside class that opens the downloaded voice packs. Pack 0 is the
 * common voice pack, 1 English, 2 Cantonese and 3 Mandarin, as the first page checks them in the
 * app's files directory.
 */
public final class h0_2 {
    public static final String[] PACKS = {"VO.zip", "VO_ENG.zip", "VO_Cantonese.zip", "VO_Mandarin.zip"};

    /** Opens one pack as a zip reader; throws when the file is missing or not a zip file. */
    public static c0_2 v(Context context, int pack) throws IOException {
        return new c0_2(new File(context.getFilesDir(), PACKS[pack]).getPath());
    }
}
