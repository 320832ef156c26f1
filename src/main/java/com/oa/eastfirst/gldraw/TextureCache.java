package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.evtadex.core.TextureLoader;
import com.soltetro.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The GL textures of MultiPicManager's pages, one per drawable, loaded on the GL thread when first
 * asked for. currentTexture is the background a page shows until its own is loaded.
 */
public class TextureCache {

	static int currentTexture;

	MultiPicManager picManager;
	private List<TextureItem> items;
	private final Map<Integer, Integer> textures = new HashMap<Integer, Integer>();
	private final Set<Integer> loadedWeathers = new HashSet<Integer>();

	public void setCurrentTexture(int resId) {
		currentTexture = getTextureId(resId);
	}

	/** Forgets every texture, as a new GL context holds none of them. */
	public void clear() {
		textures.clear();
		loadedWeathers.clear();
		currentTexture = 0;
	}

	public void setItems(List<TextureItem> items) {
		this.items = items;
	}

	public int getTextureId(int resId) {
		Integer id = textures.get(resId);
		if (id == null) {
			Resources resources = picManager.glContainer.context.getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
			// no picture (a page given no resource): no texture, the page keeps the current one
			id = bitmap == null ? 0 : TextureLoader.loadTexture(null, resources, bitmap);
			textures.put(resId, id);
		}
		return id;
	}

	/** A page away from the current one and its neighbours. */
	public boolean isItemHidden(TextureItem item) {
		return !picManager.isNearby(item);
	}

	public boolean isItemShown(TextureItem item) {
		return picManager.isCurrentPic(item);
	}

	/**
	 * Loads the art of the weather effect of mode (WeatherEffectManager) the first time a page of
	 * that weather draws; true when it loaded some.
	 */
	public boolean loadWeatherTextures(int mode) {
		if (!loadedWeathers.add(mode)) {
			return false;
		}
		int[] art;
		switch (mode) {
		case 4:
			art = new int[] { R.drawable.fog_day_fog };
			break;
		case 5:
			art = new int[] { R.drawable.bg_sun_qintian };
			break;
		case 6:
			art = new int[] { R.drawable.raindrop_m, R.drawable.raindrop_s, R.drawable.raindrop_xl };
			break;
		case 7:
			art = new int[] { R.drawable.snowflake_l, R.drawable.snowflake_m, R.drawable.snowflake_xl,
					R.drawable.snowflake_xxl };
			break;
		case 8:
			art = new int[] { R.drawable.icon_lightning1, R.drawable.icon_lightning2 };
			break;
		case 9:
			art = new int[] { R.drawable.bg_cloud_duoyun, R.drawable.bg_cloud_duoyun2 };
			break;
		case 10:
			art = new int[] { R.drawable.fog_icon };
			break;
		case 11:
			art = new int[] { R.drawable.sand_l };
			break;
		case 12:
			art = new int[] { R.drawable.fine_night_star_m };
			break;
		default:
			return false;
		}
		for (int res : art) {
			getTextureId(res);
		}
		return true;
	}

	/**
	 * Frees the textures of a page far from the current one that no other page holds; the page
	 * loads them again when it comes near.
	 */
	public void releaseItemTextures(TextureItem item) {
		int[] ids = { item.getGlTextureId(), item.getBlendTextureId(), item.getChangeTextureId() };
		item.reset();
		for (int id : ids) {
			if (id == 0 || id == currentTexture || isHeld(id)) {
				continue;
			}
			textures.values().remove(id);
			GLES20.glDeleteTextures(1, new int[] { id }, 0);
		}
	}

	private boolean isHeld(int id) {
		for (TextureItem p : items) {
			if (p.getGlTextureId() == id || p.getBlendTextureId() == id || p.getChangeTextureId() == id) {
				return true;
			}
		}
		return false;
	}
}
