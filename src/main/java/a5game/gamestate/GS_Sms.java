/*
 * Shows an in-game purchase screen for one of five item types, starts carrier billing, and reports
 * the outcome back to the screen that opened it. gotoSMSui loads the art and text layout for the
 * chosen type, opens a "please wait" message box, and calls GameInterface.doBilling with a pay
 * code. The billing callback stores OK, FAILED or CANCEL in smsResult and asks the message box to
 * close. cycle waits until the box reports bOver, then grants the reward on success and calls
 * leaveSMS on the caller, cast by preSMSState. init must run first so the static buy-must box size
 * is set.
 */
package a5game.gamestate;

import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.common.styledtext.ScrollStyledText;
import a5game.common.styledtext.Style;
import a5game.fruit.g10086.FruitActivity;
import a5game.fruit.g10086.FruitData;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class GS_Sms implements A5GameState 
{
	GS_Message gs_message;
	byte state;
	/**
	 * Purchase types held in smsType; each picks its own word image, pay code, repeat flag and
	 * reward in processBuySuccess.
	 */
	public static final byte SMS_BUY_MUST  = 0;
	public static final byte SMS_END       = 1;
	public static final byte SMS_TIME      = 2;
	public static final byte SMS_BLACK     = 3;
	public static final byte SMS_THREE     = 4;
	
	/**
	 * Caller kinds held in preSMSState; each decides which screen class gs is cast to before
	 * leaveSMS is called.
	 */
	public static final int SHOP      =  0;     
	public static final int STAGE     =  1;
	public static final int GAME      =  2;
	public static final int MAIN      =  3;
	// 购买结果
	public static final int OK        =  0;
	/**
	 * Result codes passed to the caller's leaveSMS; NOMESSAGE is only sent by smsNoMessage, the
	 * others come from smsResult.
	 */
	public static final int FAILED    =  1;
	public static final int CANCEL    =  2;
	public static final int NOMESSAGE =  3;
	
	/**
	 * Values of state; init sets S_SMS and gotoMessage sets S_MESSAGE, which is the only state
	 * cycle acts on.
	 */
	public static final byte S_SMS    = 0;
	public static final int S_MESSAGE = 1;
	public static final Style STYLE_MESSAGE = new Style(0xff000000, 0, (byte)0);
	int stateTime;
	private int preSMSState;
	private byte smsType;
	private int smsResult;
	private A5GameState gs;
	//对话内容文字
	String smsContent;
	String smsCEnd;
	private XFont font;
	ScrollStyledText smsST;
	private static final String buySuccessText = "本功能购买成功后，重新开始游戏不需付费。\n";	
	//短信界面的背景框	
	private Bitmap smsBgImg;
	private float smsBgX;
	private float smsBgY; 
	//购买必须的背景框的宽度和高度
	private static int buymustBgWidth;
	private static int buymustBgHeight;
		
	//短信界面内容显示的左上角坐标和宽度
	private float smsSTX;
	private float smsSTY; 
	private int smsSTWidth;
	ScrollStyledText smsWaitST;
	private Bitmap[] smsBuyBtns;//两个按钮
	public final static byte S_NORMAL  = 0;
	public final static byte S_PRESSED = 1;
	private float smsBuyBtnX;
	private float smsBuyBtnY;
	private float smsBuyBtnWidth;
	private float smsBuyBtnHeight;
	private Bitmap timeImg;
	private float timeX;
	private float timeY;
	private Bitmap smsBuyWordImg;//购买的物品文字描述的图片	
	public String tfbhAnimationName;
	public AnimationFile tfbhAnimationFile;
	public String[] tfbhImageNames;
	public Bitmap[] tfbhImages;	
	private int tfbhActionCount;
	// 文字图片在界面左上的x坐标（数组）
	private float[] tfbhXs;
	// 文字图片在界面左上的y坐标（数组）
	private float[] tfbhYs;
	public String endAnimationName;
	public AnimationFile endAnimationFile;
	public String[] endImageNames;
	public Bitmap[] endImages;	
	private int endActionCount;
	private float endX;
	private float endY;
	/**
	 * Points at the most recently initialised screen.
	 */
	public static GS_Sms instance = null;
	@Override
	public void init() {
		instance = this;
		// Only an exact 320-pixel height selects the small layout; every other height gets the
		// large sizes.
		if(Common.viewHeight == 320){
			buymustBgWidth = 312;
			buymustBgHeight = 254;
		}else{
		    buymustBgWidth = 518;
		    buymustBgHeight = 421;
		}	
		state = S_SMS;
	}	
	
	/**
	 * Drops bitmap and animation references; draw needs a new gotoSMSui call before it can run
	 * again.
	 */
	public void relRes() {
		smsBgImg = null;
		endAnimationFile = null;
		endImages = null;
		smsBuyWordImg = null;
		if(smsBuyBtns != null){		
			smsBuyBtns[0] = null;
			smsBuyBtns[1] = null;
		}
		smsBuyBtns = null;
		timeImg = null;
		tfbhAnimationFile = null;
		tfbhImages = null;
	}
	/**
	 * Replaces any earlier message box and switches to S_MESSAGE so cycle starts polling it.
	 */
	private void gotoMessage(String text)
	{
		gs_message = new GS_Message();
		gs_message.init();
		gs_message.setText(text, false);
		state=S_MESSAGE;
	}
	/**
	 * Only requests the close; the result is acted on later in cycle once the box sets bOver.
	 */
	private void leaveMessage()
	{
		gs_message.setState(GS_Message.S_CLOSE);
	}	
	private boolean isRepeated;
	private String sendCode;
	boolean bSmsWaitBack;
	/**
	 * Stores the caller screen; the two-argument form keeps whatever gs an earlier call left.
	 */
	public void gotoSMSui (A5GameState ags, int ps, byte type){
		gs = ags;// 前调界面
		gotoSMSui(ps, type);
	}
	public void gotoSMSui (int pState,byte type)
	{		
		if(Common.viewHeight == 320){		
			font = new XFont(12);	
		}else{
			font = new XFont(20);
		}
		//前调界面
		preSMSState = pState;
		//购买类型
	    smsType = type;
		// The text is built as an opening colour tag, optional text, then smsCEnd appended just
		// before smsUpdateInfo.
		smsContent = "";
		smsCEnd = "";
		
		// smsBgX and smsBgY are only refreshed here. SMS_BUY_MUST keeps its old values, and the
		// offsets below that use them are not used for SMS_BUY_MUST.
		if(type != SMS_BUY_MUST){
			smsBgImg = XTool.createImage("ui/smsBg1.png");
			smsBgX = Common.viewWidth / 2 - smsBgImg.getWidth() / 2;
		    smsBgY = Common.viewHeight / 2 - smsBgImg.getHeight() / 2;
		}//计算对话内容显示区域的宽
		
		if(Common.viewHeight == 320){
			smsSTWidth = 240;	
		    if(type == SMS_BUY_MUST){
			    // SMS_BUY_MUST has no smsBgImg, so the text is placed from the fixed buy-must box
			    // size. For a 480x320 view this gives x = 240 - 156 + 54 = 138 and y = 160 - 127 +
			    // 168 = 201.
			    smsSTX = Common.viewWidth / 2 - buymustBgWidth / 2 + 54;
			    smsSTY = Common.viewHeight / 2 - buymustBgHeight / 2 + 168;
		    }else{
		    	smsSTX = smsBgX + 36;
				smsSTY = smsBgY + 154;
		    }
		}
		else{
			smsSTWidth = 500;
			if(type == SMS_BUY_MUST){
				smsSTX = Common.viewWidth / 2 - buymustBgWidth / 2 + 90;
			    smsSTY = Common.viewHeight / 2 - buymustBgHeight / 2 + 280;
			}else{
				smsSTX = smsBgX + 60;
				smsSTY = smsBgY + 240;
			}
		}
		//初始化坐标数组里的作用文字效果的左上角X坐标，Y坐标
		tfbhXs = new float[2];
		tfbhYs = new float[2];
		switch(smsType){
		case SMS_BUY_MUST:		
			smsContent += "<c=fff9d8b1,0,0>";
			smsCEnd = "</c>";
			isRepeated = false;
			// sendCode and isRepeated are handed unchanged to doBilling at the end of this method.
			sendCode = "010";
			break;
		case SMS_END:		
			// For STAGE or MAIN callers no word image is loaded here, so smsBuyWordImg keeps its
			// previous value; draw skips it only when null.
			if(pState == GAME){
				smsBuyWordImg = XTool.createImage("ui/smsBuyEnd1.png");
			}else if(pState == SHOP){
				smsBuyWordImg = XTool.createImage("ui/smsBuyEnd0.png");
			}
			endAnimationName = "dao5.am";
			endAnimationFile = new AnimationFile();
			endAnimationFile.load("ui/" + endAnimationName);	
			endImageNames = new String[2];
			endImages = new Bitmap[2];
			for(int i=0; i<endImages.length; i++){
			    endImageNames[i] = "dao5_" + i + ".png";			     
			    endImages[i] = XTool.createImage("ui/" + endImageNames[i]);
			}
			// Animation is offset from the background corner, for example smsBgX + 144 on a
			// 320-high view.
			if(Common.viewHeight == 320){
				endX = smsBgX + 144;
				endY = smsBgY + 144;
			}else{
				endX = smsBgX + 240;
				endY = smsBgY + 230;
			}
			
			smsBuyBtns = new Bitmap[2];
			smsBuyBtns[0] = XTool.createImage("ui/smsBtn1_0.png");
			smsBuyBtns[1] = XTool.createImage("ui/smsBtn1_1.png");
			smsContent += "<c=ff00fff8,0,0>";
			smsContent += buySuccessText;			
			smsCEnd = "</c>";
			isRepeated = false;
			sendCode = "009";
			break;
		case SMS_TIME:
			smsBuyWordImg = XTool.createImage("ui/smsBuyTime.png");
			smsBuyBtns = new Bitmap[2];
			smsBuyBtns[0] = XTool.createImage("ui/smsBtn1_0.png");
			smsBuyBtns[1] = XTool.createImage("ui/smsBtn1_1.png");
			if(Common.viewHeight == 320){
				timeX = smsBgX + 90;
			    timeY = smsBgY + 90;
			}else{
				timeX = smsBgX + 150;
				timeY = smsBgY + 150;
			}			
			smsContent += "<c=ff00fff8,0,0>";
			smsCEnd = "</c>";
			isRepeated = true;
			sendCode = "006";
			break;
		case SMS_BLACK:
            smsBuyWordImg = XTool.createImage("ui/smsBuyBlack.png");
			smsBuyBtns = new Bitmap[2];
			smsBuyBtns[0] = XTool.createImage("ui/smsBtn1_0.png");
			smsBuyBtns[1] = XTool.createImage("ui/smsBtn1_1.png");
			if(Common.viewHeight == 320){
				tfbhXs[1] = smsBgX + 150;
			    tfbhYs[1] = smsBgY + 127;
			}else{
				tfbhXs[1] = smsBgX + 250;
				tfbhYs[1] = smsBgY + 205;
			}
            smsContent += "<c=ff00fff8,0,0>";
			smsCEnd = "</c>";
			isRepeated = true;
			sendCode = "007";
			break;
		case SMS_THREE:
			smsBuyWordImg = XTool.createImage("ui/smsBuyFruit.png");
			smsBuyBtns = new Bitmap[2];
			smsBuyBtns[0] = XTool.createImage("ui/smsBtn1_0.png");
			smsBuyBtns[1] = XTool.createImage("ui/smsBtn1_1.png");
			if(Common.viewHeight == 320){
				tfbhXs[0] = smsBgX + 150;
			    tfbhYs[0] = smsBgY + 127;
			}else{
				tfbhXs[0] = smsBgX + 250;
				tfbhYs[0] = smsBgY + 205;
			}
            smsContent += "<c=ff00fff8,0,0>";
			smsCEnd = "</c>";
			isRepeated = true;
			sendCode = "008";
			break;
		}	
		// The button area is set to the whole view, starting at the origin.
		smsBuyBtnWidth = Common.viewWidth;
		smsBuyBtnHeight = Common.viewHeight;
		smsBuyBtnX = 0;
		smsBuyBtnY = 0;	
		// Loaded for every type, though draw only uses the time image for SMS_TIME and the fruit
		// animation for SMS_BLACK and SMS_THREE.
		timeImg = XTool.createImage("ui/time-fruits.png");
		tfbhAnimationName = "heidongguoshi.am";
		tfbhAnimationFile = new AnimationFile();
		tfbhAnimationFile.load("ui/" + tfbhAnimationName);	
		tfbhImageNames = new String[1];
		tfbhImages = new Bitmap[1];
		for(int i=0; i<tfbhImages.length; i++){
		    tfbhImageNames[i] = "heidongguoshi" + ".png";			     
		    tfbhImages[i] = XTool.createImage("ui/" + tfbhImageNames[i]);
		}	
		smsContent += smsCEnd;
		// Needs smsContent closed, font and smsSTWidth already set above.
		smsUpdateInfo();
		bSmsWaitBack = false;
		// The wait box is opened before billing starts, so the callback always has a box to close.
		this.gotoMessage("请稍候");

		// 计费结果回调
		GameInterface.IPayCallback imgListener = new GameInterface.IPayCallback() {
			String result = "";
			@Override
			public void onResult(int paycode, String payloadString, Object payCode) {
				switch(paycode){
				   case 1:
					  // 购买成功!						
					  smsOK();
					  result = "购买道具成功！";
					  break;
				  case 2:					  
					  // 购买失败!
					  smsFailed();
					  result = "购买道具失败！";
					  break;
				  default:
					  // 购买取消!	
					  smsCancel();
					  result = "购买道具取消！";
					  break;
				  }
				Toast.makeText(FruitActivity.getInstance(), result, Toast.LENGTH_SHORT).show();  
			}
		};
		GameInterface.doBilling(FruitActivity.getInstance(), true, isRepeated, sendCode, imgListener);
	}
	/**
	 * 更新购买界面的不加移动的文字的内容信息
	 */
	void smsUpdateInfo(){
	    // Rebuilt on every call so it always reflects the current content, width and font.
	    smsST = new ScrollStyledText(smsContent, smsSTWidth, font, STYLE_MESSAGE, ScrollStyledText.ALIGN_CENTER);
	    smsST.setScrollParam(200, font.getHeight(), 2);
	}
	//添加无加载中界面
	public void smsNoMessage(){
		switch(preSMSState){
		case SHOP:
			((GS_Shop)gs).leaveSMS(NOMESSAGE);
			break;
		case STAGE:
			((GS_Stage)gs).leaveSMS(NOMESSAGE);
			break;
		case GAME:
			((GS_Game)gs).leaveSMS(NOMESSAGE);
			break;
		case MAIN:
			((GS_Main)gs).leaveSMS(NOMESSAGE);
			break;
		}
	}
	//购买失败
	public void smsFailed() {
		// Each of these result methods sets smsResult before closing the box, so cycle reads the
		// right code once bOver is set.
		smsResult = FAILED;
		leaveMessage();
	}
	//购买成功
	public void smsOK() {
		smsResult = OK;
		leaveMessage();
	}
	//购买取消
	public void smsCancel() {
		smsResult = CANCEL;
		leaveMessage();
	}
	//购买成功的成就
	public void processBuySuccess(){
    	// Rewards by type: SMS_BUY_MUST adds one of each of items 0 to 2, SMS_TIME adds 10 to item
    	// 0, SMS_BLACK 10 to item 1, SMS_THREE 10 to item 2.
    	switch(smsType){
    	case SMS_BUY_MUST:
    		 FruitData.bBuyMust = true;
    		 FruitData.itemNums[0]++;
    		 FruitData.itemNums[1]++;
    		 FruitData.itemNums[2]++;
    		 break;
    	case SMS_END:
    		 FruitData.bBuyEnd = true;
    		 FruitData.achievement(17);
    		 if(preSMSState == SHOP){
    			 FruitData.bNewSword[3] = true;
    		 }
    		 break;
    	case SMS_TIME:
    		 FruitData.bbuyTime = true;
    		 FruitData.itemNums[0]+=10;
    		 break;
    	case SMS_BLACK:
    		 FruitData.bBuyBlack = true;
    		 FruitData.itemNums[1]+=10;
    		 break;
    	case SMS_THREE:
    		 FruitData.bBuyThree = true;
    		 FruitData.itemNums[2]+=10;
    		 break;
    	}
    	// Achievement 23 follows from any one of four purchase flags, including ones set on
    	// earlier purchases.
    	if(FruitData.bBuyThree||FruitData.bBuyBlack||FruitData.bbuyTime||FruitData.bBuyEnd){
    		FruitData.achievement(23);
    	}
    	// Achievement 24 needs all three item purchases; the end purchase is not part of it.
    	if(FruitData.bBuyThree&&FruitData.bBuyBlack&&FruitData.bbuyTime){
    		FruitData.achievement(24);
    	}
    	// Settings and game data are saved straight after the reward so the purchase is kept.
    	FruitData.saveGameSet();
        FruitData.saveGame(0);
	}
	@Override
	public void handleEvent(XMotionEvent e) {
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void cycle() {
		// These counters advance every frame in any state and serve as the animation frame index
		// in draw.
		stateTime++;
		tfbhActionCount++;
		endActionCount++;
		switch(state){
		case S_MESSAGE:
			if(gs_message!=null)
				gs_message.cycle();	
			// Checked after cycling the box so the result is handled in the same frame the box
			// finishes.
			if(gs_message.bOver){
				// Clearing the box stops draw from painting it.
				gs_message = null;
				switch(smsResult){
				case OK:
						//道具加成
						processBuySuccess();
						switch(preSMSState){
					    case SHOP:
						    ((GS_Shop)gs).leaveSMS(OK);
						    break;
					    case STAGE:
						    ((GS_Stage)gs).leaveSMS(OK);
						    break;
					    case GAME:
						    ((GS_Game)gs).leaveSMS(OK);
						    break;
					    case MAIN:
						    ((GS_Main)gs).leaveSMS(OK);
						    break;
					    }
					break;
				case FAILED:			
					switch(preSMSState){
					case SHOP:
					    ((GS_Shop)gs).leaveSMS(FAILED);		
					    break;
					case STAGE:
					    ((GS_Stage)gs).leaveSMS(FAILED);
					    break;
					case GAME:
					    ((GS_Game)gs).leaveSMS(FAILED);
					    break;
					case MAIN:
					    ((GS_Main)gs).leaveSMS(FAILED);
					    break;
					}
					break;
				case CANCEL:			
					switch(preSMSState){
					case SHOP:
					    ((GS_Shop)gs).leaveSMS(CANCEL);
						break;
					case STAGE:
						((GS_Stage)gs).leaveSMS(CANCEL);
						break;
					case GAME:
						((GS_Game)gs).leaveSMS(CANCEL);
						break;
					case MAIN:
						((GS_Main)gs).leaveSMS(CANCEL);
						break;
					}
					break;
				}				
			}
			break;
		}
	}	
	
	@Override
	public void draw(Canvas c, Paint p) {
		// SMS_BUY_MUST draws no background; the other types draw the background, then the word
		// image at the same corner.
		if(smsType != SMS_BUY_MUST){
			c.drawBitmap(smsBgImg, smsBgX, smsBgY, p);
		}
		if(smsBuyWordImg != null){
			c.drawBitmap(smsBuyWordImg, smsBgX, smsBgY, p);
		}
		// Only the art matching smsType is drawn; SMS_BUY_MUST draws none here.
		switch(smsType){
		case SMS_TIME:
			c.drawBitmap(timeImg, timeX, timeY, p);
			break;
		case SMS_BLACK:
		case SMS_THREE:
			// gotoSMSui places SMS_BLACK's fruit at index 1 and SMS_THREE's at index 0.
			int i = smsType == SMS_BLACK ? 1 : 0;
			tfbhAnimationFile.drawAnimationCycle(c, tfbhImages, 0, tfbhActionCount, tfbhXs[i], tfbhYs[i], 1);
			break;
		case SMS_END:
			endAnimationFile.drawAnimationCycle(c, endImages, 0, endActionCount, endX, endY, 1);
			break;
		}
		// Text goes over the images, and the message box is painted last so it stays on top.
		smsST.draw(c, smsSTX, smsSTY);
		if(gs_message != null){
			gs_message.draw(c, p);
		}
	}
	/**
	 * Lets other code switch this screen's state directly.
	 */
	public void setState(byte s)
	{
		state=s;
	}
}
