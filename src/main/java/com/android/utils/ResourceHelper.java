package com.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Looks resources up by name, so an app may leave any of them out: the default stands in.
 */
public class ResourceHelper {
    public static int getColor(Context context, String name, int defaultColor) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? defaultColor : ContextCompat.getColor(context, id);
    }

    public static Drawable getMipmap(Context context, String name, Drawable defaultDrawable) {
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id == 0 ? defaultDrawable : ContextCompat.getDrawable(context, id);
    }
}
