package a5game.common.styledtext;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Text with line breaks (\n) and colour markup (&lt;c=AARRGGBB,0,0&gt;…&lt;/c&gt;), wrapped to a
 * width with a font. The caller moves and clips it to scroll it.
 */
public class ScrollStyledText
{
    /** The colour of text outside markup when no Style is given. */
    public static final int DEFAULT_COLOR=0xffffffff;
    /** The last constructor argument: lines start at the left, or are centred in the width. */
    public static final byte ALIGN_LEFT=0,ALIGN_CENTER=1;

    /** One run of one colour within a line, at x from the line's start. */
    private static class Run
    {
        String text;
        int color;
        float x;
    }

    private final ArrayList<ArrayList<Run>> lines=new ArrayList<ArrayList<Run>>();
    private final ArrayList<Float> lineWidths=new ArrayList<Float>();
    private final int width;
    private final XFont font;
    private final byte align;
    private int lineHeight;

    public ScrollStyledText(String text, int width, XFont font, Style style, byte align)
    {
        this.width=width;
        this.font=font;
        this.align=align;
        lineHeight=font.getHeight();
        int baseColor=style!=null?style.color:DEFAULT_COLOR;
        int color=baseColor;
        Paint paint=font.getPaint();
        ArrayList<Run> line=new ArrayList<Run>();
        float x=0;
        int i=0;
        while(i<text.length())
        {
            if(text.startsWith("<c=", i))
            {
                int end=text.indexOf('>', i);
                color=(int)Long.parseLong(text.substring(i+3, end).split(",")[0], 16);
                i=end+1;
                continue;
            }
            if(text.startsWith("</c>", i))
            {
                color=baseColor;
                i+=4;
                continue;
            }
            char ch=text.charAt(i++);
            float w=ch=='\n'?0:paint.measureText(String.valueOf(ch));
            if(ch=='\n'||x+w>width)
            {
                endLine(line, x);
                line=new ArrayList<Run>();
                x=0;
                if(ch=='\n')
                    continue;
            }
            Run last=line.isEmpty()?null:line.get(line.size()-1);
            if(last==null||last.color!=color)
            {
                last=new Run();
                last.text="";
                last.color=color;
                last.x=x;
                line.add(last);
            }
            last.text+=ch;
            x+=w;
        }
        endLine(line, x);
    }

    private void endLine(ArrayList<Run> line, float lineWidth)
    {
        lines.add(line);
        lineWidths.add(lineWidth);
    }

    /**
     * Sets the lines lineHeight apart. The window height and speed belong to the caller, which
     * moves and clips the text itself.
     */
    public void setScrollParam(int height, int lineHeight, int speed)
    {
        this.lineHeight=lineHeight;
    }

    /**
     * Draws the text with its first line's top at x,y.
     */
    public void draw(Canvas c, float x, float y)
    {
        Paint paint=font.getPaint();
        float top=y-paint.getFontMetrics().ascent;
        for(int i=0;i<lines.size();i++)
        {
            float lx=x;
            if(align==ALIGN_CENTER)
                lx+=(width-lineWidths.get(i))/2;
            for(Run run:lines.get(i))
            {
                paint.setColor(run.color);
                c.drawText(run.text, lx+run.x, top+i*lineHeight, paint);
            }
        }
    }
}
