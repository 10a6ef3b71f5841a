// Stand-in for ZBar (net.sourceforge.zbar) Config: the scanner settings the app sets.
package net.sourceforge.zbar;

public class Config {
    /** Scan every n-th column (0: no horizontal scan). */
    public static final int X_DENSITY = 0x100;
    /** Scan every n-th row (0: no vertical scan). */
    public static final int Y_DENSITY = 0x101;
}
