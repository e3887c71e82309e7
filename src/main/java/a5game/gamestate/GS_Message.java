/*
 * Builds a box 5/8 of the view wide and 5/16 high, centred on the view, and fills it with centred
 * black text. Each frame it is drawn scaled by zoom about the view centre. Owners call init, then
 * setText, then cycle and draw it every frame. They read bOver to drop it and, when isbCancel is
 * true, close it on a tap.
 */
package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.styledtext.ScrollStyledText;
import a5game.common.styledtext.Style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * A message box with styled text over the screen. It zooms in, stays until its owner calls
 * setState(S_CLOSE), zooms out and then sets bOver. Taps are its owner's to handle.
 */
public class GS_Message implements A5GameState
{
    public static final byte S_OPEN=0;
    public static final byte S_SHOW=1;
    public static final byte S_CLOSE=2;
    private static final Style STYLE_TEXT=new Style(0xff000000, 0, (byte)0);

    byte state;
    boolean bOver;
    String text;
    private boolean bCancel;
    private float zoom;
    private XFont font;
    private ScrollStyledText textST;
    private float boxX,boxY,boxWidth,boxHeight;

    @Override
    public void init()
    {
        state=S_OPEN;
        zoom=0;
        bOver=false;
        // The text is 16 px on a view 320 high and 22 px on any other.
        font=new XFont(Common.viewHeight==320?16:22);
        boxWidth=Common.viewWidth*5/8f;boxHeight=Common.viewHeight*5/16f;
        // On a 480 by 320 view the box is 300 by 100, at 90,110.
        boxX=Common.viewWidth/2-boxWidth/2;boxY=Common.viewHeight/2-boxHeight/2;
    }

    /**
     * The notice for a purchase that ended with cb (GS_Sms.OK, FAILED or NOMESSAGE), which a tap
     * closes; null for a cancelled one.
     */
    static GS_Message smsNotice(int cb)
    {
        // Any other cb, such as a cancelled purchase, gives no text and so no message.
        String text=cb==GS_Sms.OK?"购买成功":cb==GS_Sms.FAILED?"购买失败":cb==GS_Sms.NOMESSAGE?"获取计费信息失败":null;
        if(text==null)
            return null;
        GS_Message message=new GS_Message();
        message.init();
        message.setText(text, true);
        return message;
    }

    /**
     * bCancel: a tap closes the message.
     */
    public void setText(String text, boolean bCancel)
    {
        this.text=text;
        this.bCancel=bCancel;
        // The text is wrapped 20 px narrower than the box and drawn 10 px in, which leaves 10 px
        // on each side; setText needs init first for the font and the box size.
        textST=new ScrollStyledText(text, (int)boxWidth-20, font, STYLE_TEXT, ScrollStyledText.ALIGN_CENTER);
        textST.setScrollParam((int)boxHeight, font.getHeight(), 0);
    }

    public boolean isbCancel()
    {
        return bCancel;
    }

    public void setState(byte s)
    {
        state=s;
    }

    @Override
    public void cycle()
    {
        if(state==S_OPEN)
        {
            // Four cycles of 0.25 open the box fully (0.25, 0.5, 0.75, 1) before it shows; closing
            // takes four more cycles before bOver is set.
            zoom+=0.25f;
            if(zoom>=1)
            {
                zoom=1;state=S_SHOW;
            }
        }
        else if(state==S_CLOSE)
        {
            zoom-=0.25f;
            if(zoom<=0)
            {
                zoom=0;bOver=true;
            }
        }
    }

    @Override
    public void draw(Canvas c, Paint p)
    {
        c.save();
        c.scale(zoom, zoom, Common.viewWidth/2, Common.viewHeight/2);
        // The 3 px dark border is a larger rect drawn under the box.
        XTool.fillRect(c, boxX-3, boxY-3, boxWidth+6, boxHeight+6, 0x5a3a1a, 1);
        XTool.fillRect(c, boxX, boxY, boxWidth, boxHeight, 0xf5e6c8, 1);
        if(textST!=null)
            textST.draw(c, boxX+10, boxY+boxHeight/2-font.getHeight());
        c.restore();
    }

    @Override
    public void handleEvent(XMotionEvent event)
    {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
}
