// Stand-in for ZBar (net.sourceforge.zbar) Image: a camera frame, of which the scanner reads the luminance plane.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    /** format "Y800": one luminance byte a pixel, row by row (the first plane of an NV21 frame). */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
