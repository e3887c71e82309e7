package a5game.common.styledtext;

/**
 * How a piece of text is drawn. Its three fields are those of the colour markup
 * &lt;c=AARRGGBB,0,0&gt;; only the colour is drawn, as every use gives 0 for the other two.
 */
public class Style
{
    public final int color;
    public final int edgeColor;
    public final byte edge;

    public Style(int color, int edgeColor, byte edge)
    {
        this.color=color;
        this.edgeColor=edgeColor;
        this.edge=edge;
    }
}
