package a5game.common;

import android.graphics.Paint;

/**
 * Text of one pixel size.
 */
public class XFont
{
    private final Paint paint;

    public XFont(int size)
    {
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
    }

    /** The line height in pixels. */
    public int getHeight()
    {
        Paint.FontMetricsInt fm=paint.getFontMetricsInt();
        return fm.descent-fm.ascent;
    }

    public Paint getPaint()
    {
        return paint;
    }
}
