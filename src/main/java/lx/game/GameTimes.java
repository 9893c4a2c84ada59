/*
 * Keeps named countdown timers in the static timeList, all measured against one shared
 * whole-second clock held in sysTime. run() refreshes that clock and then updates every timer, so
 * any reading is as of the last run. Beside the timers it tracks seconds of play since a baseline,
 * grants stamina for online and offline time, and counts day rollovers. save and load persist all
 * of this and must handle the fields in the same order.
 */
package lx.game;

import android.os.SystemClock;

import com.jalnetor.game.JalneTorGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lx.game.core.GraphicsJava;

public class GameTimes
{
	/**
	 * Countdown length in seconds; update restarts the timer with it when the remaining time
	 * exceeds it.
	 */
	public int	timeTK;

	/**
	 * Clock second at which the timer expires: sysTime plus timeTK at the last setTime.
	 */
	public int	timeMax;
	public boolean	isOK;
	public String	name;
	/**
	 * Clock second of the last setTime; it is only read back from saves.
	 */
	public int	timeSave;
	/**
	 * While true, update leaves isOK and timeOver untouched; setTime clears it.
	 */
	public boolean	stop;
	/**
	 * Remaining seconds clamped at zero, refreshed by update.
	 */
	public int	timeOver;

	public GameTimes()
	{

	}

	public GameTimes(String name, int timeTK)
	{
		this.name = name;
		setTime(timeTK);
	}

	/**
	 * Reads the clock itself and overwrites the shared sysTime, so a timer started between runs
	 * counts from the current second rather than a stale one.
	 */
	public void setTime(int ptimeTK)
	{
		sysTime = getSysTime();
		timeTK = ptimeTK;
		timeMax = sysTime + timeTK;
		isOK = false;
		timeSave = sysTime;
		stop = false;
	}
	/**
	 * A name already in the list restarts that timer instead of adding a second one; name must not
	 * be null.
	 */
	public static void addTime(String name, int timeTK) 
	{
		for(GameTimes t : timeList)
		{
			if(name.equals(t.name))
			{
				t.setTime(timeTK);
				return;
			}
		}
		GameTimes gt = new GameTimes(name, timeTK);
		timeList.add(gt);
	}
	public static ArrayList<GameTimes> timeList = new ArrayList<GameTimes>();

	public static void resetCurTime()
	{
		gamePlaySaveTime=getSysTime();
	}

	public static boolean isRNpcStart;
	/**
	 * Call before reading any timer, since update compares against the sysTime set here.
	 */
	public static void run()
	{
		sysTime = getSysTime();		
		for (int i = 0; i < timeList.size(); i++)
		{
			GameTimes gt = timeList.get(i);
			gt.update();
		}
	}

	public void update()
	{
		if (!stop)
		{
			// isOK latches: once set it stays true until setTime, even if the clock later moves
			// back.
			if (sysTime >= timeMax)
				isOK = true;
			timeOver = timeMax - sysTime;
			if (timeOver < 0)
				timeOver = 0;
			// Remaining time above the full length means the clock went backwards, for instance
			// elapsedRealtime after a reboot against a saved timeMax, so the timer restarts. E.g.
			// timeTK 60, timeMax 1000, sysTime 900: 100 > 60, so timeMax becomes 960.
			if (getCurrentTime() > timeTK)
			{
				setTime(timeTK);
			}
		}
	}
	/**
	 * Unlike timeOver this is not clamped and goes negative after expiry.
	 */
	public int getCurrentTime()
	{
		return timeMax-sysTime;
	}

	public int getMaxTime()
	{
		return timeTK;
	}

	// 取得当前时间
	public int getCurTime()
	{
		// Elapsed seconds, from timeOver as of the last update; e.g. timeTK 300 and timeOver 120
		// give 180.
		return timeTK - timeOver;
	}

	// 取得剩余的时间
	public int getOverTime()
	{
		// Works out to timeOver.
		return timeTK - getCurTime();
	}

	public String getCurTimeStr()
	{
		return getTimeFormat(getCurTime());
	}

	public String getTimeFormat()// 01:11
	{
		return getTimeFormat(timeOver);
	}

	public String getTimeFormatSS()//秒
	{
		return timeOver+"";
	}
	


	
	/**
	 * Formats seconds as [d天][hh:]m:ss, and minutes get a leading zero only when days or hours are
	 * shown. E.g. 75 gives "1:15"; 90061 gives hours 25 and day 1, so "1天01:01:01".
	 */
	public static String getTimeFormat(int timeOver)
	{
		StringBuffer sbTime = new StringBuffer();
		int hours = timeOver / 60 / 60;
		int minutes = timeOver / 60 % 60;
		int seconds = timeOver % 60;
		int day = hours / 24;

		if (day > 0)
		{
			sbTime.append(day);
			sbTime.append("天");
		}
		// Tested before the modulo, so a whole number of days such as 86400 still prints
		// "1天00:00:00".
		if (hours > 0)
		{
			hours = hours % 24;
			if (hours < 10)
				sbTime.append("0");
			sbTime.append(hours);
			sbTime.append(":");
		}

		if (minutes < 10 && (day > 0 || hours > 0))
			sbTime.append("0");

		sbTime.append(minutes);
		sbTime.append(":");
		if (seconds < 10)
			sbTime.append("0");
		sbTime.append(seconds);
		return sbTime.toString();
	}

	
	/**
	 * Shared clock in seconds, written by run and setTime and read by each timer's update and
	 * draw.
	 */
	public static int sysTime;
	/**
	 * Debug overlay with one row per timer, 20 pixels apart from y=280; draw writes raw seconds
	 * and a formatted line is drawn at the same position.
	 */
	public static void drawTime(GraphicsJava g)
	{
		 String strSysTime = getTimeFormat(sysTime);
		 for(int i=0;i<timeList.size();i++)
		 {
			 GameTimes gt = timeList.get(i);
			 gt.draw(g, 10, 0+i*20+280);
			 int over = gt.timeMax - sysTime;
				if (over < 0)
					over = 0;
				
				g.DrawString("名称="+gt.name+"/"+getTimeFormat(over) + " / "+
				getTimeFormat(gt.timeTK)+" 当前时间="+strSysTime
						+" OK="+gt.isOK,10,0+i*20+280);
		 }
		 
	}
	
	public void draw(GraphicsJava g,int x,int y)
	{	
		String strSysTime = getTimeFormat(sysTime);
		int over = timeMax - sysTime;
		if (over < 0)
			over = 0;
		String ts = getTimeFormat(timeMax);
		
		g.DrawString("名称="+name+"/"+over + " / "+timeTK
				+" OK="+isOK,x,y);
	}
	/**
	 * Whole seconds: time since boot on Android (SystemClock.elapsedRealtime), wall-clock epoch
	 * seconds elsewhere. A negative result of the int cast is replaced by 60.
	 */
	public static  int getSysTime()
	{
		int t;
		if(JalneTorGame.isAndroid())
		{
			t = (int)(SystemClock.elapsedRealtime()/1000L);
		}
		else
		{
			t = (int) (System.currentTimeMillis() / 1000L);

		}
		if(t<0) t = 60;
		return t;
	}
	public static long currDay ;
	/**
	 * currDay is set only when Win.ServerDay is -1, and then to the local day of the month (1 to
	 * 31), not a full date.
	 */
	public static void initCurrDay()
	{
		if(Win.ServerDay==-1)
		{
			Date nowTime=new Date();
		    SimpleDateFormat timeFormat=new SimpleDateFormat("dd");
		     currDay =Long.valueOf(timeFormat.format(nowTime).toString());
		}
		 Win.expMax.SetValueTo(Win.GetNextLevelExp(Win.level.GetValue()));
	}
	public static long getCurrDay()
	{
		return currDay;
	}
	/**
	 * -1 until the first gotoDay, so the first getGameTime always counts as a new day.
	 */
	public static int gameDay = -1;
	
	public static void gotoDay()
	{
		gotoDay(GameTimes.getCurrDay());
	}
	/**
	 * The 30-day counter runs 1 to MAX30 (28): after 28 the next day sets it to 1, and only on
	 * that wrap is Welfare.resetXDay called. The play-time baseline and daily counts restart on
	 * every rollover.
	 */
	public static void gotoDay(long dd)
	{		
			gameDay= (int) dd;
			gameDayNum++;
			gameDayNum30++;
			if(gameDayNum30>MAX30)
			{
				gameDayNum30=1;
				Welfare.resetXDay();
			}
			GameTimes.resetCurTime();
			Win.ResetDailyCounts();
	}
	//重置时间
	public static void getGameTime()
	{
		//判断是否是第二天运行
		long dd = GameTimes.getCurrDay();
		if(dd!=GameTimes.gameDay)
		{
			GameTimes.gotoDay(dd);
		}
		// Runs whether or not the day changed, keeping gamePlayCurrTime current.
		getGameCurrTime();
	}
	public static int gamePlaySaveTime;
	public static int gamePlayCurrTime;
	/**
	 * Offline seconds added by load and consumed by getTimeOverPow.
	 */
	public static int gamePlayOverTime;
	/**
	 * Limits the offline grant to once per process run, since nothing here clears it.
	 */
	public static boolean isAddOverPow;
	/**
	 * Calls SetValue(1) once per full interval of offline time, each time only while pow is below
	 * powMax. E.g. interval 300, offline 1000: num is 3, up to 3 points, and the leftover 100
	 * seconds are lost when the counter is zeroed. The interval must not be zero.
	 */
	public static void getTimeOverPow()
	{
		if(isAddOverPow==false&&gamePlayOverTime>ServerValue.serverValueAutoAddPowerTime)
		{
			isAddOverPow=true;
			int num = gamePlayOverTime/ServerValue.serverValueAutoAddPowerTime;
			gamePlayOverTime=0;
			int addNum=0;
			for(int i=0;i<num;i++)
			{
				if(Win.pow.GetValue()<Win.powMax.GetValue())
				{
					addNum++;
					Win.pow.SetValue(1);
				}
			}
			if(addNum>0)
			SoftMessage.AddMessage("恢复{0"+addNum+"}点体力!");
		}
	}
	/**
	 * Play second of the last online regen tick, so repeated calls within that second grant once.
	 * It starts at 0, so play second 0 grants nothing.
	 */
	public static int autoAddPower;
	public static void runTimePow()
	{
		 boolean isAddP = (gamePlayCurrTime%ServerValue.serverValueAutoAddPowerTime == 0)
					&(gamePlayCurrTime!= autoAddPower);
		 if(isAddP)
		 {
			 autoAddPower = gamePlayCurrTime;
			 if(Win.pow.GetValue()<Win.powMax.GetValue())
			 {
				 Win.pow.SetValue(1);
			 }
		 }
	}
	public static int getTimePowAddTime()
	{
		// Seconds until the next tick: interval 300 and play time 650 give 300-50=250; on an exact
		// multiple the full interval is returned.
		return  ServerValue.serverValueAutoAddPowerTime-gamePlayCurrTime%ServerValue.serverValueAutoAddPowerTime;
	}
	
	public static long getGameCurrTime()
	{
		long d = getSysTime();
		// If the clock stalled or went back, the baseline moves to now and gamePlayCurrTime keeps
		// its last value.
		if(d>gamePlaySaveTime)
		{
			gamePlayCurrTime= (int) (d-gamePlaySaveTime);
		}else
		{
			gamePlaySaveTime= getSysTime();
		}
		return gamePlayCurrTime;
	}


	/**
	 * 游戏当前时间
	 * 
	 * @param d: 'm' / 'h' / 'd'
	 */
	public static int getGameLocalTime(char d)
	{
		return getTimeFormat(Win.gameTime, d);
	}

	/**
	 * 取得当前的总时间
	 * 
	 * @param d: 'm' / 'h' / 'd'
	 */
	public static int getGameAllTime(char d)
	{		
		return getTimeFormat(Win.gameTimeALL, d);
	}

	/**
	 * Divides in a chain: the default case returns time/60, 'm' time/3600, 'h' time/216000, 'd'
	 * time/5184000. E.g. 7200 gives 120 by default, 2 for 'm' and 0 for 'h'.
	 */
	public static int getTimeFormat(int time, char d)
	{
		int time_s;
		int time_m;
		int time_h;
		int time_d;
		time_s = time / 60;
		time_m = time_s / 60;
		time_h = time_m / 60;
		time_d = time_h / 24;

		switch (d)
		{
		case 'm':
			return time_m;
		case 'h':
			return time_h;
		case 'd':
			return time_d;
		}
		return time_s;
	}
	/**
	 * Writes five ints, the timer count, then name, timeTK, timeSave and timeMax per timer, the
	 * order load reads. isOK and stop are not saved, and write errors are printed and swallowed.
	 */
	public static void save(DataOutputStream dos) 
	{
		try 
		{
			dos.writeInt(gamePlayCurrTime);
			dos.writeInt(gamePlaySaveTime);
			
			dos.writeInt(gameDay);
			dos.writeInt(gameDayNum);
			dos.writeInt(gameDayNum30);
			
			dos.writeInt(timeList.size());
			for(int i=0;i<timeList.size();i++)
			{
				GameTimes gt = timeList.get(i);
				dos.writeUTF(gt.name);
				dos.writeInt(gt.timeTK);
				dos.writeInt(gt.timeSave);
				dos.writeInt(gt.timeMax);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	public static void load(DataInputStream dis)
	{
		try 
		{
			gamePlayCurrTime = dis.readInt();
			gamePlaySaveTime = dis.readInt();
			
			gameDay = dis.readInt();
			gameDayNum = dis.readInt();
			gameDayNum30 = dis.readInt();
			
			long timeGj = getSysTime();	
			// Now, minus session start, minus play time at save, gives the seconds since the save,
			// which are added to offline time (none when the clock restarted, as after a reboot).
			int timeoffGj = (int)(timeGj -gamePlaySaveTime)-gamePlayCurrTime;
			gamePlayOverTime += Math.max(0, timeoffGj);

			// Timers are appended without clearing timeList. Each starts with isOK and stop false,
			// and the next run recomputes them from timeMax.
			int size = dis.readInt();
			for(int i=0;i<size;i++)
			{
				GameTimes gt = new GameTimes();
				gt.name = dis.readUTF();
				gt.timeTK = dis.readInt();
				gt.timeSave = dis.readInt();
				gt.timeMax = dis.readInt();
				timeList.add(gt);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * gameDayNum counts every rollover without bound; gameDayNum30 cycles 1 to MAX30.
	 */
	public static int gameDayNum;
	public static int gameDayNum30;
	
	public static int getGameCurr7D()
	{
		return gameDayNum;
	}
	public static int getGameCurr30D()
	{
		return gameDayNum30;
	}
	public static final int MAX30 = 28;
	public static int getGameCurr30DMAX(){
		return MAX30;
	}
	/**
	 * Returns seconds: 60 for other types, otherwise a ServerValue minute value times 60. A VIP
	 * level above 0 for YB1/YB2 (or a positive getHCYBValueMax), above 1 for YB3 or above 2 for
	 * YB4 and YB5 cuts it to 1.
	 */
	public static int getHCtime(int typeVice)
	{
		int time = 60;//60S
		switch(typeVice)
		{
		case Arm.TYPEVICE_YB3:
			time = ServerValue.serverValueHCTime2*60;
			if(Win.vip.GetValue()>1)
			{
				time=1;
			}
			break;
		case Arm.TYPEVICE_YB4:
			time = ServerValue.serverValueHCTime3*60;
			if(Win.vip.GetValue()>2)
			{
				time=1;
			}
			break;
		case Arm.TYPEVICE_YB1:
		case Arm.TYPEVICE_YB2:			
			time = ServerValue.serverValueHCTime1*60;
			if(Win.vip.GetValue()>0)
			{
				time=1;
			}
			if(Win.getHCYBValueMax.GetValue()>0)
			{

				time=1;
			}
			break;
		case Arm.TYPEVICE_YB5:

			time = ServerValue.serverValueHCTime3*60;
			if(Win.vip.GetValue()>2)
			{
				time=1;
			}
			break;
		}
		return time;
	}
}
