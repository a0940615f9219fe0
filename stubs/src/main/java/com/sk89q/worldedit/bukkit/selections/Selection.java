// Stand-in for WorldEdit's Selection.
package com.sk89q.worldedit.bukkit.selections;

/**
 * Holds sizes only, without world or corners.
 */
public class Selection {
    private final int width;
    private final int height;
    private final int length;

    public Selection(int width, int height, int length) {
        this.width = width;
        this.height = height;
        this.length = length;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getLength() { return length; }
}
