/*
 * Copies a float array into a direct buffer in native byte order, four bytes per float, ready to
 * hand to code that reads native buffers.
 */
package com.evtadex.input;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {
    public static FloatBuffer toFloatBuffer(float[] data){
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(data);
        // Rewinds after the put so readers start at element 0.
        vertexBuffer.position(0);
        return vertexBuffer;
    }
}
