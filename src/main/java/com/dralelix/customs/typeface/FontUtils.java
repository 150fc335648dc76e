package com.dralelix.customs.typeface;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app font, read from assets.
 */
public class FontUtils {

    /**
     * A new Typeface is created from the asset on every call; nothing is cached.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/nicearabic-Reg.ttf");
    }
}
