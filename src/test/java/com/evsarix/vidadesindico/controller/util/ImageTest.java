/*
 * Checks the bitmap helpers by comparing sizes as "WxH" text, so a failed assertion shows both
 * sides at once.
 */
package com.evsarix.vidadesindico.controller.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int width, int height, Bitmap image) {
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void resizeBitmapFollowsItsLimits() {
        // Sem limite: o lado maior fica em 1200
        assertSize(1200, 800, Image.resizeBitmap(bitmap(3000, 2000), 0, 0));
        // For a portrait image the longer side is the height: 3000 becomes 1200, and the width
        // 2000 × 1200 / 3000 gives 800.
        assertSize(800, 1200, Image.resizeBitmap(bitmap(2000, 3000), 0, 0));
        // maxWidth vem antes de maxHeight
        assertSize(800, 800, Image.resizeBitmap(bitmap(1600, 1600), 800, 600));
        // With only a height limit, 1000x2000 is halved to fit the height 1000, keeping its 1:2
        // ratio as 500x1000.
        assertSize(500, 1000, Image.resizeBitmap(bitmap(1000, 2000), 0, 1000));
        // Já dentro dos limites
        assertSize(300, 200, Image.resizeBitmap(bitmap(300, 200), 800, 600));
    }

    @Test
    public void rotateImageBy90SwapsWidthAndHeight() {
        // A quarter turn swaps the sides, so 300x200 becomes 200x300.
        assertSize(200, 300, Image.rotateImage(bitmap(300, 200), 90));
    }
}
