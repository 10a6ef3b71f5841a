// Stand-in for RxPicker (com.fenrodor.rxpicker) ImageItem: one picked image file.
package com.fenrodor.rxpicker.bean;

public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
