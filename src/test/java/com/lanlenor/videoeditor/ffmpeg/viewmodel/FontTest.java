/*
 * Checks Font's size rules: it ignores 0.05 − 0.1, applies 0.05 − 0.04 = 0.01, and lets an
 * increase of 1000 grow the size without cap.
 */
package com.lanlenor.videoeditor.ffmpeg.viewmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontTest {
    @Test
    public void shrinksOnlyWhileTheSizeStaysAtTheMinimumOrAboveAndGrowsWithoutBound() {
        Font font = new Font();
        font.setSize(0.05F);
        font.decreaseSize(0.1F);
        assertEquals(0.05F, font.getSize(), 0);
        font.decreaseSize(0.04F);
        assertEquals(0.01F, font.getSize(), 1e-6);
        font.increaseSize(1000F);
        assertEquals(1000.01F, font.getSize(), 1e-3);
    }
}
