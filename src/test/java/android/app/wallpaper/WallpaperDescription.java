package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which the SDK
 * 35 android-all lacks, so WallpaperManager can't load under the tests without it. Nothing here
 * makes one; the shadow only asks a stored one for its crop hints.
 */
public final class WallpaperDescription {
	public SparseArray<Rect> getCropHints() {
		return new SparseArray<Rect>();
	}
}
