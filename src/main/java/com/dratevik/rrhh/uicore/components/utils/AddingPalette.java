/*
 * Maps a pair of theme and color names, as read from layout attributes, onto a hex color string in
 * a palette held by the shared ThemeSingleton config. It then applies that color to a view's
 * background, a drawable's tint, a text color or an image's tint. Each public method repeats the
 * same two-step lookup: the theme name picks the dynamic or static palette, then the color name
 * picks one of five palette entries. The names are compared against string resources, so the
 * Context given to the constructor must resolve them. When the config is not loaded, or a name
 * matches nothing, the target is left unchanged.
 */
package com.dratevik.rrhh.uicore.components.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

public class AddingPalette {

    /**
     * Used only to resolve the string resources that the theme and color names are compared with.
     */
    private Context mContext;

    public AddingPalette(Context context) {
        // The shown callers create a new instance for each view they color.
        this.mContext = context;
    }

    /**
     * Sets a solid background color. Both name arguments must be non-null, because equals is
     * called on them; the shown callers check this before calling.
     */
    public void setBackground(View v, String theme, String color) {

        // Without a loaded config nothing is applied, so the view keeps whatever colors the layout
        // gave it.
        if (ThemeSingleton.getInstance().getConfig() != null) {

            Palette palettle = null;
            // Example: a theme value equal to the theme_dynamic string picks getDynamicTheme(). A
            // value matching neither theme string leaves the palette null, and the method does
            // nothing.
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                // Palette entries go through Color.parseColor, which accepts forms such as #RRGGBB
                // or #AARRGGBB and throws IllegalArgumentException on anything else, so the config
                // must hold parsable strings. A color name outside the five resource names changes
                // nothing.
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    v.setBackgroundColor(Color.parseColor(palettle.getPrimaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    v.setBackgroundColor(Color.parseColor(palettle.getSecondaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    v.setBackgroundColor(Color.parseColor(palettle.getAccentColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    v.setBackgroundColor(Color.parseColor(palettle.getTextPrimary()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    v.setBackgroundColor(Color.parseColor(palettle.getTextSecondary()));
                }
            }
        }
    }

    /**
     * Tints the view's existing background drawable instead of replacing it, so the view must
     * already have a background. SRC_ATOP keeps the drawable's shape and transparency and paints
     * the palette color over its opaque pixels.
     */
    public void setDrawableColor(View v, String theme, String color) {
        // The config is read afresh on every call rather than cached, so a config replaced in
        // ThemeSingleton is seen by the next call.
        if (ThemeSingleton.getInstance().getConfig() != null) {

            Palette palettle = null;
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    v.getBackground().setColorFilter(Color.parseColor(palettle.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    v.getBackground().setColorFilter(Color.parseColor(palettle.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    v.getBackground().setColorFilter(Color.parseColor(palettle.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    v.getBackground().setColorFilter(Color.parseColor(palettle.getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    v.getBackground().setColorFilter(Color.parseColor(palettle.getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * Applies the same SRC_ATOP tint as the View overload, but directly to a Drawable the caller
     * already holds.
     */
    public void setDrawableColor(Drawable v, String theme, String color) {
        if (ThemeSingleton.getInstance().getConfig() != null) {

            Palette palettle = null;
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    v.setColorFilter(Color.parseColor(palettle.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    v.setColorFilter(Color.parseColor(palettle.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    v.setColorFilter(Color.parseColor(palettle.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    v.setColorFilter(Color.parseColor(palettle.getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    v.setColorFilter(Color.parseColor(palettle.getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * Sets only the text color; BaseTextView calls this with the attribute values it read from
     * XML.
     */
    public void setTextColor(TextView v, String theme, String color) {
        if (ThemeSingleton.getInstance().getConfig() != null) {

            Palette palettle = null;
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    // Example: if the static palette's primary entry is #FF5722, then a theme of
                    // theme_static and a color of primary_color make the text 0xFFFF5722, because
                    // parseColor adds a full alpha byte to six-digit values.
                    v.setTextColor(Color.parseColor(palettle.getPrimaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    v.setTextColor(Color.parseColor(palettle.getSecondaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    v.setTextColor(Color.parseColor(palettle.getAccentColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    v.setTextColor(Color.parseColor(palettle.getTextPrimary()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    v.setTextColor(Color.parseColor(palettle.getTextSecondary()));
                }
            }
        }
    }


    /**
     * Tints the image content of an ImageView, not its background, so the view must already show a
     * drawable.
     */
    public void setImageColor(ImageView view, String theme, String color) {
        if (ThemeSingleton.getInstance().getConfig() != null) {
            Palette palettle = null;
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    view.getDrawable().setColorFilter(Color.parseColor(palettle.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    view.getDrawable().setColorFilter(Color.parseColor(palettle.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    view.getDrawable().setColorFilter(Color.parseColor(palettle.getAccentColor()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    view.getDrawable().setColorFilter(Color.parseColor(palettle.getTextPrimary()), PorterDuff.Mode.SRC_ATOP);
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    view.getDrawable().setColorFilter(Color.parseColor(palettle.getTextSecondary()), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
    }

    /**
     * Uses the same text-color lookup as the three-argument version. When setBackground is true,
     * it then calls setBackground with the primary_color name, so the background always takes the
     * palette's primary color while the text takes the requested one.
     */
    public void setTextColor(TextView v, String theme, String color, boolean setBackground) {
        if (ThemeSingleton.getInstance().getConfig() != null) {

            Palette palettle = null;
            if (theme.equals(mContext.getResources().getString(R.string.theme_dynamic))) {
                palettle = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            } else if (theme.equals(mContext.getResources().getString(R.string.theme_static))) {
                palettle = ThemeSingleton.getInstance().getConfig().getStaticTheme();
            }
            if (palettle != null) {
                if (color.equals(mContext.getResources().getString(R.string.primary_color))) {
                    v.setTextColor(Color.parseColor(palettle.getPrimaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.secondary_color))) {
                    v.setTextColor(Color.parseColor(palettle.getSecondaryColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.accent_color))) {
                    v.setTextColor(Color.parseColor(palettle.getAccentColor()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_primary))) {
                    v.setTextColor(Color.parseColor(palettle.getTextPrimary()));
                } else if (color.equals(mContext.getResources().getString(R.string.text_color_secondary))) {
                    v.setTextColor(Color.parseColor(palettle.getTextSecondary()));
                }
                // Runs only when a palette was found; setBackground repeats the config and theme
                // lookup itself.
                if (setBackground) {
                    setBackground(v, theme, mContext.getResources().getString(R.string.primary_color));
                }
            }
        }
    }
}
