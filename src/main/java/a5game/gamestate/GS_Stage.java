package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * PLACEHOLDER for the stage screen of the larger program, whose play is not in this project: it
 * names itself and shows the notices of a purchase that GS_Sms ends here. GS_Game and GS_MoreGame
 * are the same placeholder under their own names.
 */
public class GS_Stage implements A5GameState
{
    GS_Message gs_message;
    private XFont font;

    @Override
    public void init()
    {
        font=new XFont(Common.viewHeight==320?24:36);
    }

    /**
     * Ends a purchase as GS_Main.leaveSMS does: cb 0, 1 and 3 each show a notice.
     */
    public void leaveSMS(int cb)
    {
        GS_Sms.instance=null;
        gs_message=GS_Message.smsNotice(cb);
    }

    @Override
    public void handleEvent(XMotionEvent event)
    {
        if(gs_message!=null&&event.getAction()==MotionEvent.ACTION_UP&&gs_message.isbCancel())
            gs_message.setState(GS_Message.S_CLOSE);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void cycle()
    {
        if(gs_message!=null)
        {
            gs_message.cycle();
            if(gs_message.bOver)
                gs_message=null;
        }
    }

    @Override
    public void draw(Canvas c, Paint p)
    {
        XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight, 0x203040, 1);
        Paint text=font.getPaint();
        text.setColor(0xffffffff);
        text.setTextAlign(Paint.Align.CENTER);
        c.drawText(getClass().getSimpleName(), Common.viewWidth/2, Common.viewHeight/2, text);
        if(gs_message!=null)
            gs_message.draw(c, p);
    }
}
