package com.evtadex.core;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.evtadex.geom.ScreenRect;
import com.evtadex.main.ImageUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each loader generates a texture and leaves it bound to GL_TEXTURE_2D, uploading only level 0. It
 * must run with the GL context current.
 */
public class TextureLoader {

    public static float defaultScale = 8;
    public static int defaultSize = 40;

    // Multiplier for the radius of vertices of ellipses
    public static int radiusMultiplier = 1;


    /**
     * Loads and binds new GL_TEXTURE_2D texture from the given bitmap,
     * which is recycled afterwards
     * @param round
     * @return outgoing Texture ID
     */
    public static int loadTexture(ContentResolver resolver, Resources myResources, Bitmap round) {

// creates & binds a texture to a texId
        int[] textureIDs = new int[1];
        // Only level 0 is uploaded. A NEAREST minify filter needs no mipmaps, whereas a mipmap
        // filter would leave the texture incomplete.
        GLES20.glGenTextures(1, textureIDs, 0);
        int texId = textureIDs[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Set filtering & settings
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // In ES 2.0, REPEAT on a non-power-of-two bitmap makes the texture incomplete, so bitmaps
        // need power-of-two sizes.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, round, 0);
        // The caller's bitmap is recycled and must not be used afterwards.
        round.recycle();
        return texId;
    }

    /**
     * Loads and binds new GL_TEXTURE_2D texture, from
     * resource specified
     * @param res
     * @param saveToSdcard when false, the decoded bitmap is also
     * saved through the ContentResolver
     * @return outgoing Texture ID
     */
    public static int loadTextureResource(ContentResolver resolver
            , Resources myResources, int res, boolean saveToSdcard) {

// creates & binds a texture to a texId
        int[] textureIDs = new int[1];
        GLES20.glGenTextures(1, textureIDs, 0);
        int texId = textureIDs[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Set filtering & settings
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        InputStream inputStream = myResources.openRawResource(res);
        Bitmap raw = null;
        // Any failure is printed and the id is still returned, possibly with no image uploaded.
        try {
            raw = BitmapFactory.decodeResource(myResources, res);
            // save the decoded image
            if (!saveToSdcard) {
                ImageUtils.saveBitmap(resolver, raw, Uri.fromFile(ImageUtils.contentUriFile));
            }
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, raw, 0);
            raw.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return texId;
    }

    public static int loadTextureFromUri(ContentResolver resolver, ScreenRect viewport, Uri sourceUri, Bitmap platonicSolid) {

        // Generate texture to texId pad
        int[] textureIDs = new int[1];
        GLES20.glGenTextures(1, textureIDs, 0);
        int texId = textureIDs[0];

        // Bind new texture to texId pad
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Set filtering & settings
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // Bitmap bmp = getBitmap from the source uri through InputStream
        try {
            if (sourceUri != null){
                InputStream in = resolver.openInputStream(sourceUri);
                Bitmap bmp = null;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                    // The rotation comes from viewport.offsetX truncated to an int. Zero skips
                    // rotating.
                    int rotation = (int)viewport.offsetX;
                    if (rotation != 0 && bmp != null){
                        bmp = ImageUtils.rotateBitmap(bmp, rotation);
                    }
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The stream is already closed here because the bitmap is fully decoded.
                if (bmp != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
                    bmp.recycle();
                }
            }else {
                // no source uri: upload the given bitmap
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, platonicSolid, 0);
            }
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is caught. The id is then returned with no image.
            e.printStackTrace();
        }
        return texId;
    }


}
