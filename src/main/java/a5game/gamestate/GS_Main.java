/*
 * Runs the main menu as one game state. init only selects S_INIT, and cycle then calls loadLevel
 * step by step to load images and compute the layout. After loading, each cycle advances the
 * byte-coded state (fade-in, menu, daily gift, shop, help, purchase screen, exit transitions), and
 * draw paints every layer back to front from the same fields. handleEvent gives touches first to
 * an open message box and otherwise to the branch for the current state, where buttons act on
 * release. The trans offsets, shared by cycle and draw, slide the menu aside for help, and leaving
 * clears resources before setGameState switches screens.
 */
package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.styledtext.ScrollStyledText;
import a5game.fruit.g10086.FruitActivity;
import a5game.fruit.g10086.FruitData;
import a5game.fruit.g10086.FruitView;
import a5game.fruit.g10086.Utilities;
import a5game.lucidanimation.AnimationFile;
import a5game.object.StarEffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import java.util.Vector;

/**
 * All loading happens later inside cycle through loadLevel, so draw and handleEvent return at once
 * while state is S_INIT and only start reading the layout fields once loading has finished.
 */
public class GS_Main implements A5GameState
{
    /**
     * Animation indices inside man.am. The eye layer switches between 0 and 1, while 2 and 3 are
     * drawn from actionCount as the body and sword layers.
     */
    public static final byte ANIMATION_EYE = 0;//眨眼
    public static final byte ANIMATION_WINK = 1;//眨动眼皮
    public static final byte ANIMATION_MAN = 2;//武士
    public static final byte ANIMATION_SWORD = 3;//刀
    /**
     * Indices inside main-title.am. They share values with the man indices above but are only
     * passed to titleAnimationFile.
     */
    public static final byte ANIMATION_TITLEIN = 0;//标题入场
    public static final byte ANIMATION_TITLEING = 1;//标题动作
    /**
     * Current screen state, one of the S_ values below. cycle, draw and handleEvent all branch on
     * it.
     */
    byte state;
    
    /**
     * Screen states. The values are not contiguous, and every use is an equality test or a switch
     * case, so only their distinctness matters.
     */
    public static final byte S_MAIN = 0;
    public static final byte S_MAININ = 1;//转场1
    public static final byte S_MAINOUT = 2;//转场2
    public static final byte S_SHOP = 3;//商店
    public static final byte S_HELP = 4;//关于
    public static final byte S_HELPIN = 5;//转场3
    public static final byte S_HELPOUT = 6;//转场4
    public static final byte S_MAINOUT1 = 8;//转场5
    public static final byte S_INIT = 9;//初始化
    public static final byte S_GIFT = 10;//礼包
    public static final byte S_SMS = 11;//短信

    /**
     * Per-button bounce cycle advanced in cycle: NORMAL holds zoom 1, PRESSED grows toward 1.2,
     * RELEASED0 shrinks to 0.8, RELEASED1 grows to 1.1 and then drops back to NORMAL.
     */
    public static final byte S_NORMAL = 0;
    public static final byte S_PRESSED = 1;
    public static final byte S_RELEASED0 = 2;
    public static final byte S_RELEASED1 = 3;

    public static final int AN_UP = 0;
    public static final int AN_DOWN = 1;

    /**
     * Read when an exit transition finishes (S_MAINOUT or S_MAINOUT1) to pick the next game state.
     * It reuses the STAGE, CLASSIC and MOREGAME values.
     */
    byte gotoWhere;//0-关卡；1-经典模式；4-更多游戏

    /**
     * Help-slide speed per cycle. It is proportional to how far trans[0] has already moved, scaled
     * so that a full view width would give 400, with a floor of 20 so the slide can start from 0.
     */
    private static final float TRANSSPEEDMAX=400f,TRANSSPEEDMIN=20f;
    /**
     * Teaching-card page flip: the card moves 30 pixels over 5 cycles, which is 6 pixels and 0.2
     * alpha per cycle, once while fading out and again while fading in.
     */
    private static final float TEACHTRANSRANGE=30f;
    private static final int TEACHTRANSTIME=5;
    private static final float STATEALPHAMAX=0.1f;

    //-------------帮助
    private static final int ABOUTDOTDX=18,
                             ABOUTNEXTNUM=2,
                             ABOUTUIDX=18,
                             ABOUTDOTDX480=10,
                             ABOUTUIDX480=10;

    /**
     * Days on the daily-gift track. FruitData.giftIndex runs from 0 up to GIFTNUM, and the extra
     * value GIFTNUM selects the gift-box slot at index 7 of the position arrays.
     */
    public static final int GIFTNUM=7;
    /**
     * gotoGift divides the time since the last claim by this to count whole days.
     */
    private static final long GIFTSPACE=86400000L;//一天的毫秒数

    /**
     * SOUNDOFF and SOUNDON also index soundImgs, and they are the two values that
     * FruitData.soundState toggles between.
     */
    private static final int SOUNDNUM=2,SLASHNUM=2;//杀气
    public static final int SOUNDOFF=0,SOUNDON=1;//声音标记

    /**
     * Help page-flip modes. HS_LEFT moves on to the next card, HS_RIGHT goes back to the previous
     * one, and HS_STAY means no flip is running.
     */
    private static final int HS_STAY=0,HS_LEFT=1,HS_RIGHT=2;
    /**
     * Gift panel sub-states. G_GIFTIN zooms in, G_GIFT waits for the claim button, G_STAR waits
     * for the star effect to finish, G_STAY waits for the reward message to close, and G_GIFTOUT
     * zooms out.
     */
    public static final int G_GIFT=0,G_STAR=1,G_STAY=2,G_GIFTIN=3,G_GIFTOUT=4;

    /**
     * STAGE, CLASSIC and MOREGAME double as button indices. Indices 2, 3, 5 and 6 are used as bare
     * numbers for the buttons that open the shop, the help panel, launchGameCommunity and
     * launchGameRecommend.
     */
    public static final byte STAGE=0;//关卡
    public static final byte CLASSIC=1;//经典模式
    public static final byte MOREGAME=4;//更多游戏
    /**
     * One button image per index 0..6. draw paints indices 3 and 4 separately from the others
     * because they move with different offsets.
     */
    private static final int BTNNUM=7,
                             ABOUTUINUM=5,
                             ABOUTDOTNUM=5;
    
    /**
     * Counts every cycle call. Only the locked-classic shake reads it.
     */
    int stateTime;
    /**
     * Opacity of the black full-screen overlay drawn last in draw: 1 hides everything and 0 shows
     * the menu. The fade states step it by 0.1 per cycle.
     */
    private float stateAlpha;
    Bitmap backwoodImg,backwood2Img,bgImg,floorImg;
    private Bitmap[] slashImgs;
    private float floorX,floorY;
    /**
     * Start positions and running offsets of the two slash layers used for the stage exit.
     * bSlashSP limits each slash sound to a single play.
     */
    private float[] slashXs,slashYs,slashTrans;
    private float manX,manY;
    private float backwoodX,backwood2X,backwoodY,backwood2Y;
    /**
     * Set during loading (586 for 320-high views, 882 otherwise) so that the first woods strip
     * ends a fixed distance inside the background image.
     */
    private static int backwoodWidth;
    private float bgX,bgY;
    /**
     * Help-transition offsets, all 0 on the menu. [0] shifts the man and the more-games button
     * sideways, [1] shifts the title and sound icon vertically, [2] shifts the main buttons
     * vertically, and [3] shifts the woods background sideways.
     */
    private float[] trans;
    /**
     * Starts at 0 and grows by 3 each cycle once the second slash moves, so that slash
     * accelerates.
     */
    private float slashSpeed;//杀气速度
    private boolean[] bSlashSP;

    public Bitmap[] manImages;
    public String manAnimationName;
    public AnimationFile manAnimationFile;
    public String[] manImageNames;//0-武士；1-刀；
    /**
     * Selects which eye animation, ANIMATION_EYE or ANIMATION_WINK, is drawn between the body and
     * sword layers. eyeCount is its frame counter.
     */
    int eyeIndex;
    /**
     * eyeTime is the open-eye wait, compared against eyeCount*33. winkTime is one wink's length
     * from the animation file, and winkNum is how many winks play in a row.
     */
    private int eyeCount,winkTime,winkNum,eyeTime;
    /**
     * Frame counter for the body and sword layers. It only advances in S_MAIN, so the man holds
     * still in every other state.
     */
    int actionCount;

    public Bitmap[] titleImages;
    public String titleAnimationName;
    public AnimationFile titleAnimationFile;
    public String[] titleImageNames;
    private float titleX,titleY;
    private byte titleIndex;//0-入场；1-叶子；
    /**
     * titleCount drives the title frame. titleInTime and titleIngTime are the entry and leaf-fall
     * lengths. leafCount counts the wait before the next fall and is compared as leafCount*33
     * against leafTime.
     */
    private int titleCount,titleInTime,titleIngTime,leafCount,leafTime;
    private boolean bLeaf;//是否跌落

    private float teachTransX;
    private boolean bTeachDisappear;
    /**
     * Current teaching card, 0..4. It indexes both aboutTeachImgs and aboutDotX, and the arrows
     * offered on each page keep it inside that range.
     */
    private int teachIndex;//教示板的编号

    Bitmap[] btnImgs;
    private float[] btnWidth,btnHeight,btnX,btnY,btnZoom;
    /**
     * One bounce state per button. handleEvent writes it and cycle advances it.
     */
    private byte[] btnStatus;
    private float btnAlpha;//统一控制按钮透明度

    private float smsXX,smsXY,smsXWidth,smsXHeight;//短信界面X按钮坐标、宽高

    /**
     * Set when the locked classic button is pressed. cycle then shakes the block overlay through
     * btnBlockDY for 16 cycles and clears the flag. blockStatus tracks that press separately from
     * btnStatus[CLASSIC].
     */
    private boolean bBtnBlock;//经典模式未开启
    private float btnBlockX,btnBlockY,btnBlockDY;//经典模式未开启
    private int btnBlockCount;
    private byte blockStatus;//经典模式未开启

    private Bitmap giftBgImg,giftBoxImg,giftStarImg;
    private float giftBgX,giftBgY,giftZoom,giftBoxX,giftBoxY,giftBoxZoom;
    /**
     * giftState holds a G_ value. giftBoxState flips the box pulse between growing (0) and
     * shrinking (1).
     */
    private int giftState,giftBoxState;
    private long giftNowTime;
    private float[] giftScaleXs,giftScaleYs,giftXs,giftYs,giftDaysXs,giftDaysYs;
    private int giftWidth,giftHeight,giftDaysWidth,giftDaysHeight;

    private Bitmap[][] giftImgs;
    private Bitmap giftDaysImg,giftGetImg,giftShineImg;
    /**
     * giftGetState is a float but only ever holds 0 (growing) or 1 (shrinking). giftGetStatus is 1
     * while the claim button is held down and 0 otherwise.
     */
    private float giftGetX,giftGetY,giftGetZoom,giftGetState;
    private int giftGetWidth,giftGetHeight,giftGetStatus;
    private float giftShineAlpha;//礼包箱子发光
    private int giftShineState;//礼包箱子发光0alphainc-1alphadec
    private float[] giftShineXs,giftShineYs;

    private Bitmap btnBlockImg;
    Bitmap exitImg;
    private float exitHeight,exitWidth,exitX,exitY;
    /**
     * True between a press and a release on the exit icon. The exit dialog opens only on a release
     * that is still inside the icon.
     */
    private boolean bExit;

    private XFont font;

    Bitmap[] soundImgs;
    private float soundWidth,soundHeight;
    private float soundX,soundY;
    /**
     * True between a press and a release on the sound icon. The toggle happens only on the
     * release.
     */
    private boolean bSound;

    private Bitmap[] aboutUIImgs,aboutDotImgs;
    private Bitmap aboutTeamImg,aboutNextImg;
    private Bitmap[] aboutTeachImgs;
    private float aboutTeamX,aboutTeamY,aboutTransY;
    private float[] aboutUIX,aboutUIY,aboutDotX,aboutDotY;
    private float aboutTeachX,aboutTeachY,aboutNextHeight,aboutNextWidth;
    private float[] aboutNextX,aboutNextY;
    /**
     * helpAlpha0 is the opacity of the help frame, text, arrows and dots. helpAlpha1 is the
     * opacity of the teaching card, which fades on its own while pages flip.
     */
    private float helpAlpha0,helpAlpha1;//help
    private int helpState;
    private float aboutX,aboutY;

    /**
     * Plain text handed to the scrolling text object in loadHelpRes. The blank lines between
     * entries set its line spacing.
     */
    public static final String STR_HELP=""+"\n\n"
            +"《游戏关于》"+"\n\n"
            +"水果传奇"+"\n\n"
            +"游戏类型：休闲益智"+"\n\n"
            +"游戏版本：V1.02.40"+"\n\n"
            +"内容提供商：示例工作室"+"\n\n"
            +"客服电话：000-00000000"+"\n\n"
            +"客服邮箱：service@studio.example"+"\n\n"
            +"本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。";

    /**
     * Created during loading and kept while the menu runs, so cycle and draw can play its own in
     * and out states. It is released and set to null before leaving for a stage or for classic
     * play.
     */
    GS_Shop gs_shop;//商店
    /**
     * Non-null while a message box is open. It then takes every touch, and cycle drops it once
     * bOver is set.
     */
    GS_Message gs_message;
    GS_Sms gs_sms;//短信

    /**
     * Stars shown when a gift is claimed. G_STAR waits until this set is empty before granting the
     * reward.
     */
    Vector<StarEffect> starEffectSet=new Vector<StarEffect>();

    /**
     * Step value carried between loadLevel calls during S_INIT. It begins at the field default 0,
     * so loading starts at step 0.
     */
    private int loadingStep;

    private boolean[] bQQs=new boolean[3];

    @Override
    public void init()
    {
        // Only selects the loading state; the resources are loaded over the following cycles.
        state=S_INIT;
    }

    /**
     * Drops the large menu images and the shop just before setGameState hands control to a stage
     * or to classic play.
     */
    private void clean()
    {
        backwoodImg=null;
        bgImg=null;
        floorImg=null;

        if(gs_shop!=null)
        {
            gs_shop.relRes();
            gs_shop=null;
        }
    }

    /**
     * Picks the sword picture from FruitData.swordID (0 to 4) and loads it into slot 1. For any
     * other id the previous file name in manImageNames[1] is reused. leaveShop calls this again so
     * a swordID changed while the shop was open shows at once.
     */
    private void initManImage1()
    {
        switch(FruitData.swordID)
        {
        case 0:manImageNames[1]="main-shuiguomori.png";break;
        case 1:manImageNames[1]="main-sword.png";break;
        case 2:manImageNames[1]="main-shenmudao.png";break;
        case 3:manImageNames[1]="main-huanyingdao.png";break;
        case 4:manImageNames[1]="main-hongliandao.png";break;
        }
        if(manImages[1]!=null)
            manImages[1]=null;
        manImages[1]=XTool.createImage("ui/"+manImageNames[1]);
    }

    /**
     * Loads the help panel images and computes its layout. Five frame pieces sit side by side and
     * centred: the about text goes in the left pair, and the teaching card, arrows and page dots
     * are centred in the right three.
     */
    private void loadHelpRes()
    {
        aboutUIImgs=new Bitmap[2];//共五个ui
        int i=0;
        for(;i<aboutUIImgs.length;i++) aboutUIImgs[i]=XTool.createImage("ui/about-ui0"+(i+1)+".png");
        aboutTeamImg=XTool.createImage("ui/aboutTeam.png");

        aboutTeachImgs=new Bitmap[5];
        aboutTeachImgs[0]=XTool.createImage("ui/teach0.png");
        aboutTeachImgs[1]=XTool.createImage("ui/teach1.png");
        aboutTeachImgs[2]=XTool.createImage("ui/teach3.png");
        aboutTeachImgs[3]=XTool.createImage("ui/teach9.png");
        aboutTeachImgs[4]=XTool.createImage("ui/teach14.png");

        aboutNextImg=XTool.createImage("ui/aboutNext.png");
        aboutDotImgs=new Bitmap[2];
        for(i=0;i<aboutDotImgs.length;i++) aboutDotImgs[i]=XTool.createImage("ui/about-dot0"+i+".png");
        aboutUIX=new float[ABOUTUINUM];aboutUIY=new float[ABOUTUINUM];
        if(Common.viewHeight==320)
        {
            // Total width is four pieces of image 0, one of image 1 and one gap. For example, a
            // 480 view with 100 and 40 pixel pieces and a gap of 10 gives a total of 450, so the
            // pieces start at 15, 115, 225, 325 and 365.
            aboutUIX[0]=Common.viewWidth/2-(aboutUIImgs[0].getWidth()*4+aboutUIImgs[1].getWidth()+ABOUTUIDX480)/2;
            aboutUIX[1]=aboutUIX[0]+aboutUIImgs[0].getWidth();
            aboutUIX[2]=aboutUIX[1]+aboutUIImgs[0].getWidth()+ABOUTUIDX480;
            aboutUIX[3]=aboutUIX[2]+aboutUIImgs[0].getWidth();
            aboutUIX[4]=aboutUIX[3]+aboutUIImgs[1].getWidth();
            aboutUIY[0]=aboutUIY[1]=aboutUIY[2]=aboutUIY[3]=aboutUIY[4]=Common.viewHeight/2-aboutUIImgs[0].getHeight()/2;
        }
        else
        {
            aboutUIX[0]=Common.viewWidth/2-(aboutUIImgs[0].getWidth()*4+aboutUIImgs[1].getWidth()+ABOUTUIDX)/2;
            aboutUIX[1]=aboutUIX[0]+aboutUIImgs[0].getWidth();
            aboutUIX[2]=aboutUIX[1]+aboutUIImgs[0].getWidth()+ABOUTUIDX;
            aboutUIX[3]=aboutUIX[2]+aboutUIImgs[0].getWidth();
            aboutUIX[4]=aboutUIX[3]+aboutUIImgs[1].getWidth();
            aboutUIY[0]=aboutUIY[1]=aboutUIY[2]=aboutUIY[3]=aboutUIY[4]=Common.viewHeight/2-aboutUIImgs[0].getHeight()/2;
        }
        // The team image is centred on the join between the first two pieces, which is the middle
        // of the left frame.
        aboutTeamX=aboutUIX[0]+aboutUIImgs[0].getWidth()-aboutTeamImg.getWidth()/2;aboutTeamY=25;
        // The right frame covers pieces 2 to 4, which is 2*w0+w1 wide, and the card is centred
        // inside it.
        aboutTeachX=aboutUIX[2]+(aboutUIImgs[0].getWidth()*2+aboutUIImgs[1].getWidth())/2-aboutTeachImgs[0].getWidth()/2;
        aboutTeachY=aboutUIY[2]+20;
        aboutDotX=new float[ABOUTDOTNUM];aboutDotY=new float[ABOUTDOTNUM];
        if(Common.viewHeight==320)
        {//320
            // The dot row starts half of five dot widths left of the right frame's centre, then
            // moves a further fixed 20 or 36 pixels left.
            aboutDotX[0]=aboutUIX[2]+(aboutUIImgs[0].getWidth()*2+aboutUIImgs[1].getWidth())/2-aboutDotImgs[0].getWidth()*ABOUTDOTNUM/2-20;
            aboutDotY[0]=aboutTeachY+210;
        }
        else
        {//480
            aboutDotX[0]=aboutUIX[2]+(aboutUIImgs[0].getWidth()*2+aboutUIImgs[1].getWidth())/2-aboutDotImgs[0].getWidth()*ABOUTDOTNUM/2-36;
            aboutDotY[0]=aboutTeachY+350;
        }
        for(i=1;i<ABOUTDOTNUM;i++)
        {
            if(Common.viewHeight==320)
                aboutDotX[i]=aboutDotX[i-1]+aboutDotImgs[0].getWidth()+ABOUTDOTDX480;
            else
                aboutDotX[i]=aboutDotX[i-1]+aboutDotImgs[0].getWidth()+ABOUTDOTDX;
            aboutDotY[i]=aboutDotY[0];
        }

        aboutNextX=new float[2];aboutNextY=new float[2];
        aboutNextWidth=aboutNextImg.getWidth();aboutNextHeight=aboutNextImg.getHeight();
        // The left arrow sits at the card's left edge and the right arrow ends flush with the
        // card's right edge; both share one y.
        aboutNextX[0]=aboutTeachX;aboutNextX[1]=aboutTeachX+aboutTeachImgs[0].getWidth()-aboutNextImg.getWidth();
        if(Common.viewHeight==320) aboutNextY[0]=aboutNextY[1]=aboutTeachY+180;
        else aboutNextY[0]=aboutNextY[1]=aboutTeachY+280;

        // The text is two left pieces wide minus 40. Together with aboutX starting 20 pixels in,
        // this leaves a 20-pixel margin on each side of the left frame.
        aboutST=new ScrollStyledText(STR_HELP,aboutUIImgs[0].getWidth()*2-40,font,null,ScrollStyledText.ALIGN_LEFT);
        aboutST.setScrollParam(aboutUIImgs[0].getHeight()+120, font.getHeight(),2);
        aboutX=aboutUIX[0]+20;aboutY=aboutTeamY+aboutTeamImg.getHeight();
    }
    /**
     * Scrolling about text, drawn only in S_HELP inside the clipped, vertically scrolling help
     * area.
     */
    private ScrollStyledText aboutST;

    /**
     * Restarts the title's idle phase. It draws a random wait from getNextRnd(1500, 2500) before
     * the next leaf fall and resets titleCount to 0 so the fall plays from its first frame.
     */
    private void initLeaf()
    {
        leafTime=XTool.getNextRnd(1500, 2500);bLeaf=false;
        titleCount=0;
    }
    /**
     * Starts a blink: the eye switches to the wink animation for winkNum plays, and eyeTime sets
     * how long the eye then stays open.
     */
    private void initWink()
    {
        eyeIndex=ANIMATION_WINK;eyeCount=0;
        winkNum=XTool.getNextRnd(1, 2);
        eyeTime=XTool.getNextRnd(2500, 5000);
    }

    /**
     * Touch input. Nothing is taken during loading, the fade-in or the classic fade-out, and an
     * open message box consumes every event. States without a branch below, such as the help
     * slides and the stage slash, ignore touches.
     */
    @Override
    public void handleEvent(XMotionEvent event)
    {
        if(state==S_INIT||state==S_MAININ||state==S_MAINOUT) return;

        if(gs_message!=null)
        {
            gs_message.handleEvent(event);
            // The box closes only on a lift that hits its cancel action. leaveMessage then also
            // starts closing the gift panel if the panel is showing.
            if(event.getAction()==MotionEvent.ACTION_UP&&gs_message.isbCancel())
                leaveMessage();
            return;
        }

        float px=event.getX(),py=event.getY();

        if(state==S_MAIN)
        {
            // Every button follows the same pattern. A down inside marks it PRESSED, an up inside
            // while PRESSED fires it, and moving outside while PRESSED cancels into the RELEASED0
            // bounce without firing.
            if(XTool.isPointInRect(px, py,
                    btnX[STAGE],btnY[STAGE],btnWidth[STAGE],btnHeight[STAGE]))
            {
                if(btnStatus[STAGE]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[STAGE]=S_PRESSED;
                }
                else if(btnStatus[STAGE]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[STAGE]=S_RELEASED0;
                        // The shop goes away before the exit animation starts. Afterwards gs_shop
                        // is null, so cycle and draw skip it and clean has nothing left to
                        // release.
                        gs_shop.relRes();
                        gs_shop=null;
                        gotoWhere=STAGE;
                        // STAGE leaves through the two-slash animation S_MAINOUT1, which switches
                        // to GS_Stage once the second slash has passed.
                        state=S_MAINOUT1;
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                    }
                }
            }
            else
            {
                if(btnStatus[STAGE]==S_PRESSED)
                    btnStatus[STAGE]=S_RELEASED0;
            }

            // When classic mode is owned, the button behaves like the others and leaves through
            // the black fade S_MAINOUT. Otherwise the block overlay handles the press.
            if(FruitData.bBuyClassic)
            {
                if(XTool.isPointInRect(px, py,
                        btnX[CLASSIC],btnY[CLASSIC],btnWidth[CLASSIC],btnHeight[CLASSIC]))
                {
                    if(btnStatus[CLASSIC]==S_NORMAL)
                    {
                        if(event.getAction()==MotionEvent.ACTION_DOWN)
                            btnStatus[CLASSIC]=S_PRESSED;
                    }
                    else if(btnStatus[CLASSIC]==S_PRESSED)
                    {
                        if(event.getAction()==MotionEvent.ACTION_UP)
                        {
                            btnStatus[CLASSIC]=S_RELEASED0;
                            gs_shop.relRes();
                            gs_shop=null;
                            gotoWhere=CLASSIC;
                            state=S_MAINOUT;
                            Utilities.spPlay(8, 1, 1, 0, 0, 1);
                        }
                    }
                }
                else
                {
                    if(btnStatus[CLASSIC]==S_PRESSED)
                        btnStatus[CLASSIC]=S_RELEASED0;
                }
            }
            else
            {
                if(XTool.isPointInRect(px, py,
                        btnX[CLASSIC],btnY[CLASSIC],btnWidth[CLASSIC],btnHeight[CLASSIC]))
                {
                    // Locked classic mode: a press starts the shake in cycle, and a release inside
                    // shows a message box, so this button never leaves the menu.
                    if(blockStatus==S_NORMAL)
                    {
                        if(event.getAction()==MotionEvent.ACTION_DOWN)
                        {
                            blockStatus=S_PRESSED;
                            bBtnBlock=true;
                        }
                    }
                    else if(blockStatus==S_PRESSED)
                    {
                        if(event.getAction()==MotionEvent.ACTION_UP)
                        {
                            blockStatus=S_NORMAL;
                            gotoMessage("【经典模式】尚未开启", true);
                        }
                    }
                }
                else
                    blockStatus=S_NORMAL;
            }

            if(XTool.isPointInRect(px, py,
                    btnX[2],btnY[2],btnWidth[2],btnHeight[2]))
            {
                if(btnStatus[2]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[2]=S_PRESSED;
                }
                else if(btnStatus[2]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[2]=S_RELEASED0;
                        // gotoShop only switches state when the shop's getState() is not 12. The
                        // bounce and the sounds play in either case.
                        gotoShop();
                        Utilities.spPlay(12, 1, 1, 0, 0, 1);
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                    }
                }
            }
            else
            {
                if(btnStatus[2]==S_PRESSED)
                    btnStatus[2]=S_RELEASED0;
            }

            if(XTool.isPointInRect(px, py,
                    btnX[3],btnY[3],btnWidth[3],btnHeight[3]))
            {
                if(btnStatus[3]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[3]=S_PRESSED;
                }
                else if(btnStatus[3]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[3]=S_RELEASED0;
                        // Help starts at S_HELPIN. aboutTransY is reset so the about text begins
                        // 0.9 view heights down and scrolls up from there.
                        state=S_HELPIN;aboutTransY=Common.viewHeight*0.9f;
                        Utilities.spPlay(12, 1, 1, 0, 0, 1);
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                    }
                }
            }
            else
            {
                if(btnStatus[3]==S_PRESSED)
                    btnStatus[3]=S_RELEASED0;
            }

            if(XTool.isPointInRect(px, py,
                    btnX[MOREGAME],btnY[MOREGAME],btnWidth[MOREGAME],btnHeight[MOREGAME]))
            {
                if(btnStatus[MOREGAME]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[MOREGAME]=S_PRESSED;
                }
                else if(btnStatus[MOREGAME]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[MOREGAME]=S_RELEASED0;
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                        // Opens the billing library's more-games page directly and leaves
                        // gotoWhere unchanged.
                        GameInterface.viewMoreGames(FruitActivity.getInstance());
                    }
                }
            }
            else
            {
                if(btnStatus[MOREGAME]==S_PRESSED)
                    btnStatus[MOREGAME]=S_RELEASED0;
            }

            if(XTool.isPointInRect(px, py,
                    btnX[5],btnY[5],btnWidth[5],btnHeight[5]))
            {
                if(btnStatus[5]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[5]=S_PRESSED;
                }
                else if(btnStatus[5]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[5]=S_RELEASED0;
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                        GameCommunity.launchGameCommunity(FruitActivity.getInstance());//弹出游戏社区
                    }
                }
            }
            else
            {
                if(btnStatus[5]==S_PRESSED)
                    btnStatus[5]=S_RELEASED0;
            }

            if(XTool.isPointInRect(px, py,
                    btnX[6],btnY[6],btnWidth[6],btnHeight[6]))
            {
                if(btnStatus[6]==S_NORMAL)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        btnStatus[6]=S_PRESSED;
                }
                else if(btnStatus[6]==S_PRESSED)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        btnStatus[6]=S_RELEASED0;
                        Utilities.spPlay(8, 1, 1, 0, 0, 1);
                        // The call runs on a new thread. Looper.prepare gives that thread its own
                        // message queue, and Looper.loop then runs the queue, blocking so the
                        // thread stays alive after the call returns.
                        Thread action=new Thread()
                        {
                            public void run()
                            {
                                Looper.prepare();
                                GameCommunity.launchGameRecommend(FruitActivity.getInstance());//弹出游戏推荐
                                Looper.loop();
                            }
                        };
                        action.start();//启动线程
                    }
                }
            }
            else
            {
                if(btnStatus[6]==S_PRESSED)
                    btnStatus[6]=S_RELEASED0;
            }

            if(XTool.isPointInRect(px, py,
                    exitX,exitY,exitWidth,exitHeight))
            {
                if(bExit==false)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        bExit=true;
                }
                else
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        bExit=false;
                        Utilities.spPlay(13, 1, 1, 0, 0, 1);
                        // The library shows its own exit confirmation. Only onConfirmExit acts,
                        // ending the game through FruitView.fruitGame; cancelling leaves the menu
                        // as it was.
                        GameInterface.exit(FruitActivity.getInstance(), new GameInterface.GameExitCallback()
                        {
                            @Override
                            public void onCancelExit()
                            {
                            }
                            
                            @Override
                            public void onConfirmExit()
                            {
                                FruitView.fruitGame.exit();
                            }
                        });
                    }
                }
            }
            else
                bExit=false;

            if(XTool.isPointInRect(px, py,
                    soundX,soundY,soundWidth,soundHeight))
            {
                if(bSound==false)
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                        bSound=true;
                }
                else
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        bSound=false;
                        // Toggles between 0 and 1, since (0+1)%2 is 1 and (1+1)%2 is 0. The
                        // setting is saved before startMusic applies it.
                        FruitData.soundState=(FruitData.soundState+1)%2;
                        FruitData.saveGameSet();
                        startMusic();
                    }
                }
            }
            else
                bSound=false;
        }
        else if(state==S_SHOP)
        {
            // The shop sees every event first, including the one tested against the exit icon
            // below.
            if(gs_shop!=null)
                gs_shop.handleEvent(event);
            if(event.getAction()==MotionEvent.ACTION_UP)
                if(XTool.isPointInRect(px, py,
                        exitX,exitY,exitWidth,exitHeight))
                {
                    // The exit icon is neither active nor drawn while the shop runs a purchase (S_SMS).
                    if(gs_shop.state!=GS_Shop.S_SMS)
                    {
                        Utilities.spPlay(13, 1, 1, 0, 0, 1);
                        Utilities.spPlay(12, 1, 1, 0, 0, 1);
                        leaveShop();
                    }
                }
        }
        else if(state==S_HELP)
        {
            // Page arrows and the exit icon react only on a lift and only while no flip is
            // running. Page 0 offers only the right arrow and page 4 only the left, which keeps
            // teachIndex within 0..4.
            if(helpState==HS_STAY)
            {
                if(event.getAction()==MotionEvent.ACTION_UP)
                {
                    switch(teachIndex)
                    {
                    case 0:
                        if(XTool.isPointInRect(px, py,
                                aboutNextX[1],aboutNextY[1],aboutNextWidth,aboutNextHeight))
                        {
                            Utilities.spPlay(10, 1, 1, 0, 0, 1);
                            helpState=HS_LEFT;//右
                        }
                        break;
                    case 1:case 2:case 3:
                        if(XTool.isPointInRect(px, py,
                                aboutNextX[0],aboutNextY[0],aboutNextWidth,aboutNextHeight))
                        {
                            Utilities.spPlay(10, 1, 1, 0, 0, 1);
                            helpState=HS_RIGHT;//左
                        }
                        if(XTool.isPointInRect(px, py,
                                aboutNextX[1],aboutNextY[1],aboutNextWidth,aboutNextHeight))
                        {
                            Utilities.spPlay(10, 1, 1, 0, 0, 1);
                            helpState=HS_LEFT;//右
                        }
                        break;
                    case 4:
                        if(XTool.isPointInRect(px, py,
                                aboutNextX[0],aboutNextY[0],aboutNextWidth,aboutNextHeight))
                        {
                            Utilities.spPlay(10, 1, 1, 0, 0, 1);
                            helpState=HS_RIGHT;//左
                        }
                        break;
                    }

                    // Hitting the exit icon starts S_HELPOUT, which fades the panel out before
                    // sliding the menu back.
                    if(XTool.isPointInRect(px, py,
                            exitX,exitY,exitWidth,exitHeight))
                    {
                        Utilities.spPlay(13, 1, 1, 0, 0, 1);
                        Utilities.spPlay(12, 1, 1, 0, 0, 1);
                        state=S_HELPOUT;
                    }
                }
            }
        }
        else if(state==S_GIFT)
        {
            // The claim button works only in G_GIFT, so taps during the zoom-in or after a claim
            // do nothing.
            if(giftState==G_GIFT)
            {
                if(XTool.isPointInRect(px, py,
                        giftGetX, giftGetY, giftGetWidth, giftGetHeight))
                {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        if(giftGetStatus==0)
                            giftGetStatus=1;
                    }
                    else if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        if(giftGetStatus==1)
                        {
                            giftGetStatus=0;
                            // The star starts at the centre of today's slot. When giftIndex equals
                            // GIFTNUM, that is the box's centre.
                            StarEffect se=new StarEffect(3,giftStarImg, giftScaleXs[FruitData.giftIndex], giftScaleYs[FruitData.giftIndex]);
                            addStarEffect(se);
                            giftState=G_STAR;
                        }
                    }
                }
                else
                {
                    // Sliding off the button cancels the press.
                    giftGetStatus=0;
                }
            }
        }
        else if(state==S_SMS)
        {
            if(gs_sms!=null)
                gs_sms.handleEvent(event);
        }
    }

    /**
     * Queues a star. cycleStarEffectSet advances it and draw paints it each frame until it dies.
     */
    public void addStarEffect(StarEffect se)
    {
        starEffectSet.addElement(se);
    }

    /**
     * Advances each star and removes dead ones. A star that isInView reports outside the enlarged
     * rectangle is marked dead and removed on the next pass. i is stepped back after a removal so
     * the element that moved into slot i is not skipped.
     */
    private void cycleStarEffectSet()
    {
        for(int i=0;i<starEffectSet.size();i++)
        {
            StarEffect se=starEffectSet.elementAt(i);
            if(se.isDead())
            {
                starEffectSet.removeElementAt(i);i--;
            }
            else
            {
                se.cycle();
                if(se.isInView(-50, -50, Common.viewWidth+100, Common.viewHeight+100)==false)
                    se.die();
            }
        }
    }

    /**
     * Opens the daily gift panel when at least one whole day has passed, right after the menu
     * fade-in. Otherwise the menu stays as it is.
     */
    private void gotoGift()
    {
        giftNowTime=System.currentTimeMillis();
        // The long division truncates to whole days before Math.round sees the value, so 30 hours
        // gives 1, 47 hours gives 1 and 50 hours gives 2. A result of 0 means a gift was already
        // offered within the last day.
        int giftDay=Math.round((giftNowTime-FruitData.giftTime)/GIFTSPACE);
        if(giftDay!=0)
        {
            // The claim time is recorded when the panel opens, not when the reward is taken.
            FruitData.giftTime=giftNowTime;
            // A gap of two or more days restarts the track at day 0; a gap of one day keeps the
            // current giftIndex.
            if(giftDay>=2)
                FruitData.giftIndex=0;

            giftBgImg=XTool.createImage(true, "ui/giftBg.png");
            giftBgX=Common.viewWidth/2-giftBgImg.getWidth()/2;giftBgY=Common.viewHeight/2-giftBgImg.getHeight()/2;

            // Eight slots: indices 0..6 are the daily icon centres in one row, and index GIFTNUM
            // is the box centre further down.
            giftScaleXs=new float[8];giftScaleYs=new float[8];
            if(Common.viewHeight==320)
            {//320
                for(int i=0;i<GIFTNUM;i++)
                {
                    giftScaleXs[0]=giftBgX+77;giftScaleXs[1]=giftBgX+125;giftScaleXs[2]=giftBgX+174;
                    giftScaleXs[3]=giftBgX+222;giftScaleXs[4]=giftBgX+270;giftScaleXs[5]=giftBgX+317;giftScaleXs[6]=giftBgX+365;
                    giftScaleYs[i]=giftBgY+93;
                }
                giftScaleXs[GIFTNUM]=giftBgX+330;giftScaleYs[GIFTNUM]=giftBgY+152;
            }
            else
            {//480
                for(int i=0;i<GIFTNUM;i++)
                {
                    giftScaleXs[0]=giftBgX+131;giftScaleXs[1]=giftBgX+212;giftScaleXs[2]=giftBgX+292;
                    giftScaleXs[3]=giftBgX+375;giftScaleXs[4]=giftBgX+454;giftScaleXs[5]=giftBgX+534;giftScaleXs[6]=giftBgX+616;
                    giftScaleYs[i]=giftBgY+157;
                }
                giftScaleXs[GIFTNUM]=giftBgX+555;giftScaleYs[GIFTNUM]=giftBgY+250;
            }

            giftDaysImg=XTool.createImage(true, "ui/giftDays.png");
            // giftDays.png stacks GIFTNUM labels vertically, so each tile is one seventh of the
            // height. drawGift passes i as the tile index.
            giftDaysWidth=giftDaysImg.getWidth();giftDaysHeight=giftDaysImg.getHeight()/GIFTNUM;
            giftDaysXs=new float[GIFTNUM];giftDaysYs=new float[GIFTNUM];
            for(int i=0;i<GIFTNUM;i++)
            {
                // Each label is centred on its slot horizontally and placed 27 or 45 pixels below
                // the slot centre.
                giftDaysXs[i]=giftScaleXs[i]-giftDaysWidth/2;
                if(Common.viewHeight==320)
                    giftDaysYs[i]=giftScaleYs[i]+27-giftDaysHeight/2;
                else
                    giftDaysYs[i]=giftScaleYs[i]+45-giftDaysHeight/2;
            }

            giftGetImg=XTool.createImage(true, "ui/giftGet.png");
            giftGetWidth=giftGetImg.getWidth();giftGetHeight=giftGetImg.getHeight();
            // The claim button is centred horizontally, at a fixed height within the panel.
            giftGetX=Common.viewWidth/2-giftGetWidth/2;
            if(Common.viewHeight==320)
                giftGetY=giftBgY+205-giftGetHeight/2;
            else
                giftGetY=giftBgY+345-giftGetHeight/2;

            giftShineImg=XTool.createImage(true, "ui/giftShine.png");
            giftShineXs=new float[GIFTNUM];giftShineYs=new float[GIFTNUM];
            giftBoxImg=XTool.createImage(true, "ui/giftBox.png");
            // The box is centred on slot GIFTNUM.
            giftBoxX=giftScaleXs[GIFTNUM]-giftBoxImg.getWidth()/2;giftBoxY=giftScaleYs[GIFTNUM]-giftBoxImg.getHeight()/2;

            giftImgs=new Bitmap[GIFTNUM][2];
            for(int i=0;i<GIFTNUM;i++)
                for(int j=0;j<2;j++)
                    giftImgs[i][j]=XTool.createImage(true, "ui/gift"+i+"_"+j+".png");
            // Every gift icon takes its size from the first icon.
            giftWidth=giftImgs[0][0].getWidth();giftHeight=giftImgs[0][0].getHeight();
            giftXs=new float[GIFTNUM];giftYs=new float[GIFTNUM];
            for(int i=0;i<GIFTNUM;i++)
            {
                // Icons are offset up and to the left of their slot centres by fixed amounts for
                // each screen size, and the shine image is placed a little further up and left.
                if(Common.viewHeight==320)
                {
                    giftXs[i]=giftScaleXs[i]-20;giftYs[i]=giftScaleYs[i]-23;
                    giftShineXs[i]=giftXs[i]-5;giftShineYs[i]=giftYs[i]-1;
                }
                else
                {
                    giftXs[i]=giftScaleXs[i]-31;giftYs[i]=giftScaleYs[i]-38;
                    giftShineXs[i]=giftXs[i]-11;giftShineYs[i]=giftYs[i]-4;
                }
            }

            giftStarImg=XTool.createImage(true, "ui/sumEStar.png");

            //礼包发光
            giftShineAlpha=0.2f;giftShineState=0;

            //领取1-1.04//step 0.004
            giftGetZoom=1;giftGetState=0;

            //礼箱0.96-1//step 0.004
            giftBoxZoom=1;giftBoxState=1;

            // The panel grows from giftZoom 0 in G_GIFTIN. giftZoom is 0 on the first open, and
            // G_GIFTOUT leaves it at 0 for the next one.
            state=S_GIFT;giftState=G_GIFTIN;
        }
    }

    /**
     * Lets go of the gift panel's images once it has closed.
     */
    private void leaveGift()
    {
        giftBgImg=null;giftDaysImg=null;giftGetImg=null;giftShineImg=null;giftBoxImg=null;giftStarImg=null;
        giftImgs=null;
    }

    private void gotoSMS(byte smsType)
    {
        gs_sms=new GS_Sms();
        gs_sms.init();
        if(Common.viewHeight==320)
        {
            smsXWidth=30;smsXHeight=30;
            smsXX=Common.viewWidth/2+115;smsXY=Common.viewHeight/2-105;
        }
        else
        {
            smsXWidth=40;smsXHeight=40;
            smsXX=Common.viewWidth/2+189;smsXY=Common.viewHeight/2-165;
        }
        state=S_SMS;
        gs_sms.gotoSMSui(this,3,smsType);
    }
    /**
     * Closes the purchase screen and returns to the menu. A cb of 0, 1 or 3 each shows its own
     * message box, and any other value shows none.
     */
    public void leaveSMS(int cb)
    {
        gs_sms.relRes();gs_sms=null;GS_Sms.instance=null;
        state=S_MAIN;
        if(cb==0)
            gotoMessage("购买成功", true);
        else if(cb==1)
            gotoMessage("购买失败", true);
        else if(cb==3)
            gotoMessage("获取计费信息失败", true);
    }

    /**
     * Opens the shop by setting its S_IN state. The shop object stays loaded, so only its state
     * and this screen's state change.
     */
    private void gotoShop()
    {
        if(gs_shop.getState()!=12)
        {
            gs_shop.setState(GS_Shop.S_IN);
            state=S_SHOP;
        }
    }

    /**
     * Starts the shop's S_OUT state, which keeps playing through gs_shop.cycle and draw, while
     * this screen takes input again at once.
     */
    private void leaveShop()
    {
        gs_shop.setState(GS_Shop.S_OUT);
        initManImage1();
        state=S_MAIN;
    }

    /**
     * Replaces any open message box; bCancel is passed on to setText.
     */
    private void gotoMessage(String string,boolean bCancel)
    {
        gs_message=new GS_Message();
        gs_message.init();
        gs_message.setText(string, bCancel);
    }

    /**
     * Asks the box to close, and cycle drops it once bOver is set. While the gift panel shows,
     * this is what moves G_STAY on to the zoom-out.
     */
    private void leaveMessage()
    {
        gs_message.setState(GS_Message.S_CLOSE);
        if(state==S_GIFT)
            giftState=G_GIFTOUT;
    }

    /**
     * Applies FruitData.soundState: SOUNDOFF stops the music, SOUNDON starts track 0, and any
     * other value does nothing.
     */
    private void startMusic()
    {
        if(FruitData.soundState==SOUNDOFF)
            Utilities.closeMusic();
        else if(FruitData.soundState==SOUNDON)
            Utilities.startMusic(0);
    }

    /**
     * Loads the menu one slice per cycle and returns the next step: -1 leads to 0, then 0, 20, 40,
     * 60, 100, 150, 160 and 199. Step 199 switches to S_MAININ and returns 0, which ends the
     * calls. Any exception also returns 0, so loading restarts from step 0 on the next cycle.
     */
    public int loadLevel(int step)
    {
        try
        {
            if(step==-1)
                step=0;
            else if(step==0)//开始加载
            {
                Utilities.closeMusic();

                // The font is created first because step 100 builds the about text with it.
                if(Common.viewHeight==320) font=new XFont(16);
                else font=new XFont(22);

                stateAlpha=1;
                backwoodImg=XTool.createImage("ui/main-backwood.jpg");
                backwood2Img=XTool.createImage("ui/main-backwood2.png");
                bgImg=XTool.createImage("ui/main-bg.jpg");
                floorImg=XTool.createImage("ui/main-floor.png");

                step=20;
            }
            else if(step==20)
            {
                slashImgs=new Bitmap[SLASHNUM];
                for(int i=0;i<SLASHNUM;i++)
                    slashImgs[i]=XTool.createImage("ui/main-slash0"+i+".png");
                slashXs=new float[SLASHNUM];slashYs=new float[SLASHNUM];
                // Both slashes start off screen to the left. Slash 0 is drawn at double size, so
                // it starts two widths out; slash 1 starts one width out.
                slashXs[0]=-slashImgs[0].getWidth()*2;slashYs[0]=Common.viewHeight/2-slashImgs[0].getHeight()/2;
                slashXs[1]=-slashImgs[1].getWidth();slashYs[1]=Common.viewHeight/2-slashImgs[1].getHeight()/2;
                slashTrans=new float[SLASHNUM];
                bSlashSP=new boolean[SLASHNUM];

                step=40;
            }
            else if(step==40)
            {
                manAnimationName="man.am";
                manAnimationFile=new AnimationFile();
                manAnimationFile.load("ui/"+manAnimationName);

                manImageNames=new String[2];
                manImages=new Bitmap[manImageNames.length];
                manImageNames[0]="main-sumerai.png";
                manImages[0]=XTool.createImage("ui/"+manImageNames[0]);
                initManImage1();

                // initWink also sets the first wait and wink count. eyeIndex is then put back to
                // the open eye, so the first blink comes only after eyeTime.
                winkTime=manAnimationFile.getAnimationTime(ANIMATION_WINK);
                actionCount=0;initWink();
                eyeIndex=ANIMATION_EYE;//覆盖

                step=60;
            }
            else if(step==60)
            {
                titleAnimationName="main-title.am";
                titleAnimationFile=new AnimationFile();
                titleAnimationFile.load("ui/"+titleAnimationName);
                titleImageNames=new String[1];
                titleImages=new Bitmap[titleImageNames.length];
                titleImageNames[0]="main-title.png";
                for(int i=0;i<titleImages.length;i++)
                    titleImages[i]=XTool.createImage("ui/"+titleImageNames[i]);
                if(Common.viewHeight==320)
                {
                    // For 320-high views the title x scales with the view width against a 480
                    // base, while y stays fixed.
                    titleX=Common.viewWidth*300/480f;titleY=87;
                }
                else
                {
                    titleX=510;titleY=130;
                }
                titleIndex=ANIMATION_TITLEIN;
                titleInTime=titleAnimationFile.getAnimationTime(ANIMATION_TITLEIN);
                titleIngTime=titleAnimationFile.getAnimationTime(ANIMATION_TITLEING);
                initLeaf();

                step=100;
            }
            else if(step==160)
            {
                if(gs_shop==null)
                    gs_shop=new GS_Shop();
                gs_shop.init();

                step=199;
            }
            else if(step==100)
            {
                loadHelpRes();

                step=150;
            }
            else if(step==150)
            {
                btnImgs=new Bitmap[BTNNUM];
                btnImgs[STAGE]=XTool.createImage("ui/main-start.png");
                btnImgs[CLASSIC]=XTool.createImage("ui/main-classic.png");
                btnImgs[2]=XTool.createImage("ui/main-dojo.png");
                btnImgs[3]=XTool.createImage("ui/main-help.png");
                btnImgs[MOREGAME]=XTool.createImage("ui/gengduo.png");
                btnImgs[5]=XTool.createImage("ui/quanquan.png");
                btnImgs[6]=XTool.createImage("ui/tuijian.png");
                btnStatus=new byte[BTNNUM];btnZoom=new float[BTNNUM];
                for(int i=0;i<btnZoom.length;i++) btnZoom[i]=1;
                btnBlockImg=XTool.createImage("ui/main-classic-block.png");
                exitImg=XTool.createImage("ui/exit.png");
                soundImgs=new Bitmap[SOUNDNUM];
                soundImgs[SOUNDOFF]=XTool.createImage("ui/sound-off.png");
                soundImgs[SOUNDON]=XTool.createImage("ui/sound-on.png");

                // The background is right-aligned, with its right edge one pixel past the view's
                // right edge.
                bgX=Common.viewWidth-bgImg.getWidth()+1;bgY=0;
                if(Common.viewHeight==320)
                {
                    // The first woods strip ends 15 (or 27) pixels inside the background image,
                    // and the second strip follows directly after the first.
                    backwoodWidth=586;
                    backwoodX=(bgX+15)-backwoodWidth;backwood2X=backwoodX+backwoodImg.getWidth();
                }
                else
                {
                    backwoodWidth=882;
                    backwoodX=(bgX+27)-backwoodWidth;backwood2X=backwoodX+backwoodImg.getWidth();
                }
                backwoodY=0;backwood2Y=0;

                btnWidth=new float[BTNNUM];
                btnHeight=new float[BTNNUM];
                btnX=new float[BTNNUM];
                btnY=new float[BTNNUM];
                for(int i=0;i<BTNNUM;i++)
                {
                    btnWidth[i]=btnImgs[i].getWidth();
                    btnHeight[i]=btnImgs[i].getHeight();
                }
                if(Common.viewHeight==320)
                {//320
                    // For 320-high views the x positions scale with the view width against a 480
                    // base and the y values are fixed. The other branch uses fixed coordinates for
                    // both.
                    btnX[STAGE]=Common.viewWidth*170/480f;btnY[STAGE]=135;
                    btnX[CLASSIC]=Common.viewWidth*205/480f;btnY[CLASSIC]=205;
                    btnX[2]=btnX[STAGE]+btnWidth[STAGE]+Common.viewWidth*15/480f;btnY[2]=130;
                    btnX[3]=btnX[CLASSIC]+btnWidth[CLASSIC]+Common.viewWidth*10/480f;btnY[3]=190;
                    btnX[MOREGAME]=Common.viewWidth*5/480f;btnY[MOREGAME]=5;
                    btnX[5]=Common.viewWidth*170/480f;btnY[5]=260;
                    btnX[6]=btnX[5]+btnWidth[5]+Common.viewWidth*15/480f;btnY[6]=255;
                    floorX=Common.viewWidth/2-floorImg.getWidth()/2;floorY=Common.viewHeight-floorImg.getHeight();
                    manX=Common.viewWidth*90/480f;manY=300;

                    // The block overlay sits a fixed distance into the classic button and is
                    // vertically centred on it.
                    btnBlockX=btnX[CLASSIC]+42;btnBlockY=btnY[CLASSIC]+btnImgs[CLASSIC].getHeight()/2-btnBlockImg.getHeight()/2;

                    //退出按钮
                    exitWidth=exitImg.getWidth();exitHeight=exitImg.getHeight();
                    // The exit icon fills the bottom-right corner, and the sound icon sits in the
                    // top-right with a small margin.
                    exitX=Common.viewWidth-exitWidth;exitY=Common.viewHeight-exitHeight;

                    //声音
                    soundWidth=soundImgs[SOUNDOFF].getWidth();soundHeight=soundImgs[SOUNDOFF].getHeight();
                    soundX=Common.viewWidth-5-soundWidth;soundY=5;
                }
                else
                {//480
                    btnX[STAGE]=270;btnY[STAGE]=210;
                    btnX[CLASSIC]=345;btnY[CLASSIC]=325;
                    btnX[2]=btnX[STAGE]+btnWidth[STAGE]+25;btnY[2]=210;
                    btnX[3]=btnX[CLASSIC]+btnWidth[CLASSIC];btnY[3]=300;
                    btnX[MOREGAME]=20;btnY[MOREGAME]=20;
                    btnX[5]=btnX[STAGE];btnY[5]=390;
                    btnX[6]=btnX[5]+btnWidth[5]+25;btnY[6]=383;
                    floorX=Common.viewWidth/2-floorImg.getWidth()/2;floorY=Common.viewHeight-floorImg.getHeight();
                    manX=159;manY=457;

                    btnBlockX=btnX[CLASSIC]+70;btnBlockY=btnY[CLASSIC]+btnImgs[CLASSIC].getHeight()/2-btnBlockImg.getHeight()/2;

                    //退出按钮
                    exitWidth=exitImg.getWidth();exitHeight=exitImg.getHeight();
                    exitX=Common.viewWidth-exitWidth;exitY=Common.viewHeight-exitHeight;

                    //声音
                    soundWidth=soundImgs[SOUNDOFF].getWidth();soundHeight=soundImgs[SOUNDOFF].getHeight();
                    soundX=Common.viewWidth-20-soundWidth;soundY=20;
                }
                btnAlpha=1;

                step=160;
            }
            else if(step==199)
            {
                Thread.sleep(100);
                // trans is created just before state leaves S_INIT, and draw reads it from the
                // first frame after that.
                trans=new float[4];

                state=S_MAININ;
                Utilities.startMusic(0);
                step=0;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            step=0;
        }
        return step;
    }

    /**
     * One tick. Sub-screens, button bounces, the block shake and stars advance in every state;
     * then the branch for the current state runs.
     */
    @Override
    public void cycle()
    {
        stateTime++;

        if(gs_shop!=null)
            gs_shop.cycle();
        if(gs_message!=null)
        {
            gs_message.cycle();
            if(gs_message.bOver)
                gs_message=null;
        }

        // From 1.2, a release takes about two cycles down to 0.8 and about three back up to 1.1;
        // the next cycle in NORMAL sets the zoom to 1.
        if(btnStatus!=null)
            for(int i=0;i<BTNNUM;i++)
                switch(btnStatus[i])
                {
                case S_NORMAL:btnZoom[i]=1;break;
                case S_PRESSED:btnZoom[i]+=0.1f;if(btnZoom[i]>=1.2f) btnZoom[i]=1.2f;break;
                case S_RELEASED0:btnZoom[i]-=0.2f;if(btnZoom[i]<=0.8f) {btnZoom[i]=0.8f;btnStatus[i]=S_RELEASED1;}break;
                case S_RELEASED1:btnZoom[i]+=0.1f;if(btnZoom[i]>=1.1f) {btnZoom[i]=1.1f;btnStatus[i]=S_NORMAL;}break;
                }

        if(bBtnBlock)
        {
            // stateTime/2%2 changes every two cycles, so the overlay moves 1 pixel one way twice
            // and then the other way twice. After 16 cycles it is reset to offset 0, and the sound
            // plays on the first cycle.
            if(stateTime/2%2==0)
                btnBlockDY-=1;
            else
                btnBlockDY+=1;

            if(btnBlockCount==0)
                Utilities.spPlay(99, 1, 1, 0, 0, 1);

            btnBlockCount++;
            if(btnBlockCount>=16)
            {
                btnBlockDY=0;btnBlockCount=0;
                bBtnBlock=false;
            }
        }

        cycleStarEffectSet();

        switch(state)
        {
        case S_MAIN:
            actionCount++;
            eyeCount++;
            if(eyeIndex==ANIMATION_EYE)
            {
                // eyeCount*33 is compared with a wait between 2500 and 5000. With an eyeTime of
                // 3300, for example, the next blink starts at cycle 100.
                if(eyeCount*33>=eyeTime)
                    initWink();
            }
            else if(eyeIndex==ANIMATION_WINK)
            {
                // The wink lasts winkTime frames times winkNum plays; two plays of a 10-frame wink
                // give 20 cycles. eyeCount is not reset when the eye opens, so the next eyeTime
                // wait counts from the start of the wink.
                if(eyeCount>=winkTime*winkNum)
                    eyeIndex=ANIMATION_EYE;//循环次数
            }

            // The entry animation plays once. After that the idle phase alternates a random wait,
            // during which titleCount stays at 0, with one leaf fall of titleIngTime frames.
            if(titleIndex==ANIMATION_TITLEIN)
            {
                titleCount++;
                if(titleCount>=titleInTime)
                {
                    initLeaf();
                    titleIndex=ANIMATION_TITLEING;
                }
            }
            else if(titleIndex==ANIMATION_TITLEING)
            {
                if(bLeaf)//跌落
                {
                    titleCount++;
                    if(titleCount>=titleIngTime)
                        initLeaf();
                }
                else//等待
                {
                    leafCount++;
                    if(leafCount*33>=leafTime)
                    {
                        leafCount=0;bLeaf=true;
                    }
                }
            }

            break;
        case S_MAININ:
            // Fade-in: 10 cycles from 1 down to 0. Then the menu takes input and the daily gift
            // check runs.
            stateAlpha-=0.1f;
            if(stateAlpha<=0)
            {
                stateAlpha=0;state=S_MAIN;
                gotoGift();
            }
            break;
        case S_MAINOUT:
            // Fade to black over 10 cycles, then hand over to the chosen game state.
            stateAlpha+=0.1f;
            if(stateAlpha>=1)
            {
                stateAlpha=1;
                switch(gotoWhere)
                {
                case STAGE:break;
                case CLASSIC:clean();FruitData.stageID=99;Common.getGame().setGameState(new GS_Game());break;
                case MOREGAME:Common.getGame().setGameState(new GS_MoreGame());break;
                }
            }
            break;
        case S_HELP:
            // The about text rises 2 pixels per cycle and jumps back to 0.9 view heights once it
            // reaches -2.6 view heights. In a 320 view that is 1120 pixels, or 560 cycles per
            // pass.
            aboutTransY-=2;
            if(aboutTransY<=-Common.viewHeight*2.6f) aboutTransY=Common.viewHeight*0.9f;

            switch(helpState)
            {
            case HS_LEFT:
                // Next page: the card moves 6 pixels left and loses 0.2 alpha per cycle. At zero
                // alpha it jumps to +30 with the next index and keeps moving left while fading in,
                // reaching 0 after about five cycles.
                teachTransX-=TEACHTRANSRANGE/TEACHTRANSTIME;
                if(bTeachDisappear==false)
                {
                    helpAlpha1-=1f/TEACHTRANSTIME;
                    if(helpAlpha1<=0)
                    {
                        helpAlpha1=0;teachTransX=TEACHTRANSRANGE;teachIndex++;bTeachDisappear=true;
                    }
                }
                else
                {
                    helpAlpha1+=1f/TEACHTRANSTIME;
                    if(helpAlpha1>=1)
                    {
                        helpAlpha1=1;teachTransX=0;bTeachDisappear=false;helpState=HS_STAY;
                    }
                }
                break;
            case HS_RIGHT:
                // Previous page, the mirror image: the card moves right, jumps to -30 with the
                // previous index, and comes back to 0.
                teachTransX+=TEACHTRANSRANGE/TEACHTRANSTIME;
                if(bTeachDisappear==false)
                {
                    helpAlpha1-=1f/TEACHTRANSTIME;
                    if(helpAlpha1<=0)
                    {
                        helpAlpha1=0;teachTransX=-TEACHTRANSRANGE;teachIndex--;bTeachDisappear=true;
                    }
                }
                else
                {
                    helpAlpha1+=1f/TEACHTRANSTIME;
                    if(helpAlpha1>=1)
                    {
                        helpAlpha1=1;teachTransX=0;bTeachDisappear=false;helpState=HS_STAY;
                    }
                }
                break;
            }
            break;
        case S_HELPIN:
            // In a 480-wide view, trans[0] goes 0, -20, -40, -73, -134, -246, -452 and is then
            // clamped to -480, accelerating over seven cycles. trans[1] and trans[2] move by the
            // same amount, each clamped to the view height.
            float tss=TRANSSPEEDMAX*-trans[0]/Common.viewWidth;
            if(tss<=TRANSSPEEDMIN) tss=TRANSSPEEDMIN;
            trans[0]-=tss;
            if(trans[0]<=-Common.viewWidth) trans[0]=-Common.viewWidth;
            trans[1]-=tss;
            if(trans[1]<=-Common.viewHeight) trans[1]=-Common.viewHeight;
            trans[2]+=tss;
            if(trans[2]>=Common.viewHeight) trans[2]=Common.viewHeight;

            // Only after the man has left does the woods layer slide right toward viewWidth-bgX.
            // Its speed is proportional to the distance left, starting at 100 and slowing to a
            // floor of 10.
            if(trans[0]==-Common.viewWidth)
            {
                tss=100*(Common.viewWidth-bgX-trans[3])/(Common.viewWidth-bgX);
                if(tss<=10) tss=10;
                trans[3]+=tss;
                if(trans[3]>=(Common.viewWidth-bgX))
                    trans[3]=(Common.viewWidth-bgX);
            }

            // btnAlpha only falls once the help button has finished its bounce back to S_NORMAL.
            // That button is drawn without an offset, so it fades in place.
            if(btnStatus[3]==S_NORMAL)
            {
                btnAlpha-=0.2f;
                if(btnAlpha<=0) btnAlpha=0;
            }
            // The help panel fades in only after the woods have fully slid. trans[2] is then
            // zeroed, putting the buttons back in place while the low btnAlpha keeps them faint.
            if(trans[3]==(Common.viewWidth-bgX))
            {
                helpAlpha0+=0.1f;helpAlpha1+=0.1f;
                if(helpAlpha0>=1)
                {
                    helpAlpha0=1;helpAlpha1=1;trans[2]=0;state=S_HELP;
                }
            }
            break;
        case S_HELPOUT:
            // The panel fades out over 10 cycles before anything moves back.
            helpAlpha0-=0.1f;helpAlpha1-=0.1f;
            if(helpAlpha0<=0) {helpAlpha0=0;helpAlpha1=0;}

            if(helpAlpha0==0)
            {
                // The woods return with a speed proportional to trans[3], starting at 100 and
                // slowing to 10.
                tss=100*trans[3]/(Common.viewWidth-bgX);
                if(tss<=10) tss=10;
                trans[3]-=tss;
                if(trans[3]<=0) trans[3]=0;

                if(trans[3]==0)
                {
                    // tss uses the distance trans[0] still has to cover, so the slide back starts
                    // fast and slows to 20 per cycle near 0, while btnAlpha rises 0.2 per cycle.
                    tss=TRANSSPEEDMAX*-trans[0]/Common.viewWidth;
                    if(tss<=TRANSSPEEDMIN) tss=TRANSSPEEDMIN;
                    trans[0]+=tss;
                    if(trans[0]>=0) trans[0]=0;
                    trans[1]+=tss;
                    if(trans[1]>=0) trans[1]=0;

                    btnAlpha+=0.2f;
                    if(btnAlpha>=1) btnAlpha=1;
                }

                // The menu takes input again only when the man is home and the buttons are fully
                // opaque.
                if(trans[0]==0&&btnAlpha==1)
                    state=S_MAIN;
            }
            break;
        case S_MAINOUT1:
            // In a 480-wide view, slash 0 reaches 300 on the second cycle, which plays its sound,
            // and 600 on the fourth cycle. Only then does slash 1 start, with steps of 0, 3, 6, 9
            // and so on.
            slashTrans[0]+=150;
            if(slashTrans[0]>=Common.viewWidth/2&&bSlashSP[0]==false)
            {
                Utilities.spPlay(211, 1, 1, 0, 0, 1);
                bSlashSP[0]=true;
            }
            if(slashTrans[0]>=Common.viewWidth)
            {
                if(slashTrans[1]>=100&&bSlashSP[1]==false)
                {
                    Utilities.spPlay(212, 1, 1, 0, 0, 1);
                    bSlashSP[1]=true;
                }
                slashTrans[1]+=slashSpeed;slashSpeed+=3;
                // slashXs[1] is minus slash 1's width, so the switch happens once the offset
                // passes viewWidth plus one and a half widths.
                if(slashTrans[1]>=Common.viewWidth-slashXs[1]*3/2)
                {
                    switch(gotoWhere)
                    {
                    case STAGE:clean();Common.getGame().setGameState(new GS_Stage());break;
                    }
                }
            }
            break;
        case S_INIT:
            // The returned step is kept for the next cycle until loadLevel leaves S_INIT.
            loadingStep=loadLevel(loadingStep);
            break;
        case S_GIFT:
            switch(giftState)
            {
            case G_GIFTIN:
                // 0.2 per cycle, so the panel is fully open after 5 cycles.
                giftZoom+=0.2f;
                if(giftZoom>=1)
                {
                    giftZoom=1;
                    giftState=G_GIFT;
                }
                break;
            case G_GIFTOUT:
                // After 5 cycles the panel is gone, its images are released and the menu resumes.
                giftZoom-=0.2f;
                if(giftZoom<=0)
                {
                    giftZoom=0;leaveGift();state=S_MAIN;
                }
                break;
            case G_GIFT:
                // The shine on today's icon swings between 0.2 and 1 alpha at 0.05 per cycle,
                // taking 16 cycles each way.
                if(giftShineState==0)
                {
                    giftShineAlpha+=0.05f;
                    if(giftShineAlpha>=1)
                    {
                        giftShineAlpha=1;giftShineState=1;
                    }
                }
                else if(giftShineState==1)
                {
                    giftShineAlpha-=0.05f;
                    if(giftShineAlpha<=0.2f)
                    {
                        giftShineAlpha=0.2f;giftShineState=0;
                    }
                }

                // The claim button pulses between 1 and 1.04, taking 10 cycles each way.
                if(giftGetState==0)
                {
                    giftGetZoom+=0.004f;
                    if(giftGetZoom>=1.04f)
                    {
                        giftGetZoom=1.04f;giftGetState=1;
                    }
                }
                else if(giftGetState==1)
                {
                    giftGetZoom-=0.004f;
                    if(giftGetZoom<=1)
                    {
                        giftGetZoom=1;giftGetState=0;
                    }
                }

                // The box pulses only once all seven days have been claimed.
                if(FruitData.giftIndex==GIFTNUM)
                {
                    if(giftBoxState==0)
                    {
                        giftBoxZoom+=0.004f;
                        if(giftBoxZoom>=1)
                        {
                            giftBoxZoom=1;giftBoxState=1;
                        }
                    }
                    else if(giftBoxState==1)
                    {
                        giftBoxZoom-=0.004f;
                        if(giftBoxZoom<=0.96f)
                        {
                            giftBoxZoom=0.96f;giftBoxState=0;
                        }
                    }
                }
                break;
            case G_STAR:
                // The reward waits until the last star has been removed, so the message appears
                // after the star animation.
                if(starEffectSet.isEmpty())
                {
                    processGift(FruitData.giftIndex);
                    giftState=G_STAY;
                }
                break;
            }
            break;
        case S_SMS:
            gs_sms.cycle();
            break;
        }
    }

    /**
     * Grants the reward for the slot just claimed and shows it in a message box. It then moves
     * giftIndex to the next slot, caps it at GIFTNUM so consecutive later claims keep drawing from
     * the box, and saves.
     */
    private void processGift(int giftIndex)
    {
        switch(giftIndex)
        {
        case 0:
            FruitData.itemNums[1]++;
            gotoMessage("恭喜获得<c=fff10000,0,0>死亡漩涡X1</c>",true);
            break;
        case 1:
            FruitData.itemNums[2]++;
            gotoMessage("恭喜获得<c=fff10000,0,0>鲜果时光X1</c>",true);
            break;
        case 2:
            FruitData.itemNums[1]+=2;
            gotoMessage("恭喜获得<c=fff10000,0,0>死亡漩涡X2</c>",true);
            break;
        case 3:
            FruitData.itemNums[0]++;
            gotoMessage("恭喜获得<c=fff10000,0,0>重生果实X1</c>",true);
            break;
        case 4:
            FruitData.bSword3=true;
            gotoMessage("恭喜获得刀剑<c=fff10000,0,0>红莲</c>",true);
            break;
        case 5:
            FruitData.itemNums[0]++;FruitData.itemNums[1]++;FruitData.itemNums[2]++;
            gotoMessage("恭喜获得<c=fff10000,0,0>死亡漩涡X1，鲜果时光X1，重生果实X1</c>",true);
            break;
        case 6:
            FruitData.bBuyClassic=true;
            gotoMessage("恭喜获得<c=fff10000,0,0>经典模式</c>",true);
            break;
        case GIFTNUM:
            int giftRate=XTool.getNextRnd(0, 3);
            // A value up to 1 gives one of item 1, a value of 2 gives two of item 1, and a value
            // of 3 gives one of item 2.
            if(giftRate<=1)
            {
                FruitData.itemNums[1]++;
                gotoMessage("恭喜获得<c=fff10000,0,0>死亡漩涡X1</c>",true);
            }
            else if(giftRate<=2)
            {
                FruitData.itemNums[1]+=2;
                gotoMessage("恭喜获得<c=fff10000,0,0>死亡漩涡X2</c>",true);
            }
            else if(giftRate<=3)
            {
                FruitData.itemNums[2]++;
                gotoMessage("恭喜获得<c=fff10000,0,0>鲜果时光X1</c>",true);
            }
            break;
        }
        FruitData.giftIndex++;
        if(FruitData.giftIndex>=GIFTNUM)
            FruitData.giftIndex=GIFTNUM;
        // Both the settings and game slot 0 are written, so the claimed day and the granted items
        // persist together.
        FruitData.saveGameSet();
        FruitData.saveGame(0);
    }

    /**
     * Paints back to front: the background, the woods, the floor, the title, the man, the buttons,
     * the sound icon, the shop, help, the exit icon, the slashes, the gift panel, stars, the
     * purchase screen and the message box. The fade overlay goes last so it covers all of them.
     */
    @Override
    public void draw(Canvas c, Paint p)
    {
        if(state==S_INIT) return;

        if(bgImg!=null)
            c.drawBitmap(bgImg, bgX, bgY, p);
        //平移背景
        c.save();
        // Only the woods strips move with trans[3]; the background image stays put.
        c.translate(trans[3], 0);
        if(backwoodImg!=null)
            c.drawBitmap(backwoodImg, backwoodX, backwoodY, p);
        if(backwood2Img!=null)
            c.drawBitmap(backwood2Img, backwood2X, backwood2Y, p);
        c.restore();
        if(floorImg!=null)
            c.drawBitmap(floorImg, floorX, floorY, p);

        c.save();
        c.translate(0, trans[1]);
        if(titleAnimationFile!=null&&titleImages!=null)
            titleAnimationFile.drawAnimationCycle(c, titleImages, titleIndex, titleCount, titleX, titleY, 1);
        c.restore();

        c.save();
        c.translate(trans[0], 0);
        //武士绘制
        if(manAnimationFile!=null&&manImages!=null)
        {
            // The eye layer is drawn between the body and the sword, with its own counter, so
            // blinking runs independently of the body animation.
            manAnimationFile.drawAnimationCycle(c, manImages, ANIMATION_MAN, actionCount, manX, manY, 1);
            manAnimationFile.drawAnimationCycle(c, manImages, eyeIndex, eyeCount, manX, manY, 1);
            manAnimationFile.drawAnimationCycle(c, manImages, ANIMATION_SWORD, actionCount, manX, manY, 1);
        }
        //更多游戏
        if(btnImgs!=null)
            XTool.drawImage(c, btnImgs[MOREGAME], btnX[MOREGAME], btnY[MOREGAME], btnZoom[MOREGAME], btnZoom[MOREGAME], true, 0, false, btnAlpha);
        c.restore();
        //访问按钮
        c.save();
        // Buttons 0 to 2 and 5 to 6 and the classic block overlay drop away together with
        // trans[2].
        c.translate(0, trans[2]);
        if(btnImgs!=null)
        {
            for(int i=0;i<3;i++)
                XTool.drawImage(c, btnImgs[i], btnX[i], btnY[i], btnZoom[i], btnZoom[i], true, 0, false, btnAlpha);
            for(int i=5;i<BTNNUM;i++)
                XTool.drawImage(c, btnImgs[i], btnX[i], btnY[i], btnZoom[i], btnZoom[i], true, 0, false, btnAlpha);
        }
        if(FruitData.bBuyClassic==false)
            if(btnBlockImg!=null)
                XTool.drawImage(c, btnBlockImg, btnBlockX, btnBlockDY+btnBlockY, 1, 1, false, 0, false, btnAlpha);
        c.restore();
        //帮助
        if(btnImgs!=null)
            XTool.drawImage(c, btnImgs[3], btnX[3], btnY[3], btnZoom[3], btnZoom[3], true, 0, false, btnAlpha);
        c.save();
        c.translate(0, trans[1]);
        if(soundImgs!=null)
            c.drawBitmap(soundImgs[FruitData.soundState], soundX, soundY, p);
        c.restore();

        if(gs_shop!=null)
            gs_shop.draw(c, p);
        drawHelp(c,p);
        if(exitImg!=null)
            if(gs_shop==null||gs_shop.state!=GS_Shop.S_SMS)
                c.drawBitmap(exitImg, exitX, exitY, p);

        c.save();
        // A rectangle two views wide ends at slash 1's left edge, so as the slash moves right the
        // area behind it is covered.
        c.translate(slashTrans[1], 0);
        if(slashImgs!=null)
        {
            XTool.fillRect(c, slashXs[1]-Common.viewWidth*2, 0, Common.viewWidth*2, Common.viewHeight, 0x00ffffff, 1);
            c.drawBitmap(slashImgs[1], slashXs[1], slashYs[1], p);
        }
        c.restore();
        c.save();
        c.translate(slashTrans[0], 0);
        // Slash 0 is drawn at double size, matching its start two widths to the left.
        if(slashImgs!=null)
            XTool.drawImage(c, slashImgs[0], slashXs[0], slashYs[0], 2, 2, false, 0, false,1);
        c.restore();

        if(state==S_GIFT)
            drawGift(c, p);

        for(int i=0;i<starEffectSet.size();i++)
            starEffectSet.elementAt(i).draw(c, p, 0, 0);
        if(state==S_SMS)
        	if(gs_sms!=null)
                gs_sms.draw(c, p);

        if(gs_message!=null)
            gs_message.draw(c, p);

        XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight, 0x00000000, stateAlpha);
    }

    private void drawGift(Canvas c,Paint p)
    {
        // The menu is dimmed at 0.6 behind the panel, and everything after the scale grows from
        // the screen centre with giftZoom.
        XTool.fillRect(c, 0, 0, Common.viewWidth, Common.viewHeight, 0x00000000, 0.6f);
        c.save();
        c.scale(giftZoom, giftZoom, Common.viewWidth/2, Common.viewHeight/2);
        if(giftBgImg!=null)
            c.drawBitmap(giftBgImg, giftBgX, giftBgY, p);
        if(giftDaysImg!=null)
        {
            for(int i=0;i<GIFTNUM;i++)
            {
                if((giftState==G_GIFT||giftState==G_GIFTIN) && FruitData.giftIndex==i)
                {
                    // Today's label is enlarged to 1.2 around its slot centre until the claim.
                    c.save();c.scale(1.2f, 1.2f, giftScaleXs[FruitData.giftIndex], giftScaleYs[FruitData.giftIndex]);
                }
                XTool.drawTile(c, giftDaysImg, i, giftDaysWidth, giftDaysHeight, giftDaysXs[i], giftDaysYs[i]);
                if((giftState==G_GIFT||giftState==G_GIFTIN) && FruitData.giftIndex==i)
                    c.restore();
            }
        }
        if(giftGetImg!=null)
            XTool.drawImage(c, giftGetImg, giftGetX, giftGetY, giftGetZoom, giftGetZoom, true, 0, false, 1);
        if(giftBoxImg!=null)
            XTool.drawImage(c, giftBoxImg, giftBoxX, giftBoxY, giftBoxZoom, giftBoxZoom, true, 0, false, 1);
        if(giftImgs!=null&&giftShineImg!=null)
        {
            // Every day first shows variant 1 of its icon. Variant 0 is then painted over the days
            // not yet claimed.
            for(int i=0;i<GIFTNUM;i++)
                c.drawBitmap(giftImgs[i][1], giftXs[i], giftYs[i], p);
            if(giftState==G_GIFT||giftState==G_GIFTIN)
            {
                if(FruitData.giftIndex<GIFTNUM)
                {
                    c.save();c.scale(1.2f, 1.2f, giftScaleXs[FruitData.giftIndex], giftScaleYs[FruitData.giftIndex]);
                    c.drawBitmap(giftImgs[FruitData.giftIndex][0], giftXs[FruitData.giftIndex], giftYs[FruitData.giftIndex], p);
                    XTool.drawImage(c, giftShineImg, giftShineXs[FruitData.giftIndex], giftShineYs[FruitData.giftIndex], 1, 1, 0, false, giftShineAlpha);
                    c.restore();
                }
                // Days after today keep variant 0, and today is drawn enlarged with its shine
                // unless the track is already at GIFTNUM.
                for(int i=FruitData.giftIndex+1;i<GIFTNUM;i++)
                    c.drawBitmap(giftImgs[i][0], giftXs[i], giftYs[i], p);
            }
            else if(giftState==G_STAR)
            {
                // During the star, today's icon is left as variant 1, so the claimed look appears
                // before giftIndex moves on.
                for(int i=FruitData.giftIndex+1;i<GIFTNUM;i++)
                    c.drawBitmap(giftImgs[i][0], giftXs[i], giftYs[i], p);
            }
            else
            {
                // processGift has already advanced giftIndex, so starting at giftIndex covers just
                // the days still to come.
                for(int i=FruitData.giftIndex;i<GIFTNUM;i++)
                    c.drawBitmap(giftImgs[i][0], giftXs[i], giftYs[i], p);
            }
        }
        c.restore();
    }

    /**
     * Drawn every frame even on the menu, where helpAlpha0 and helpAlpha1 are 0. The about text
     * scrolls inside a clip, and the teaching card shifts with teachTransX.
     */
    private void drawHelp(Canvas c,Paint p)
    {
        if(aboutUIImgs!=null)
        {
            XTool.drawImage(c, aboutUIImgs[0], aboutUIX[0], aboutUIY[0], 1, 1, 0, false,helpAlpha0);
            XTool.drawImage(c, aboutUIImgs[0], aboutUIX[1], aboutUIY[1], 1, 1, 0, true,helpAlpha0);
            XTool.drawImage(c, aboutUIImgs[0], aboutUIX[2], aboutUIY[2], 1, 1, 0, false,helpAlpha0);
            XTool.drawImage(c, aboutUIImgs[1], aboutUIX[3], aboutUIY[3], 1, 1, 0, false,helpAlpha0);
            XTool.drawImage(c, aboutUIImgs[0], aboutUIX[4], aboutUIY[4], 1, 1, 0, true,helpAlpha0);
        }
        c.save();

        // The clip is the left frame's inner area, so the scrolling team image and text are cut
        // off at its edges.
        if(Common.viewHeight==320) c.clipRect(aboutUIX[0], 35, aboutUIX[0]+200, 295);
        else c.clipRect(10, 30, 360, 460);

        c.translate(0, aboutTransY);
        if(aboutTeamImg!=null)
            XTool.drawImage(c, aboutTeamImg, aboutTeamX, aboutTeamY, 1, 1, 0, false, helpAlpha0);

        if(state==S_HELP)
            if(aboutST!=null)
            aboutST.draw(c, aboutX, aboutY);
        c.restore();
        c.save();c.translate(teachTransX, 0);
        if(aboutTeachImgs!=null)
            XTool.drawImage(c, aboutTeachImgs[teachIndex], aboutTeachX, aboutTeachY, 1, 1, 0, false, helpAlpha1);
        c.restore();
        //下一页
        if(aboutNextImg!=null)
        {
            // The arrows drawn match the ones handleEvent accepts on each page.
            switch(teachIndex)
            {
            case 0:
                XTool.drawImage(c, aboutNextImg, aboutNextX[1], aboutNextY[1], 1, 1, 0, false, helpAlpha0);
                break;
            case 1:case 2:case 3:
                XTool.drawImage(c, aboutNextImg, aboutNextX[0], aboutNextY[0], 1, 1, 0, true, helpAlpha0);
                XTool.drawImage(c, aboutNextImg, aboutNextX[1], aboutNextY[1], 1, 1, 0, false, helpAlpha0);
                break;
            case 4:
                XTool.drawImage(c, aboutNextImg, aboutNextX[0], aboutNextY[0], 1, 1, 0, true, helpAlpha0);
                break;
            }
        }
        //指示点
        if(aboutDotImgs!=null)
        {
            for(int i=0;i<ABOUTDOTNUM;i++)
                XTool.drawImage(c, aboutDotImgs[0], aboutDotX[i], aboutDotY[i], 1, 1, 0, false, helpAlpha0);

            // The dot for the current card is drawn over the plain dot in the same place.
            XTool.drawImage(c, aboutDotImgs[1], aboutDotX[teachIndex], aboutDotY[teachIndex], 1, 1, 0, false, helpAlpha0);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
}
