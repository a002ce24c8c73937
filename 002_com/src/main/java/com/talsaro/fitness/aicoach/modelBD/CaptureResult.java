/*
 * Holds one captured RGBA frame's pixel buffer with its width and height. All three are set once
 * in the constructor and returned unchanged by the getters.
 */
package com.talsaro.fitness.aicoach.modelBD;

import java.nio.ByteBuffer;

/**
 * A captured RGBA frame and its size.
 */
public class CaptureResult {

    /**
     * The buffer is kept as passed, so the code that fills it and the code that reads it share its
     * contents and position.
     */
    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;

    public CaptureResult(ByteBuffer byteBuffer, int width, int height) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
