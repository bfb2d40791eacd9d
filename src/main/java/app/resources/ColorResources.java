/*
 * Fixed int ids for color resources, kept as static constants in a final class. Because they are
 * static final primitives, Java inlines their values into any class that reads them.
 */
package app.resources;

/**
 * Color resource ids.
 */
public final class ColorResources {

    /**
     * Changing a value here takes effect in other classes only after those classes are recompiled
     * too.
     */
    public static final int black = 0x7f050020;
    public static final int notification_action_color_filter = 0x7f050082;
    public static final int notification_icon_bg_color = 0x7f050083;
    public static final int notification_material_background_media_default_color = 0x7f050084;
    public static final int primary_text_default_material_dark = 0x7f05008b;
    public static final int ripple_material_light = 0x7f050093;
    public static final int secondary_text_default_material_dark = 0x7f050094;
    public static final int secondary_text_default_material_light = 0x7f050095;
}
