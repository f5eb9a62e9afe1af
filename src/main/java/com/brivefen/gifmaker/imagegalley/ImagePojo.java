package com.brivefen.gifmaker.imagegalley;

/**
 * One image in the gallery: its path, whether it is chosen, and its place in the scan.
 */
public class ImagePojo {
    private String path;
    private boolean selected;
    private int position;

    public ImagePojo(String path, boolean selected, int position) {
        this.path = path;
        this.selected = selected;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
