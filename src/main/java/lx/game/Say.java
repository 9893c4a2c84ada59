/*
 * Shows a dialog box at the bottom of the screen with the speaker's name tag and a head image that
 * slides in. InitSay wraps the text into lines with one colour per character, drops empty lines,
 * and wraps each remaining line in a SayTxt. Draw shows two consecutive lines from showIndex, and
 * the second starts only once the first has finished. KeyPressed either completes the line that is
 * still drawing or advances showIndex by one. IsOver reports whether every line has been fully
 * drawn.
 */
package lx.game;

import lx.game.core.GraphicsJava;
import lx.game.core.Image;

public class Say
{
	public String[] sayTxts;//文字
	public int[] keyColor;
	public int sayMode;//谁说的话
	public String sayName;//谁
	public int handID;//Npc的头像
	public int backColor=0xfbeece;//对话框的背景色
	public int fontColor=0xffffff;
	public int nameColor=0x4aefff;
	public int showMax=2;//一屏显示的行数
	public int space=8;
	public int spaceX=8;//行间距
	public int x;
	public int y;
	public int w;
	public int h;
	public SayTxt[] sayTxtList;//对话文字的显示
	public int showIndex;//第几个对话文本在显示
	public int showLine;//显示到了第几行
	public int charTime;//第几个字符显示,或为0时显示全部
	public int DrawTime;//是否一行在显示
	public boolean pointShow=true;//是否显示点
	public static Image point;
	public static int pointID=7;
	public int sayimgX=Win.GameWidth;
	public int sayImgSpeed=-1;
	public int showNum=1;
	
	public Say()
	{
		
	}
	
	public Say(String sayTxt)
	{
		InitSay(null,sayTxt,0,0);
	}
	
	public Say(String sayName,String sayTxt,int mode,int handID)
	{
		InitSay(sayName,sayTxt,mode,handID);
	}
	
	public final void InitSay(String sayName,String sayTxt,int mode,int handID)
	{
		this.sayName=sayName;
		// The text width is the screen width minus one character and both paddings, less 2 px for
		// each character that fits; with GameWidth 240 and fontW 12 this gives 212, then 17
		// characters, then 212 - 34 = 178.
		int fontWidth=Win.GameWidth-Win.fontW-space*2;
		int fontNum=fontWidth/Win.fontW;
		fontWidth=fontWidth-fontNum*2;
		// keyColor holds one colour per character across all lines, and colorIndex walks it in
		// order, so each kept line takes the next run of entries.
		keyColor=ColorFont.GetStringColor(sayTxt);
		sayTxts=ColorFont.GetStringColorTxt(sayTxt,fontWidth);
		int num=0;
		for(int i=0;i<sayTxts.length;i++)
		{
			sayTxts[i]=Win.SayReset(sayTxts[i],'|');
			if(sayTxts[i].length()>0) num++;
		}
		sayTxtList=new SayTxt[num];
		int colorIndex=0;
		// k skips empty lines while i counts only kept ones, so sayTxtList has exactly num
		// entries.
		for(int i=0,k=0;i<sayTxtList.length;i++,k++)
		{
			while(sayTxts[k].length()==0) k++;
			int[] color=new int[sayTxts[k].length()];
			for(int j=0;j<color.length;j++)
			{
				color[j]=keyColor[colorIndex];
				colorIndex++;
			}
			
			sayTxtList[i]=new SayTxt(sayTxts[k],color);
		} 
		sayMode=mode;
		this.handID=handID;
		// The box is inset 10 px at the sides, sized for showMax lines plus padding, and sits 5 px
		// above the bottom.
		w=Win.GameWidth-20;
		h=showMax*Win.fontC+space*2;
		x=10;
		y=Win.GameHeight-h-5;
	}
		
	/**
	 * Finds the speaker by name and draws its head image above the box at sayimgX. Each frame the
	 * image moves left by sayImgSpeed, which then halves with integer division until it reaches 0;
	 * a 100 px image moves 50, 25, 12, 6, 3 and 1, which is 97 px in all. Returns the sprite
	 * index, or -1 when the name is unknown.
	 */
	public final int DrawHane(GraphicsJava g)
	{
		int rID=Plays.data.GetIndex(this.sayName);
		if(rID==-1)
		{
			rID=-1;
		}
		else
		{
			Plays p=Win.GetSprite(rID);
			if(p!=null)
			{
				if(p.handImg!=null)
				{
					if(this.sayImgSpeed==-1)
						sayImgSpeed=p.handImg.GetWidth()/2;
					int ix=this.sayimgX;
					int ih=this.y-p.handImg.GetHeight();
					g.DrawImage(p.handImg,ix,ih,0);
					sayimgX-=sayImgSpeed;
					if(sayImgSpeed>0)
						sayImgSpeed=sayImgSpeed/2;
				}
			}
		}
		return rID;
	}
	
	public final void Draw(GraphicsJava g)
	{
		DrawHane(g);
		Win.DrawImageRect(g,x,y,w,h,0);
		if(this.sayName!=null)
		{
			int sx=this.x;
			int sy=y-Win.fontH*2;
			int sw=Win.StringWidth(this.sayName)+Win.fontW*2;
			int sh=Win.fontH*2;
			// Mode 0 puts the name tag at the right edge; any other mode puts it at the left.
			if(sayMode==0)
			{
				Win.DrawImageRect(g,w-sw,sy,sw,sh,0);
				Win.DrawStringRect(g,this.sayName,w-sw+this.x+Win.fontW,y-Win.fontH-Win.fontH/2,0x0292c0,0xb3e2ff);
			}
			else
			{
				Win.DrawImageRect(g,sx,sy,sw,sh,0);
				Win.DrawStringRect(g,this.sayName,this.x+Win.fontW,y-Win.fontH-Win.fontH/2,0x0292c0,0xb3e2ff);
			}
		}
		
		// With at least two lines left from showIndex, pointShow is cleared while either visible
		// line is still drawing.
		if(showIndex< sayTxtList.length-1)
		{
			sayTxtList[showIndex].Draw(g,x+space,y+space);
			if(sayTxtList[showIndex].DrawOver)
				sayTxtList[showIndex+1].Draw(g,x+space,y+space+Win.fontH);
			if(!sayTxtList[showIndex].DrawOver||!sayTxtList[showIndex+1].DrawOver)
				pointShow=false;
		}
		else
		{
			if(sayTxtList.length==1)
			{
				sayTxtList[showIndex].Draw(g,x+space,y+space);
				if(!sayTxtList[showIndex].DrawOver)
					pointShow=false;
			}
		}
	}
	
	public static void DrawPoint(GraphicsJava g,int x,int y)
	{
		if(Win.GameMenuEff!=null) 
			Win.GameMenuEff.DrawModule(g,x,y,pointID,5);
	}
	
	/**
	 * Draws at the bottom-right corner, bobbing by gameTime % 3 pixels.
	 */
	public static void DrawPoint(GraphicsJava g)
	{
		if(Win.GameMenuEff!=null)
		{
			DrawPoint(g,Win.GameWidth-Win.GameMenuEff.GetModule(pointID).h,
					Win.GameHeight-Win.GameMenuEff.GetModule(pointID).w-Win.gameTime%3);
		}
	}
	
	public final boolean IsOver()
	{
		boolean ok=true;
		for(int i=0;i< sayTxtList.length;i++)
		{
			if(!sayTxtList[i].DrawOver)
			{
				ok=false;
				break;
			}
		}
		return ok;
	}
	
	/**
	 * The first press finishes the top line, the next finishes the second line, and the one after
	 * that scrolls by one line, so the old second line becomes the top line.
	 */
	public final void KeyPressed(int keyCode)
	{
		if(showIndex< sayTxtList.length-1)
		{
			if(!sayTxtList[showIndex].DrawOver){
				sayTxtList[showIndex].SetMax();
			}else{
				if(!sayTxtList[showIndex+1].DrawOver){
					sayTxtList[showIndex+1].SetMax();
				}else{
					showIndex++;
				}
			}
		}
		else
			if(sayTxtList.length==1)
				sayTxtList[showIndex].SetMax();
	}
	
}
