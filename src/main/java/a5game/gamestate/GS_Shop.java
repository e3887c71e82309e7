/*
 * A panel that slides down over the main menu and back up. While state is S_IN or S_SMS, cycle
 * moves it 40 px a frame until it rests at 0; in any other state it moves back to a view height
 * above. Taps on a resting panel either pick an owned blade, which is saved at once to slot 0, or
 * start an SMS purchase. The purchase runs in a GS_Sms that this shop cycles, draws and hands taps
 * to until leaveSMS. The notice that follows sits over the panel and takes every tap until it
 * closes.
 */
package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.fruit.g10086.FruitData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The shop (道场) laid over the main menu: the blades the player owns, to choose from, and the
 * SMS purchases with the counts of the items. GS_Main opens it with setState(S_IN) and closes it
 * with setState(S_OUT); while a purchase runs its state is S_SMS.
 */
public class GS_Shop implements A5GameState
{
    public static final byte S_HIDE=0;
    public static final byte S_IN=3;//入场并停留
    public static final byte S_OUT=4;//退场
    public static final byte S_SMS=10;//短信

    /**
     * The panel is 440 by 262. Blade slots are 150 by 36, one every 160 px from panelX+100;
     * purchase rows are 44 high, one every 48 px from panelY+56.
     */
    private static final int PANELWIDTH=440,PANELHEIGHT=262;
    private static final int ROWHEIGHT=44,ROWDY=48;
    private static final float TRANSSPEED=40f;
    /** The blades the shop can offer, by FruitData.swordID, and their images. */
    private static final int[] SWORDS={0,4};
    private static final String[] SWORDIMAGES={"main-shuiguomori.png","main-hongliandao.png"};
    /** The purchases, one a row, and their pictures. */
    private static final byte[] SMSTYPES={GS_Sms.SMS_END,GS_Sms.SMS_TIME,GS_Sms.SMS_BLACK,GS_Sms.SMS_THREE};
    private static final String[] SMSIMAGES={"smsBuyEnd0.png","smsBuyTime.png","smsBuyBlack.png","smsBuyFruit.png"};

    byte state;
    private float transY;
    private float panelX,panelY;
    private Bitmap[] swordImgs,smsImgs;
    private XFont font;

    GS_Sms gs_sms;
    GS_Message gs_message;

    @Override
    public void init()
    {
        state=S_HIDE;
        // The panel starts a full view height above, so on a view 320 high it takes 8 cycles at 40
        // px to come in.
        transY=-Common.viewHeight;
        panelX=Common.viewWidth/2-PANELWIDTH/2;
        // On a 480 by 320 view the panel sits at 20,10.
        panelY=Common.viewHeight/2-150;
        font=new XFont(16);
        swordImgs=new Bitmap[SWORDIMAGES.length];
        for(int i=0;i<swordImgs.length;i++)
            swordImgs[i]=XTool.createImage("ui/"+SWORDIMAGES[i]);
        smsImgs=new Bitmap[SMSIMAGES.length];
        for(int i=0;i<smsImgs.length;i++)
            smsImgs[i]=XTool.createImage("ui/"+SMSIMAGES[i]);
    }

    /**
     * With no images, draw shows nothing, so init must run again before the shop is shown.
     */
    public void relRes()
    {
        swordImgs=null;
        smsImgs=null;
        if(gs_sms!=null)
        {
            gs_sms.relRes();
            gs_sms=null;
        }
    }

    public byte getState()
    {
        return state;
    }

    public void setState(byte s)
    {
        state=s;
    }

    private boolean isSwordOwned(int i)
    {
        // Blade id 0 is always owned; any other blade in SWORDS is owned once bSword3 or bBuyEnd
        // is set.
        return SWORDS[i]==0||FruitData.bSword3||FruitData.bBuyEnd;
    }

    /** The 红莲 blade is bought once; the item packs as often as the player likes. */
    private boolean isForSale(int row)
    {
        return SMSTYPES[row]!=GS_Sms.SMS_END||!FruitData.bBuyEnd;
    }

    private float swordX(int i)
    {
        return panelX+100+i*160;
    }

    private float rowY(int row)
    {
        return panelY+56+row*ROWDY;
    }

    private void gotoSMS(byte type)
    {
        gs_sms=new GS_Sms();
        gs_sms.init();
        state=S_SMS;
        // The state is already S_SMS when the purchase screen gets control, so taps and cycles go
        // to that screen.
        gs_sms.gotoSMSui(this, GS_Sms.SHOP, type);
    }

    /**
     * cb 0, 1 and 3 each show a notice; a cancelled purchase returns without one.
     */
    public void leaveSMS(int cb)
    {
        // Clearing GS_Sms.instance and going back to S_IN gives the taps back to the shop.
        gs_sms.relRes();gs_sms=null;GS_Sms.instance=null;
        state=S_IN;
        gs_message=GS_Message.smsNotice(cb);
    }

    @Override
    public void handleEvent(XMotionEvent event)
    {
        if(state==S_SMS)
        {
            gs_sms.handleEvent(event);
            return;
        }
        // Only a shop that is fully in takes taps.
        if(state!=S_IN||transY!=0||event.getAction()!=MotionEvent.ACTION_UP)
            return;
        // An open notice swallows the tap, and it closes only if it was made cancellable.
        if(gs_message!=null)
        {
            if(gs_message.isbCancel())
                gs_message.setState(GS_Message.S_CLOSE);
            return;
        }
        float px=event.getX(),py=event.getY();
        // The loops do not stop at a hit. Blade slots end at panelY+46, rows start at panelY+56
        // and rows are 4 px apart, so a tap falls in at most one rect.
        for(int i=0;i<SWORDS.length;i++)
            if(isSwordOwned(i)&&XTool.isPointInRect(px, py, swordX(i), panelY+10, 150, 36))
            {
                FruitData.swordID=SWORDS[i];
                FruitData.saveGame(0);
            }
        for(int row=0;row<SMSTYPES.length;row++)
            if(isForSale(row)&&XTool.isPointInRect(px, py, panelX+10, rowY(row), PANELWIDTH-20, ROWHEIGHT))
                gotoSMS(SMSTYPES[row]);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void cycle()
    {
        // S_SMS counts as in, so the panel stays in place under the purchase screen.
        if(state==S_IN||state==S_SMS)
        {
            transY+=TRANSSPEED;
            if(transY>=0) transY=0;
        }
        else
        {
            transY-=TRANSSPEED;
            if(transY<=-Common.viewHeight) transY=-Common.viewHeight;
        }
        if(gs_sms!=null)
            gs_sms.cycle();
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
        // Nothing is drawn while the panel is fully hidden or after relRes.
        if(transY==-Common.viewHeight||swordImgs==null)
            return;
        c.save();
        c.translate(0, transY);
        XTool.fillRect(c, panelX, panelY, PANELWIDTH, PANELHEIGHT, 0x2b1d0e, 0.95f);
        Paint text=font.getPaint();
        text.setColor(0xfff9e79f);
        c.drawText("刀剑", panelX+20, panelY+34, text);
        for(int i=0;i<SWORDS.length;i++)
        {
            if(!isSwordOwned(i))
                continue;
            float x=swordX(i),y=panelY+10;
            XTool.fillRect(c, x, y, 150, 36, FruitData.swordID==SWORDS[i]?0xd4a017:0x4a3422, 1);
            Bitmap img=swordImgs[i];
            // The blade image is turned 90 degrees about its own centre, which is placed at the
            // slot centre (x+75, y+18).
            XTool.drawImage(c, img, x+75-img.getWidth()/2f, y+18-img.getHeight()/2f, 1, 1, true, 90, false, 1);
        }
        for(int row=0;row<SMSTYPES.length;row++)
        {
            float y=rowY(row);
            // A row that is no longer for sale is drawn at 0.4 alpha and takes no taps.
            float alpha=isForSale(row)?1:0.4f;
            XTool.fillRect(c, panelX+10, y, PANELWIDTH-20, ROWHEIGHT, 0x4a3422, alpha);
            XTool.drawImage(c, smsImgs[row], panelX+10, y+2, 1, 1, 0, false, alpha);
            // Every row but SMS_END shows a count, taken from itemNums at the row type's offset
            // from SMS_TIME.
            if(SMSTYPES[row]!=GS_Sms.SMS_END)
                c.drawText("x"+FruitData.itemNums[SMSTYPES[row]-GS_Sms.SMS_TIME], panelX+360, y+28, text);
        }
        c.restore();
        // The purchase screen and the notice are drawn after restore, so they do not slide with
        // the panel.
        if(gs_sms!=null)
            gs_sms.draw(c, p);
        if(gs_message!=null)
            gs_message.draw(c, p);
    }
}
