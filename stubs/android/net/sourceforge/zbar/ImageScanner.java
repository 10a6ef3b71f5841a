// Stand-in for ZBar (net.sourceforge.zbar) ImageScanner: decodes Y800 frames with zxing core instead of native ZBar.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final Map<Integer, Integer> config = new HashMap<>();
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(Collections.emptyList());

    /** symbol 0 means all kinds of code. */
    public void setConfig(int symbol, int config, int value) {
        this.config.put(config, value);
    }

    /**
     * Scans the frame as it is and, if vertical scanning is on, turned by a quarter (so bar codes
     * standing upright are read too). Returns the number of codes found.
     */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        String text = null;
        if (density(Config.X_DENSITY) > 0) {
            text = decode(image.data, image.width, image.height);
        }
        if (text == null && density(Config.Y_DENSITY) > 0) {
            byte[] turned = new byte[image.width * image.height];
            for (int y = 0; y < image.height; y++) {
                for (int x = 0; x < image.width; x++) {
                    turned[x * image.height + y] = image.data[y * image.width + x];
                }
            }
            text = decode(turned, image.height, image.width);
        }
        if (text != null) found.add(new Symbol(text));
        results = new SymbolSet(found);
        return results.size();
    }

    private int density(int key) {
        Integer value = config.get(key);
        return value == null ? 1 : value;
    }

    private String decode(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public SymbolSet getResults() {
        return results;
    }
}
