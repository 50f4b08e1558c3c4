/*
 * Holds a text font's color, size and typeface name; the size can be raised without limit but is
 * never lowered below a small minimum.
 */
package com.lanlenor.videoeditor.ffmpeg.viewmodel;

public class Font {

    private int color;

    private float size;

    private String typeface;

    public void decreaseSize(float value) {
        // The step is skipped, not clamped, when it would take the size under 0.01. For example,
        // size 0.5 minus 0.495 leaves the size at 0.5.
        if (size - value >= Limits.MIN_FONT_SIZE) {
            size = size - value;
        }
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public String getTypeface() {
        return typeface;
    }

    public void increaseSize(float value) {
        size = size + value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    private interface Limits {
        float MIN_FONT_SIZE = 0.01F;
    }
}
