/*
 * Picks the renderer implementation from the static rendererType code and hands out one shared
 * ScreenRect. createRenderer switches on rendererType and builds the matching BaseCropRenderer
 * around the given surface view. For the JNI-backed renderer it also raises glVersion to 3, so set
 * rendererType before calling it and read glVersion only afterwards. getProject creates the shared
 * ScreenRect with defaults when first needed, and setProject replaces it for every later caller.
 */
package com.evtadex.core;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.geom.ScreenRect;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.renderers.MaskRenderer;
import com.evtadex.renderers.RedbookRendererJNI;
import com.evtadex.renderers.StarRenderer;
import com.evtadex.renderers.UniversalRenderer;
import com.evtadex.renderers.WelcomeOneRenderer;
import com.evtadex.renderers.WelcomeThreeRenderer;

public class RendererFactory {

    /**
     * Selection read by createRenderer; the default AX_WELCOME_RB_JNI also sets glVersion to 3.
     */
    public static int rendererType = RendererFactory.AX_WELCOME_RB_JNI;
    /**
     * GL ES major version the chosen renderer expects; only createRenderer changes it, and no
     * branch sets it back to 2 once it has been raised to 3.
     */
    public static int glVersion = 2;

    public final static int AX_MASK = 1;
    public final static int AX_PENTAGRAM = 2;
    public final static int AX_UNIVERSAL = 3;
    public final static int AX_PENTA_MoS = 4;
    public final static int AX_WELCOME_ONE = 5;
    public final static int AX_WELCOME_ALT = 6;
    public final static int AX_WELCOME_THREE = 7;
    public final static int AX_WELCOME_RB_JNI = 8;

    public static BaseCropRenderer createRenderer(GameSurfaceView sfv){
        BaseCropRenderer renderer_selected;
        switch(rendererType){

            case AX_WELCOME_ONE:
                renderer_selected = new WelcomeOneRenderer(sfv);
                break;
            case AX_UNIVERSAL:
                renderer_selected = new UniversalRenderer(sfv);
                break;
            case AX_MASK:
                renderer_selected = new MaskRenderer(sfv);
                break;

            // Pentagram builds the same MaskRenderer as AX_MASK.
            case AX_PENTAGRAM:
                renderer_selected = new MaskRenderer(sfv);
                break;
            case AX_PENTA_MoS:
                renderer_selected = new StarRenderer(sfv);
                break;

            case AX_WELCOME_ALT:
                renderer_selected = new RedbookRendererJNI(sfv);
                glVersion = 3;
                break;
            case AX_WELCOME_THREE:
                renderer_selected = new WelcomeThreeRenderer(sfv);
                break;
            case AX_WELCOME_RB_JNI:
                renderer_selected = new RedbookRendererJNI(sfv);
                glVersion = 3;
                break;

            // Unknown codes, including 0, fall back to MaskRenderer.
            default:
                renderer_selected = new MaskRenderer(sfv);
                break;
        }
        return renderer_selected;
    }

    // We use only one rendering Proj at a time
    private static ScreenRect sharedProject;

    /**
     * Creates the shared rect with resetDefaults on first use or after setProject(null), so it
     * never returns null.
     */
    public static ScreenRect getProject(){
        if (sharedProject == null){
            sharedProject = new ScreenRect();
            sharedProject.resetDefaults();
        }
        return sharedProject;
    }

    public static void setProject(ScreenRect proj) {
        sharedProject = proj;
    }
}
