package com.brabeza.results;

/** A paper size read from the page setup's paper file; width and height in points. */
public class PaperSize {
    private final String name;
    private final String label;
    /**
     * A point is 1/72 inch, so an A4 sheet of 595 × 842 points is about 210 × 297 mm.
     */
    private final int width;
    private final int height;

    public PaperSize(String name, String label, int width, int height) {
        this.name = name;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
