package pl.welletra.schowek.lib.gui.item;

/**
 * Colours of wool, glass and clay by their legacy data value.
 */
public enum ItemDataColor {

    WHITE(0), ORANGE(1), MAGENTA(2), LIGHT_BLUE(3), YELLOW(4), LIME(5), PINK(6), GRAY(7),
    LIGHT_GRAY(8), CYAN(9), PURPLE(10), BLUE(11), BROWN(12), GREEN(13), RED(14), BLACK(15);

    private final short value;

    ItemDataColor(int value) {
        // Every value here is 0 to 15, so the cast to short never changes it.
        this.value = (short) value;
    }

    public short getValue() {
        return this.value;
    }

    /**
     * Null when no colour has that data value.
     */
    public static ItemDataColor getByValue(short value) {
        // A plain scan is enough for sixteen constants; no two share a value, so at most one
        // matches.
        for (ItemDataColor color : values()) {
            if (color.value == value) {
                return color;
            }
        }
        return null;
    }
}
