/*
 * Softens a bitmap in place with a separable box blur. fastblurOrigin copies the pixels out, blurs
 * every row and then every column with blur, and writes the result back. Null or immutable bitmaps
 * and a radius below 1 are left untouched.
 */
package com.brarono.ds.store.util;

import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class BlurUtils {

    /**
     * 在原图上做模糊：横向、纵向各做一次半径为 radius 的均值模糊
     */
    public static void fastblurOrigin(Bitmap bitmap, int radius) {
        if (radius < 1 || bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Rows first: len = w points 1 apart, with lines starting w apart. The next call does
        // columns: len = h points w apart, with lines starting 1 apart.
        blur(pix, w, h, radius, 1, w);
        blur(pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    /**
     * lines 条线，每条 len 个点，点之间隔 step，线之间隔 lineStep
     */
    private static void blur(int[] pix, int len, int lines, int radius, int step, int lineStep) {
        // Results go into out first, so every average in a line uses that line's pixels from
        // before this pass.
        int[] out = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of a line. With radius 2 at i = 0, only k =
                // 0..2 are summed, so n = 3, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = pix[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Alpha, red, green and blue are averaged separately, and integer division
                // truncates each one.
                out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < len; i++) {
                pix[base + i * step] = out[i];
            }
        }
    }
}
