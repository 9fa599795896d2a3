package common.app.live.sdk.beauty;

/**
 * The beauty filter applied to each captured frame before it is pushed.
 */
public interface BeautyProcessor {
    /** Returns the texture with the filter applied, or -1 to send the original texture. */
    int processTexture(int textureId, int width, int height);
}
