package com.evnonex.postercollage;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the average of the square of side 2 * radius + 1 around it, done as
 * one pass along the rows and one along the columns. Pixels beyond an edge repeat the edge pixel.
 */
public class FastBlur {

    /** Returns a blurred ARGB_8888 copy of bitmap, of the same size; bitmap is left as it was. */
    public Bitmap fastblur(Bitmap bitmap, int radius) {
        Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        // Two buffers of width * height pixels each. A 1000x1000 bitmap needs 8 MB for the pair.
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass writes its rows as columns, so the second pass blurs the columns and turns
        // the picture back.
        blurRowsTransposed(pixels, transposed, width, height, radius);
        blurRowsTransposed(transposed, pixels, height, width, radius);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel of in (width x height) with the radius pixels on either side in its
     * row, channel by channel, and writes row y as column y of out (height x width). A running
     * sum per channel moves along the row, adding the pixel that enters and taking off the one
     * that leaves.
     */
    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        // A radius of 2 gives a window of 5 pixels.
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sums = new int[4];
            // The first window is centred on x = 0, and its left half repeats pixel 0 through
            // clamp.
            for (int i = -radius; i <= radius; i++) {
                addPixel(sums, in[row + clamp(i, width)], 1);
            }
            for (int x = 0; x < width; x++) {
                // Each channel average lies in 0 to 255, so the shifted channels never overlap.
                out[x * height + y] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | sums[3] / window;
                // The value for x is written first. Then the window moves on to x + 1, gaining
                // pixel x + radius + 1 and losing pixel x - radius.
                addPixel(sums, in[row + clamp(x + radius + 1, width)], 1);
                addPixel(sums, in[row + clamp(x - radius, width)], -1);
            }
        }
    }

    /** Adds sign times the alpha, red, green and blue of pixel to sums. */
    private static void addPixel(int[] sums, int pixel, int sign) {
        // >>> keeps alpha unsigned. For the other channels, >> with the mask gives the same
        // result.
        sums[0] += sign * (pixel >>> 24);
        sums[1] += sign * (pixel >> 16 & 0xff);
        sums[2] += sign * (pixel >> 8 & 0xff);
        sums[3] += sign * (pixel & 0xff);
    }

    /** The index i held within 0 .. length - 1. */
    private static int clamp(int i, int length) {
        return Math.min(Math.max(i, 0), length - 1);
    }
}
