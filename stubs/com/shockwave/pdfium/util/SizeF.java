// Stand-in for the PDF renderer's (com.shockwave.pdfium) SizeF: a width and height in fractional
// units.
package com.shockwave.pdfium.util;

public final class SizeF {

    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
