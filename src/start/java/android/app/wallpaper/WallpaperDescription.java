package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which the SDK 35 runtime lacks; without it, WallpaperManager cannot load under Robolectric.
 */
public final class WallpaperDescription {
}
