/*
 * Fixed int ids for layout resources, held as static final constants in a final class. The
 * compiler inlines each value into its callers, so a changed id needs dependent classes rebuilt.
 */
package app.resources;

/**
 * Layout resource ids.
 */
public final class LayoutResources {

    /**
     * These two ids are declared first but are not the lowest values; the order of declaration
     * does not follow the numbers.
     */
    public static final int player_remote = 0x7f0b006a;
    public static final int vlc_video_layout = 0x7f0b0080;
    // Notification layouts
    public static final int notification_action = 0x7f0b0055;
    /**
     * From notification_action to notification_template_part_time, each id is one more than the
     * entry before it.
     */
    public static final int notification_action_tombstone = 0x7f0b0056;
    public static final int notification_media_action = 0x7f0b0057;
    public static final int notification_media_cancel_action = 0x7f0b0058;
    public static final int notification_template_big_media = 0x7f0b0059;
    public static final int notification_template_big_media_custom = 0x7f0b005a;
    public static final int notification_template_big_media_narrow = 0x7f0b005b;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b005c;
    public static final int notification_template_custom_big = 0x7f0b005d;
    public static final int notification_template_icon_group = 0x7f0b005e;
    public static final int notification_template_lines_media = 0x7f0b005f;
    public static final int notification_template_media = 0x7f0b0060;
    public static final int notification_template_media_custom = 0x7f0b0061;
    public static final int notification_template_part_chronometer = 0x7f0b0062;
    public static final int notification_template_part_time = 0x7f0b0063;
    /**
     * surface_view and texture_view come after the notification heading but are not notification
     * layouts; that heading covers only the notification_ entries.
     */
    public static final int surface_view = 0x7f0b0072;
    public static final int texture_view = 0x7f0b0073;
}
