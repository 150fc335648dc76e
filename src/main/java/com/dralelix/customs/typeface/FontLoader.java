package com.dralelix.customs.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static faces (DEFAULT, MONOSPACE, ...) with a font from assets, so
 * every view that draws with that face uses the app font. Failures are thrown to the caller.
 */
public class FontLoader {

    public static void register(Context context, String staticTypefaceFieldName, String fontAssetName) throws Exception {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontAssetName);
        // An unknown field name throws NoSuchFieldException, and set(null, ...) works only because
        // the target is a static field.
        Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        field.setAccessible(true);
        field.set(null, font);
    }
}
