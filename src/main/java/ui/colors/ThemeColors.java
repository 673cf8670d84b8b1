/*
 * Resolves theme colour attributes through MaterialAttributes and mixes colours with ColorUtils.
 * Each attribute either points to a colour resource, which is loaded through ContextCompat, or
 * holds a literal colour in its data field. Some methods throw when the attribute is missing,
 * while others return a fallback or null.
 */
package ui.colors;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public abstract class ThemeColors {

    /**
     * Scales the colour's existing alpha rather than replacing it. For example, alpha 128 on a
     * colour whose alpha is 128 gives 128*128/255, which truncates to 64.
     */
    public static int withAlpha(int rgb, int alpha) {
        return ColorUtils.setAlphaComponent(rgb, (Color.alpha(rgb) * alpha) / 255);
    }

    /**
     * MaterialAttributes.resolve returns null when the theme lacks the attribute, which selects
     * fallbackColor.
     */
    public static int resolveColorAttr(Context ctx, int colorAttrRes, int fallbackColor) {
        TypedValue tv = MaterialAttributes.resolve(ctx, colorAttrRes);
        return tv != null ? resolveTypedValueColor(ctx, tv) : fallbackColor;
    }

    public static int resolveColorByName(Context ctx, int attrRes, String resolveFn) {
        return resolveTypedValueColor(ctx, MaterialAttributes.resolveTypedValueOrThrow(ctx, attrRes, resolveFn));
    }

    public static int resolveViewColor(View view, int colorAttrRes) {
        return resolveTypedValueColor(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, colorAttrRes));
    }

    public static int resolveViewColorOrDefault(View view, int colorAttrRes, int fallbackColor) {
        return resolveColorAttr(view.getContext(), colorAttrRes, fallbackColor);
    }

    public static ColorStateList resolveColorStateListAttr(Context ctx, int colorAttrRes, ColorStateList fallback) {
        TypedValue tv = MaterialAttributes.resolve(ctx, colorAttrRes);
        ColorStateList resolved = tv != null ? resolveTypedValueColorStateList(ctx, tv) : null;
        return resolved != null ? resolved : fallback;
    }

    /**
     * Unlike resolveColorStateListAttr, this returns null when the attribute is missing. It also
     * returns null for a literal colour of 0, meaning fully transparent black.
     */
    public static ColorStateList resolveColorStateList(Context ctx, int attrRes) {
        TypedValue tv = MaterialAttributes.resolve(ctx, attrRes);
        if (tv == null) return null;
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(ctx, tv.resourceId);
        }
        if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    /**
     * Transparent black (0) always counts as dark. Other colours count as light only when their
     * relative luminance is above one half, so the alpha channel is ignored.
     */
    public static boolean isLightColor(int color) {
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    /**
     * ColorUtils.compositeColors takes the foreground first, so base is drawn on top of mixed.
     */
    public static int blendOver(int mixed, int base) {
        return ColorUtils.compositeColors(base, mixed);
    }

    /**
     * Scales the tint's alpha by alphaFactor and draws it over base. For example, an opaque tint
     * with factor 0.12 gets alpha round(30.6), which is 31.
     */
    public static int applyAlphaOverlay(int base, int tint, float alphaFactor) {
        return blendOver(base, ColorUtils.setAlphaComponent(tint, Math.round(alphaFactor * Color.alpha(tint))));
    }

    public static int blendViewColors(View view, int baseAttrRes, int tintAttrRes, float alphaFactor) {
        return applyAlphaOverlay(
                resolveViewColor(view, baseAttrRes),
                resolveViewColor(view, tintAttrRes),
                alphaFactor
        );
    }

    /**
     * A nonzero resourceId means the attribute references a colour resource. Otherwise data
     * already holds the packed ARGB value.
     */
    private static int resolveTypedValueColor(Context ctx, TypedValue tv) {
        if (tv.resourceId != 0) {
            return ContextCompat.getColor(ctx, tv.resourceId);
        }
        return tv.data;
    }

    private static ColorStateList resolveTypedValueColorStateList(Context ctx, TypedValue tv) {
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(ctx, tv.resourceId);
        }
        return ColorStateList.valueOf(tv.data);
    }
}
