/*
 * Holds the two values a grid card shows, a title and an image resource id, fixed at construction
 * and read back through the getters.
 */
package com.jalbetor.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A cell of the course and book grids: its title and image. The constructor has the shape of a
 * Kotlin data class's defaults constructor as Java sees it: the callers pass mask 124, which
 * leaves the five trailing values at their defaults, so only title and image are kept.
 */
public final class BookItem {
    private final String title;
    private final int image;

    /**
     * 124 is 4+8+16+32+64, bits 2 to 6, one per parameter from defaultInt to default6; those five
     * values and the marker are ignored, whatever the caller passes.
     */
    public BookItem(String title, int image, int defaultInt, String default3, String default4, String default5,
                    String default6, int mask, DefaultConstructorMarker marker) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
