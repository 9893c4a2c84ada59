/*
 * Handles the outcome of an in-game SMS purchase through static state that every method shares.
 * SetSendInfo stores the product id in actionId, and SetScreen reports the send start. Off Android
 * it completes the purchase at once through sendOver(true); on Android it hands actionId to the
 * sender and sets startSend. sendOver grants the reward on success: diamonds times a random
 * multiplier, plus any VIP level or item. On Android it also adds the price to SMSCountSum and
 * arms the ctrlNum countdown. run() counts that down, and SetSendStr then posts an announcement
 * built from actionId, SMSdouble and SMSdoubleGet.
 */
package lx.game;

import com.zenvalio.xxgamemain.ck.GameAPKSign;
import com.zenvalio.xxgamemain.ck.GameDataSum;
import com.zenvalio.xxgamemain.ck.SMSSum;
import com.jalnetor.game.JalneTorGame;

import lx.game.ui.GameTextArea;

public class SMS 
{

	public static int SMSdouble;// 短信双倍
	public static int SMSdoubleGet;
	public static int SMSQD;// 签到
	public static int SMSCountSum;// 总共购买金额
	/**
	 * Number of run() calls between a completed purchase and its announcement.
	 */
	public static int ctrlNumMAX=80;// 短信时间
	public static int ctrlNum;// 短信时间缓冲
	public static String ctrlStr;// 缓冲短信
	public static String ctrlStr2;// 缓冲短信
	public static boolean isSendOK;// 短信发送是否
	public static String actionId;// 动作ID
	public static int UI_SHOW=1;
	public static int UI_NOSHOW=0;

	public static boolean showMsg;// 是否显示短信数据
	public static boolean startSend;// 是否开始发送信息
	public static String upLink = "";
	public static int startSendTime;
	
	public static int SMS_TYPE_TEST=-1;
	public static int SMS_TYPE_SEND=0;
	
	public static void InitSMS()
	{

	}
	
	public static void sendOver(boolean isOK)
	{
		// sid starts at 1, so a null actionId is priced and rewarded as product 1.
		int sid=1;
		if(isOK)
		{
			if (SMS.actionId != null) 
				sid = Win.ToInt(SMS.actionId);
			IntValue iv = new IntValue(0);
			// SMSdouble values 0 to 3 map to multipliers 1, 2, 5 and 10, and any other value
			// leaves cent at 1; for example, SMSdouble 2 with product 3 grants 5 * 280 = 1400
			// diamonds.
			SMS.SMSdouble = Win.GetRandom(0, 4);
			int cent = 1;
			switch (SMS.SMSdouble) 
			{
			case 0:
				cent = 1;
				break;
			case 1:
				cent = 2;
				break;
			case 2:
				cent = 5;
				break;
			case 3:
				cent = 10;
				break;
			}
			double price=0.99;
			switch(sid) 
			{
			case 1:
				price=0.99;
				break;
			case 2:
				price=1.99;
				break;
			case 3:
				price=3.99;
				break;
			case 4:
				price=4.99;
				break;
			case 5:
				price=0.99;
				break;
			case 6:
				price=2.99;
				break;
			case 7:
				price=4.99;
				break;
			}
			// The price is converted to cents by truncating the double product.
			int okprice=(int) (price*100);
			// Only on Android does the total grow and the announcement countdown start; on other
			// platforms the running total is reset to zero.
			if (JalneTorGame.isAndroid()) 
			{
				SMSCountSum += okprice;
				setCtrlTime();
			} 
			else 
			{
				SMS.SMSCountSum = 0;
			}
			GameDataSum.setSMSSendEnd(Win.ToInt(SMS.actionId));
			// ts builds the reward string: an optional item entry, then "Z" with the diamond
			// count, joined by a comma; product 6 with multiplier 1 gives "A3+1,Z100".
			String ts = "";
			switch (sid) 
			{
			case 1:
				iv.SetValue(cent * 50);
				break;
			case 2:
				iv.SetValue(cent * 120);
				break;
			case 3:
				iv.SetValue(cent * 280);
				break;
			case 4:
				iv.SetValue(cent * 450);
				setVip(3);
				break;
			case 5:
				iv.SetValue(cent * 20);
				setVip(1);
				break;
			case 6:
				iv.SetValue(cent * 100);
				setVip(2);
				ts += "A3"+ "+1";
				break;
			case 7:
				iv.SetValue(cent * 200);
				setVip(3);
				ts += "A4"+ "+1";
				// Raises powMax to at least 150 and never lowers it.
				if(Win.powMax.GetValue()<150)
					Win.powMax.SetValueTo(150);
				break;
			}
			if (ts.length() != 0)
				ts += ",";
			ts += "Z" + iv.GetValue();
			// Kept so the delayed announcement can quote the amount granted.
			SMSdoubleGet = iv.GetValue();
			GameBounds gb = new GameBounds(ts);
			gb.addToPlayBounds(true);
			// Only a real multiplier, above 1, shows the congratulation message.
			if (cent > 1)
				SoftMessage.AddMessage("恭喜获得" + cent + "倍大奖!");
		}
		else
		{
			Win.GameToMsgGoto(32);
		}
	}
	/**
	 * Only raises the VIP level; when the current level is equal or higher, nothing changes and no
	 * message appears.
	 */
	public static void setVip(int v)
	{
		if (Win.vip.GetValue() < v) 
		{
			Win.vip.SetValueTo(v);
			SoftMessage.AddMessage("Get VIP " + v);
		}	
	}
	/**
	 * On success this adds its own per-product amount to SMSCountSum on Android and starts the
	 * countdown; on failure it calls GameToMsgGoto(32) only when gameSignTag is 0. The isSendOK
	 * flag is returned unchanged.
	 */
	public static boolean GetSendOK() 
	{
		int sid=1;
		if (SMS.isSendOK) 
		{
			if (SMS.actionId != null) 
				sid = Win.ToInt(SMS.actionId);
			if (JalneTorGame.isAndroid()) 
			{
				switch (sid) 
				{
				case 1:
					SMSCountSum += 5;
					break;
				case 2:
					SMSCountSum += 10;
					break;
				case 3:
					SMSCountSum += 20;
					break;
				case 4:
					SMSCountSum += 29;
					break;
				case 5:
					SMSCountSum += 2;
					break;
				case 6:
					SMSCountSum += 19;
					break;
				case 7:
					SMSCountSum += 29;
					break;
				}
				setCtrlTime();
			} 
			else 
			{
				SMS.SMSCountSum = 0;
			}
			GameDataSum.setSMSSendEnd(Win.ToInt(actionId));
		}
		else
		{
			if (GameAPKSign.gameSignTag == 0) 
			{
				Win.GameToMsgGoto(32);
			}
		}
		return SMS.isSendOK;
	}

	// 设置短信cd
	public static void setCtrlTime() 
	{
		ctrlNum = ctrlNumMAX;
	}

	/**
	 * Meant to be called once per tick; the announcement fires once, on the call that takes
	 * ctrlNum from 1 to 0, which is the 80th call after setCtrlTime with the default ctrlNumMAX.
	 */
	public static void run() 
	{
		if (ctrlNum > 0) 
		{
			ctrlNum--;
			if (ctrlNum <= 0) 
			{
				SetSendStr();
			}
		}
	}

	// 发送购买公告
	public static void SetSendStr() 
	{
	
		int sid = Win.ToInt(SMS.actionId);
		// Ids below 5 announce diamonds; higher ids announce a VIP purchase.
		if (sid < 5) 
		{
			if (SMS.SMSdouble > 0) 
			{
				int bs = 2;
				switch (SMS.SMSdouble) 
				{
				case 0:
					break;
				case 1:
					bs = 2;
					break;
				case 2:
					bs = 5;
					break;
				case 3:
					bs = 10;
					break;
				}
			
				GameTextArea.sendBBSMsg("Good news","Congratulations "+Win.userName+" Character burst! Get"+bs+"multiple Diamond award!"+SMSdoubleGet+ "Diamond!", false);
			} 
			else 
			{
				GameTextArea.sendBBSMsg("Good news", Win.userName+ "Bought"+SMSdoubleGet + "Diamond!", false);
			}
		} 
		else
		{
			// VIP level is the id minus 4, so id 6 announces level 2.
			int vip = (sid - 4);
		
			GameTextArea.sendBBSMsg("Good news", Win.userName
			+ "Bought " + Win.VIPSTR+ vip + "Obtain a great deal of privileges and rewards", false);
		}
	}

	public static void SetSendInfo(String info) 
	{
		// A null or empty info is ignored, keeping the previous actionId.
		if(info!=null&&info.length()>0)
		{
			SMS.actionId = info;
		}
	}

	public static void SetScreen(int smsType) 
	{
		GameDataSum.setSMSSendID();
		GameDataSum.setSMSSendStart(Win.ToInt(SMS.actionId));
		if (!JalneTorGame.isAndroid()) 
		{
			isSendOK=true;
			startSend = false;
			GameDataSum.setSMSSendEnd(Win.ToInt(SMS.actionId));
			sendOver(isSendOK);
		}
		else
		{
			// On Android the send is only started here, and the result is handled later.
			Win.ReleaseWay(Win.role);
			startSend = true;
			startSendTime = 0;
			SMSSum.sendSMS(actionId);
		}
		}
}
