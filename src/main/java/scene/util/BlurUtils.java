/*
 * Blurs RGBA8888 pixel data with repeated box blurs. blurRegion brings the source into an RGBA8888
 * pixmap of the destination size, blurBuffer unpacks its bytes into ints with R in the top byte,
 * blurPixels runs row and column passes, and writePixels packs the result into a new buffer that
 * is copied into a fresh pixmap. Each pass writes its output transposed, so the same row routine
 * blurs columns on its second call.
 */
package scene.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BlurUtils {

    public static Pixmap blurRegion(Pixmap pixmap, int x, int y, int w, int h, int dx, int dy, int dw, int dh, int radius, int iteration, boolean dispose) {
        boolean disposeAnyway = false;
        boolean fullSizeRegion = x == 0 && y == 0 && w == pixmap.getWidth() && h == pixmap.getHeight();
        boolean fullSizeDest = dx == 0 && dy == 0 && dw == pixmap.getWidth() && dh == pixmap.getHeight();
        // The pixels are read as dw×dh RGBA8888 bytes, so any other format, sub-region or scaled
        // destination is first drawn into a new pixmap of that size.
        if (pixmap.getFormat() != Pixmap.Format.RGBA8888 || !fullSizeRegion || !fullSizeDest) {
            Pixmap resized = new Pixmap(dw, dh, Pixmap.Format.RGBA8888);
            resized.drawPixmap(pixmap, x, y, w, h, dx, dy, dw, dh);
            if (dispose) {
                pixmap.dispose();
            }
            pixmap = resized;
        } else {
            // Here the source pixmap is read directly, so with dispose set it may only be freed
            // after its pixels are blurred, below.
            disposeAnyway = dispose;
        }
        ByteBuffer blurredBuffer = blurBuffer(pixmap.getPixels(), dw, dh, radius, iteration);
        Pixmap blured = new Pixmap(dw, dh, Pixmap.Format.RGBA8888);
        // The Buffer casts keep clear and flip bound to Buffer's own methods on Java 8 and newer
        // runtimes; the put copies the whole blurred buffer from position zero.
        ByteBuffer bluredBuffer = blured.getPixels();
        ((Buffer) bluredBuffer).clear();
        bluredBuffer.put(blurredBuffer);
        ((Buffer) bluredBuffer).flip();
        if (disposeAnyway) {
            pixmap.dispose();
        }
        return blured;
    }

    public static Pixmap blurPixmap(Pixmap pixmap, int radius, int iteration, boolean dispose) {
        return blurRegion(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, pixmap.getWidth(), pixmap.getHeight(), radius, iteration, dispose);
    }

    public static ByteBuffer blurBuffer(ByteBuffer readBuffer, int w, int h, int radius, int iteration) {
        // Only the byte count is checked, four bytes per pixel; the format itself is not
        // inspected.
        if (readBuffer.limit() != w * h * 4) {
            throw new IllegalArgumentException("inputRGBA must be in RGBA format");
        }
        int[] input = readPixels(readBuffer);
        int[] result = blurPixels(input, w, h, radius, iteration);
        return writePixels(result);
    }

    public static int[] blurPixels(int[] input, int width, int height, int radius, int iteration) {
        int size = width * height;
        int[] output = new int[size];
        int[] tmp = new int[size];
        System.arraycopy(input, 0, output, 0, size);
        // Each iteration blurs rows into tmp, transposed, then blurs the rows of tmp, which are
        // the original columns, back into output in the original orientation. The input array is
        // left unchanged.
        for (int i = 0; i < iteration; i++) {
            blurPass(output, tmp, width, height, radius);
            blurPass(tmp, output, height, width, radius);
        }
        return output;
    }

    // Box blur along rows, writing the result transposed into dst
    public static void blurPass(int[] src, int[] dst, int width, int height, int radius) {
        // Averages by lookup: a channel sum is at most 255×tableSize, so 256×tableSize entries
        // cover every index. E.g. radius 1 gives tableSize 3 and divide[600] = 200.
        int tableSize = 2 * radius + 1;
        int[] divide = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++)
            divide[i] = i / tableSize;

        // offsets of the initial window, clamped to the row
        int[] srcIndex = new int[radius + 1];
        int dstIndex;

        int[] sum = new int[4];
        int srcChannelIndex;

        // When the radius reaches past the row, the extra window slots repeat the last pixel.
        if (radius < width) {
            for (int i = 0; i < radius + 1; i++)
                srcIndex[i] = i;
        } else {
            for (int i = 0; i < width; i++)
                srcIndex[i] = i;
            for (int i = width; i < radius + 1; i++)
                srcIndex[i] = width - 1;
        }
        int bufferIndex = 0;
        for (int y = 0; y < height; y++) {
            int color = src[bufferIndex];
            int r = (color >> 24) & 0xFF;
            int g = (color >> 16) & 0xFF;
            int b = (color >> 8) & 0xFF;
            int a = (color) & 0xFF;
            // The window starts centred on pixel 0 with the slots left of the row clamped to it,
            // so pixel 0 is counted radius+1 times, plus pixels 1..radius.
            sum[0] = (radius + 1) * r;
            sum[1] = (radius + 1) * g;
            sum[2] = (radius + 1) * b;
            sum[3] = (radius + 1) * a;

            for (int i = 1; i <= radius; i++) {
                color = src[bufferIndex + srcIndex[i]];

                sum[0] += (color >> 24) & 0xFF;
                sum[1] += (color >> 16) & 0xFF;
                sum[2] += (color >> 8) & 0xFF;
                sum[3] += (color) & 0xFF;
            }
            // Column y of dst receives row y of src: pixel x goes to index x*height + y.
            dstIndex = y;
            for (int x = 0; x < width; x++) {
                dst[dstIndex] =
                        (divide[sum[0]] << 24) |
                        (divide[sum[1]] << 16) |
                        (divide[sum[2]] << 8) |
                        (divide[sum[3]]);

                dstIndex += height;

                // Slides the window one step: it adds the pixel entering on the right, clamped to
                // the last column, and drops the one leaving on the left, clamped to column 0.
                // E.g. width 4, radius 1: the window for x=0 is p0, p0, p1; adding p2 and dropping
                // p0 gives p0, p1, p2 for x=1.
                int bufferX = x + radius + 1;
                if (bufferX >= width) {
                    srcChannelIndex = width - 1;
                } else {
                    srcChannelIndex = bufferX;
                }
                int color0 = src[srcChannelIndex + bufferIndex];

                bufferX = x - radius;
                if (bufferX < 0) {
                    srcChannelIndex = 0;
                } else {
                    srcChannelIndex = bufferX;
                }
                int color1 = src[srcChannelIndex + bufferIndex];

                sum[0] += ((color0 >> 24) & 0xFF) - ((color1 >> 24) & 0xFF);
                sum[1] += ((color0 >> 16) & 0xFF) - ((color1 >> 16) & 0xFF);
                sum[2] += ((color0 >> 8) & 0xFF) - ((color1 >> 8) & 0xFF);
                sum[3] += ((color0) & 0xFF) - ((color1) & 0xFF);
            }
            bufferIndex += width;
        }
    }

    public static ByteBuffer writePixels(int[] pixels) {
        // Bytes are written from the top byte down, the inverse of readPixels, and the flip below
        // leaves position 0 and the limit at the end so the buffer can be read from the start.
        ByteBuffer data = BufferUtils.newByteBuffer(pixels.length * 4);
        for (int color : pixels) {
            data.put((byte) ((color & 0xFF000000) >>> 24))
                    .put((byte) ((color & 0xFF0000) >>> 16))
                    .put((byte) ((color & 0xFF00) >>> 8))
                    .put((byte) (color & 0xFF));
        }
        ((Buffer) data).flip();
        return data;
    }

    /**
     * Reads with absolute gets from index 0, so the buffer's position is left as it was.
     */
    public static int[] readPixels(ByteBuffer data) {
        int[] pixels = new int[data.limit() / 4];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (((data.get(i * 4)) & 0xFF) << 24) |
                    (((data.get(i * 4 + 1)) & 0xFF) << 16) |
                    (((data.get(i * 4 + 2)) & 0xFF) << 8) |
                    (((data.get(i * 4 + 3)) & 0xFF));
        }
        return pixels;
    }

}
