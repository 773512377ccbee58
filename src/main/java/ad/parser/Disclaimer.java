/*
 * Holds a disclaimer type and text; kind records which constructor was used and so how toString
 * prints the object.
 */
package ad.parser;

import app.widget.battery.Strings;

public final class Disclaimer {
    public final int kind;
    public final int disclaimerType;
    public final String text;

    public Disclaimer(int disclaimerType, String text) {
        this.kind = 1;
        this.disclaimerType = disclaimerType;
        this.text = text;
    }

    @Override
    public final String toString() {
        // Kind 1, set only by the (int, String) constructor, prints a labelled form built from
        // type and text through Strings.concat; kind 0 prints the text alone.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("Disclaimer{disclaimerType=");
                sb.append(this.disclaimerType);
                sb.append(", text='");
                return Strings.concat(sb, this.text, "'}");
            default:
                return this.text;
        }
    }

    /**
     * The default disclaimer has type -1 and text "none", which is also what its toString returns.
     */
    public Disclaimer() {
        this.kind = 0;
        this.disclaimerType = -1;
        this.text = "none";
    }

    /**
     * Same fields as the other two-argument constructor but with the arguments swapped and kind 0,
     * so toString returns only the text.
     */
    public Disclaimer(String text, int disclaimerType) {
        this.kind = 0;
        this.text = text;
        this.disclaimerType = disclaimerType;
    }
}
