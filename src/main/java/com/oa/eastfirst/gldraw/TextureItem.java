/*
 * Draws a background through TextureDrawer2 each frame and animates the switch to new background
 * textures. draw first calls loadTextures, which polls textureLoader for the GL ids of the base,
 * blur and pending change resources and may start an animation. It then calls interpolateColor,
 * which eases currentColor toward targetColor and animateValue toward 1, and drawByAnimateType
 * picks the texture pair to draw. When an animation ends, ANIMATE_TYPE returns to 0, and a change
 * animation also calls applyChange to commit the new texture. The constructor sets nothing, so
 * resources, textureLoader, overlay, currentColor and targetColor must be assigned before init or
 * draw.
 */
package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.MatrixStack;
import com.evtadex.geom.Point3;
import com.evtadex.geom.ScreenRect;
import com.evtadex.core.RendererFactory;
import com.evtadex.input.SmoothUtils;

public class TextureItem {
    private static final int ANIMATE_TYPE_CHANGE_DEFAULT = 1;
    private static final int ANIMATE_TYPE_CHANGE_BG = 2;
    private int textureId;

    private int bgResId;
    private float blurAmount;
    private int glTextureId;
    private int blendTextureId;
    private int changeTextureId; // 用于切换背景
    private int changeBlurResId;
    private float bgAlpha;
    private TextureDrawer2 drawer;
    /**
     * 0 means idle; any other value selects a branch in drawByAnimateType.
     */
    private int ANIMATE_TYPE = 0;
    private float animateSpeed = 1f;
    private int toChangeResId;
    boolean pendingBgChange;
    private boolean visible;
    private int changeBlurResIdValue; // 用于切换背景
    Resources resources;
    public int mode;
    public Point3 currentColor;
    public Point3 targetColor;
    /**
     * Animation progress from 0 to 1. startAnimate resets it, and interpolateColor advances it
     * every frame.
     */
    float animateValue;

    public int getChangeTextureId() {
        return changeTextureId;
    }

    public void setChangeTextureId(int changeTextureId) {
        this.changeTextureId = changeTextureId;
    }

    TextureCache textureLoader;
    WeatherEffectManager overlay;

    public TextureItem() {

    }

    public void init() {
        ScreenRect project = RendererFactory.getProject();
        drawer = new TextureDrawer2(resources, project);
        overlay.initParticles();
    }

    public void setTargetColor(float red, float green, float blue) {
        targetColor.x = red;
        targetColor.y = green;
        targetColor.z = blue;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getBgResId() {
        return bgResId;
    }

    public int getGlTextureId() {
        return glTextureId;
    }

    public void setGlTextureId(int glTextureId) {
        this.glTextureId = glTextureId;
    }

    GameSurfaceView surfaceView;

    /**
     * Textures are loaded first, so an id that has just become available is drawn this frame.
     * Interpolation runs before drawing, so animateValue is up to date.
     */
    public void draw(float deltaTime) {
        loadTextures();
        interpolateColor(deltaTime);
        boolean redrawFlag = false;

        MatrixStack.pushModel();
        // The model matrix is moved by currentColor, so easing that color shifts the drawn
        // rectangle.
        MatrixStack.translate(currentColor.x, currentColor.y, currentColor.z);
        drawByAnimateType();
        MatrixStack.popModel();


        // Particles draw only once more than 2 seconds have passed since markTouch. They use
        // additive blending with depth writes turned off, and both settings are restored
        // afterwards.
        if (isTouchExpired()) {
            MatrixStack.pushModel();
            GLES20.glDepthMask(false);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            if (overlay.isEnabled()) {
                if (overlay.paused) {
                    overlay.initParticles();
                }
                overlay.drawParticles(deltaTime, targetColor);
                redrawFlag = true;
            }
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);
            MatrixStack.popModel();
        }
        // A loaded texture with no animation stops the render loop unless particles were drawn. An
        // animation or a texture still missing keeps requesting frames.
        if (glTextureId != 0 && ANIMATE_TYPE == 0) {
            setVisible(false);
        } else {
            redrawFlag = true;
        }
        if (redrawFlag) {
            setVisible(true);
            if (surfaceView != null) surfaceView.requestRender();
        }
    }

    /**
     * A request made while another animation is running is ignored.
     */
    private void startAnimate(int animateType) {
        if (ANIMATE_TYPE == 0) {
            ANIMATE_TYPE = animateType;
            animateValue = 0;
        }
    }

    /**
     * The default case blends blendTextureId by blurAmount. Type 1 fades from
     * TextureCache.currentTexture to glTextureId. Type 2 fades from the current texture to
     * changeTextureId. Type 3 draws nothing.
     */
    private void drawByAnimateType() {
        switch (ANIMATE_TYPE) {
            default:
                drawer.draw(glTextureId == 0 ? TextureCache.currentTexture : glTextureId, blendTextureId, bgAlpha, blurAmount);
                break;
            case ANIMATE_TYPE_CHANGE_DEFAULT:
                drawer.draw(TextureCache.currentTexture, glTextureId, bgAlpha, animateValue);
                Log.d("TextureItem", "id" + textureId + "ANIMATE_TYPE_CHANGE_DEFAULT" + " glTextureId" + glTextureId);
                if (animateValue >= 1) {
                    ANIMATE_TYPE = 0;
                }
                break;
            case ANIMATE_TYPE_CHANGE_BG:
                Log.d("TextureItem", "id" + textureId + "ANIMATE_TYPE_CHANGE_BG" + " glTextureId" + glTextureId + "toChangeTextureID" + changeTextureId + "animateChangeBGValue" + animateValue);
                drawer.draw(glTextureId == 0 ? TextureCache.currentTexture : glTextureId, changeTextureId, bgAlpha, animateValue);
                if (animateValue >= 1 ) {
                    applyChange();
                }
                break;
            case 3:
                break;
        }
    }

    /**
     * Makes the incoming texture the current one and clears changeTextureId and pendingBgChange,
     * so a later change starts from a clean state.
     */
    private void applyChange() {
        glTextureId = changeTextureId;
        changeTextureId = 0;
        bgResId = toChangeResId;
        changeBlurResId = this.changeBlurResIdValue;
        pendingBgChange = false;
        ANIMATE_TYPE = 0;
    }

    /**
     * smoothing = 1.25 × deltaTime × animateSpeed. For example, deltaTime 0.016 with speed 1 gives
     * 0.02. The same value drives the color and animateValue.
     */
    public final void interpolateColor(float deltaTime) {
        Point3 colorStart = currentColor;
        Point3 colorTarget = targetColor;
        final float SMOOTHING_FACTOR = 1.25f ;
        float smoothing = SMOOTHING_FACTOR * deltaTime * animateSpeed;
        colorStart.x = SmoothUtils.smoothApproach(colorStart.x, colorTarget.x, smoothing);
        colorStart.y = SmoothUtils.smoothApproach(colorStart.y, colorTarget.y, smoothing);
        colorStart.z = SmoothUtils.smoothApproach(colorStart.z, colorTarget.z, smoothing);
        animateValue = SmoothUtils.smoothApproach(animateValue, 1f, smoothing);
    }


    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public int getBlendTextureId() {
        return blendTextureId;
    }

    public void setBlendTextureId(int blendTextureId) {
        this.blendTextureId = blendTextureId;

    }
    public int getBlurResId() {
        return changeBlurResId;
    }

    public boolean isAnimating() {
        return ANIMATE_TYPE != 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getToChangeResId() {
        return toChangeResId;
    }

    public int getChangeBlurResId() {
        return changeBlurResIdValue;
    }

    boolean loading;
    boolean blurPending; // 模糊背景请求准备

    /**
     * The loading flag turns away re-entrant calls until the flag is cleared at the end.
     */
    private void loadTextures() {
        if (loading) {
            return;
        }
        boolean shouldRedraw;

        shouldRedraw = false;
        // When the loader returns 0, glTextureId stays 0 and the fetch is retried on the next
        // frame.
        if (glTextureId == 0) {
            int id = textureLoader.getTextureId(getBgResId());
            loading = true;
            Log.d("TextureItem", "bitmapTYPE_LOADBG" + id);

            if (id != 0) {
                setGlTextureId(id);

                // The new base texture fades in only when requestBgLoad is true; otherwise it is
                // simply shown.
                if (requestBgLoad()) {
                    startAnimate(ANIMATE_TYPE_CHANGE_DEFAULT);
                    shouldRedraw = true;
                }
            }
        }

        // The blur texture is fetched only when blurAmount is positive and none is loaded yet.
        if (blendTextureId == 0 && blurAmount > 0) {
            loading = true;
            int id = textureLoader.getTextureId(getBlurResId());
            Log.d("TextureItem", "bitmapTYPE_LOADBLURBG" + id + "getBlurResId()" + getBlurResId() + "id" + textureId);
            if (id != 0) {
                blurPending = false;
                setBlendTextureId(id);
                shouldRedraw = true;
            }
        }
        if (pendingBgChange) {
            loading = true;
            if (changeTextureId == 0) {
                int id = textureLoader.getTextureId(getToChangeResId());
                Log.d("TextureItem", "bitmapTYPE_LOADCHANGEBG" + id + "getToChangeResID()" + getToChangeResId());
                if (id != 0) {
                    changeTextureId = id;
                }
            }
            // When requestChangeLoad is true the change is animated; otherwise it is applied at
            // once.
            if (changeTextureId != 0) {
                // 不需要动画时直接切换背景
                if (requestChangeLoad()) {
                    Log.d("TextureItem", "bitmapTYPE_LOADCHANGEBG toChangeTextureID" + changeTextureId + "id" + textureId);
                    startAnimate(ANIMATE_TYPE_CHANGE_BG);
                    shouldRedraw = true;
                } else {
                    applyChange();

                }
            }
        }

        // A weather texture load counts toward a redraw only when a surface view is attached.
        if (textureLoader.loadWeatherTextures(mode)) {
            if (surfaceView != null) {
                shouldRedraw = true;
            }
        }
        if (shouldRedraw) {
            setVisible(true);
            if (surfaceView != null) surfaceView.requestRender();
        }

        loading = false;
    }

    private boolean requestBgLoad() {
        // With no loader, this defaults to true.
        return textureLoader != null ? textureLoader.isItemHidden(this) : true;
    }

    private boolean requestChangeLoad() {
        return textureLoader != null ? textureLoader.isItemShown(this) : true;
    }

    public void setSurfaceView(GameSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void notifyLoader() {
        if (textureLoader != null) {
            textureLoader.releaseItemTextures(this);
        }
    }

    /**
     * The cleared ids make the next loadTextures fetch the base and blur textures again.
     */
    public void reset() {
        setGlTextureId(0);
        setBlendTextureId(0);
        setChangeTextureId(0);
    }

    long lastTouchTime;

    public void markTouch() {
        lastTouchTime = System.currentTimeMillis();
    }

    public void clearTouch() {
        lastTouchTime = 0;
    }

    /**
     * For example, markTouch at time t returns true from t + 2001 ms onward. After clearTouch,
     * lastTouchTime is 0 and this stays false.
     */
    private boolean isTouchExpired() {
        long nowTime = System.currentTimeMillis();
        final int TOUCH_DURATION = 2000; // 单位：毫秒
        return lastTouchTime != 0 && nowTime - lastTouchTime > TOUCH_DURATION;
    }
}
