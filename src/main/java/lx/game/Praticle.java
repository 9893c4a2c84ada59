/*
 * Sprite particles for effects, homing soul trails and items or money dropped on the ground.
 * AddParaticles builds a particle, places it, calls Init and registers it with Win.SpriteAdd. Init
 * chooses the action and per-type starting motion from type and dir, so those fields must be set
 * first. Each Draw call first runs RunPraticle, which moves the particle one step and may change
 * its type or set dead. It then renders by type. Types 6 and 7 share the fy arc: fy is the height
 * above the ground, and negative values are in the air.
 */
package lx.game;

import java.util.ArrayList;

import lx.game.core.GraphicsJava;

public class Praticle extends Plays {
    
    public  Praticle() 
    {
    }
    
    /**
     * Loads name + ".png" and name + ".act". type stays -1 unless the caller sets it, and -1 has
     * no motion step.
     */
    public  Praticle(String n,int aniType) 
    {
        vfy=20;
        vMAX=40;
        type=-1;
        endType=-1;
        name=n;
        InitAni(name+".png", name+".act", aniType);
    }
    
    
  public int type;
  public float rndx;
  public int rndy;
  public int lastTime;
  public float x,y;
  
  public int deadTime;
  
  
  public int nx,signX,signY;  //方向
 public int dir; 
  
  public int ID;
  public int armID;
  
  
  public int endType;
  public String name;
  /**
   * Overwrites armID with id, so a caller that needs a different armID must set it after Init.
   */
  public final void Init(int id)
  {
      tp=1;
     dead=false;
    show=true;
    currentID=0;
    ID=id;
    armID=ID;
    switch(id)
    {
      // For id -1 the action follows dir: dir 3 uses action 0, and any other dir uses action 1.
      case -1:
          if(dir==3)
              SetAction(0);
          else
          SetAction(1);
      break;
      
      
      default:
         SetAction(id);
    }
    
    
    
    
   // Case 5 sets rndy to -5, and RunPraticle halves rndy only when it is positive. So the particle
   // rises 5 per frame for as long as it lives.
   switch(type)
    {
        
        case 0:
        case 1:
            rndx=Win.GetRandom(-7,-14);
            rndy=Win.GetRandom(9,15);
            break;
        case 2:
            rndx=5;
            rndy=5;
              if(Win.GetRandom(0,100)>50)signX=-1;
              else signX=1;
              if(Win.GetRandom(0,100)>50)signY=-1;
              else signY=1;
            break;
        case 5:
            rndy=-5;
            break;
            
            
        case 6:
        {
            float speed=2.1f;
            vx=Win.GetRandomF(-speed,speed);
            vy=Win.GetRandomF(-speed,speed);
        }
        break;    
        // vMAX is a random amount plus vfy, so the rise lasts longer for a stronger initial lift.
        case 7:
        {
            float speed=2.1f;
            vx=Win.GetRandomF(-speed,speed);
            speed=0.9f;
            vy=Win.GetRandomF(-speed,speed);
            
            this.arcSpeed=Win.GetRandomF(3f, 20f);
                  
            vfy=Win.GetRandom(10, 30)  ;
            vMAX=(int)(Win.GetRandom(18, 30)+vfy);
            
        }    
        
        break;
    }
    
  }
  
  
  public boolean vAct;
  public int vTime;
  public float vfy;
  public float vx,vy;
    
  public float fy;
  public int vMAX;
  /**
   * While space is above 0 the particle stays hidden and counts down, and it is shown again when
   * space reaches 0. After that, each call runs RunUpdate and uses up one unit of life.
   */
  public final void PraticleUpdate()
  {
      if(space<=0)
      {
          RunUpdate();
            life--;

      }
      else
      {
          show=false;
        space--;
        if(space<=0)
            show=true;
        
      }
  }
  
  /**
   * Frames of hidden delay before the particle appears.
   */
  public int space;
  public int life;//生命
  /**
   * type selects the resource, the y offset, the action and the motion type, and other values
   * create nothing. armID is only used as dir, in cases 6 and 7.
   */
  public static void AddParaticles(int type,float px,float py,int armID)
  {
      Praticle pt;
      switch(type)
      {
      case 1:
          pt=new Praticle("/cz",0);
          pt.x=px;pt.y=py;
          pt.type=5;
          pt.Init(1);pt.layer=1;
          Win.SpriteAdd(pt);
          break;
      case 2:
          pt=new Praticle("/cz",0);
          pt.x=px;  pt.y=py-20;
          pt.type=5;
          pt.Init(2);pt.layer=1;
          Win.SpriteAdd(pt);  
          break;
          
          case 3:
          pt=new Praticle("/cz",0);
          pt.x=px;pt.y=py-50;
          pt.type=5;
          pt.Init(0); pt.layer=1;
          Win.SpriteAdd(pt);
          
      break;
      
      case 4:
          pt=new Praticle("/sji",0);
         pt.x=px;pt.y=py;
         pt.Init(16);pt.layer=1;
         Win.SpriteAdd(pt);
         
      break;  
      
      case 5:
         pt=new Praticle("/lizi",0);
         pt.x=px;pt.y=py;
          pt.type=2;pt.layer=1;
         pt.Init(0);
         Win.SpriteAdd(pt);
         
      break;  
      
      case 6:
         pt=new Praticle("/sji",0);
          pt.x=px;pt.y=py;
          pt.dir=armID;
          pt.Init(-1);
          Win.SpriteAdd(pt);
      break;
      
      
      case 7:
          pt=new Praticle("/sji",0);
          pt.x=px;pt.y=py;
          pt.dir=armID;
          pt.Init(0);
          pt.layer=1;
          Win.SpriteAdd(pt);
      break;
      
       case 8:
         pt=new Praticle("/lizi",0);
         pt.x=px;pt.y=py-5;
         pt.Init(3);pt.layer=1;
         Win.SpriteAdd(pt);
      break;
      
       case 9:
         {
             pt=new Praticle("/lizi",0);
         pt.x=px;pt.y=py;pt.layer=1;
         pt.Init(1);
         Win.SpriteAdd(pt);
         
         }
      break;
      
      }
  }
  public boolean show;
  
  /**
   * 粒子运行
   */
  public final void RunPraticle()
  {
    switch(type)
    {
        //普通
        case 0:
        this.x+=this.rndx;
            this.y+=(float)this.rndy;
        break;
        
        case 1:
             this.x-=this.rndx;
             
            this.y+=(float)this.rndy;
        break;
        // Zigzag: nx gains 5 each frame, so on the fifth step (nx 25 > 20) x reverses and type 3
        // begins. Another 20 or more switches to homing type 4.
        case 2:
            this.x+=rndx*signX;
            nx+=rndx;
            this.y+=(rndy*signY);
            if(nx>20)
            {
                if(signX==1)signX=-1;
                else signX=1;
            
                nx=0;type=3;
            }
        break;
        
        case 3:
            this.x+=rndx*signX;
            nx+=rndx;
            this.y+=(rndy*signY);
            if(nx>20)
            {
                nx=0;type=4;
            }
            
        break;
        
        // Homing: speed rndx grows by 0.1 each frame. The first pass creates the trail list.
        case 4://追踪移动
            this.rndx+=0.1f;
            if(this.rndy>0)
            rndy-=3;
            if(lzList==null)
            {
                rndy=150;
                lzList=new ArrayList();
            }
            
            if(lzList!=null&&!deadA)
            {
               // Aims at the middle of the role's body, its map position raised by half the body
               // height.
               float arc=MyUtil.getAngle(x,y, 
                        Win.role.mapx,Win.role.mapy-(Win.role.bodyHeight/2));
                
               Point pp= MyUtil.getNextP(x, y, rndx, arc);
               {
                x=pp.x;y=pp.y; 
                
                
                // fy moves 2 per frame toward the role's fy, so an odd gap keeps swinging around
                // it.
                if(fy!=Win.role.fy)
                {
                    
                    if(fy<Win.role.fy)
                        fy+=2;
                    else
                        fy-=2;
                }
                pp.arc=arc;
                lzList.add(pp);
               }
            }
            // && binds tighter than ||. The trail is capped at 20 points; after a hit, or once
            // speed passes 100, it shrinks by one point a frame, and the particle dies when none
            // remain.
            if(lzList.size()>20||deadA&&lzList.size()>0||rndx>100)
            {if(lzList.size()<=0)dead=true;
            else lzList.remove(0);
            }    
            // Touching the role counts once, guarded by deadA. It adds one to Win.soul and spawns
            // a lizi flash at a random height on the body.
            if(Win.Collision(x, y+fy,10,10, 
               Win.role.mapx-(Win.role.bodyWidth/2), 
               Win.role.mapy+Win.role.fy-Win.role.bodyHeight, 
             Win.role.bodyWidth, Win.role.bodyHeight)&&!deadA)
           {   deadA=true;
               Win.soul++;
               Praticle ptl=new Praticle("/lizi", 0);
               ptl.x=Win.role.mapx+10;
               ptl.y=Win.role.mapy+Win.role.fy-Win.role.bodyHeight+
                       Win.GetRandom(0, (int)Win.role.bodyHeight);
               ptl.layer=1;        
                ptl.Init(1);Win.SpriteAdd(ptl);
           }
            
        break;
        
        case 5:
            this.y+=(float)this.rndy;
            if(this.rndy>0)
            rndy=rndy/2;
        break;
        
        // Bounces off the map by flipping a velocity component when CheckNpcMove rejects the step.
        // Codes 2 and 3 test x, and 0 and 1 test y.
        case 6://金币
            //碰撞地图
            if(!vAct)
            {
                x+=vx;
                y+=vy;
                if(vx>0)
                {
                    if(!Win.CheckNpcMove(x,y,Win.Abs(vx),2))vx=-vx;    
                }
                else
                {
                    if(!Win.CheckNpcMove(x,y,Win.Abs(vx),3))vx=Win.Abs(vx);    
                }
                
                 if(vy>0)
                {
                    if(!Win.CheckNpcMove(x,y,Win.Abs(vy),0))vy=-vy;    
                }
                else
                {
                    if(!Win.CheckNpcMove(x,y,Win.Abs(vy),1))vy=Win.Abs(vy);    
                }
                
                // Rises while vTime < vMAX, with vfy dividing by 1.1 each frame while it is above
                // 1. After that it falls faster each frame, until addArmMove lands it at fy >= 0.
                vTime++;
                if(vTime<vMAX)
                {
                    fy-=vfy;if(vfy>1)
                    vfy/=1.1f;
                }
                else
                {fy+=vfy;vfy*=1.1f;}
                
            }
            addArmMove();
            
        break;
        case 7:
           if(!vAct)
           { 
                x+=vx;
                y+=vy;
                vTime++;
                if(vTime<vMAX)
                {
                  fy-=vfy;  
                  
                  if(vfy>1)vfy/=vfySpeed;
                }
                else {fy+=vfy;vfy*=vfySpeed;}
           }
           // Each landing while bounces remain restarts the arc with vMAX, speeds and lift halved
           // and the spin reduced by 3. With the default vActNum of 2, the second landing leaves
           // it resting.
           if(fy>=0&&vActNum>0)//落地
           {
               vActNum--;
               vTime=0;
               this.vMAX/=2;
               vx/=2;vy/=2;vfy/=2;
               this.arcSpeed-=3;
               if(vActNum<=0)
               {
                   this.fy=0;vAct=true;
               }
           }
           if(vAct)
           {
               // After 50 frames at rest, alpha drops 5 per frame, so 100 reaches 0 in 20 frames
               // and the particle dies.
               deadTime++;
               if(deadTime>50)
               {
                   alp-=5;
                   if(alp<=0)dead=true;
               }
           }
        break;
        
        // Types 8, 9 and 10 pin the particle to the role, drift right by vx or drift left by vx.
        case 8:
          x=Win.role.mapx;y=Win.role.mapy;
        break;
        case 9:x+=vx;     
        break;
        case 10: x-=vx;
        break;
    }
  }

    @Override
    public void Draw(GraphicsJava g) {
       // Motion is stepped here, so a particle moves once per drawn frame, even while show is
       // false.
       RunPraticle();
       
       if(show)
       switch(this.type)
       {
      
       
        case 6://移动金币              
            {
                // An item uses its Arm's imgID, with the Arm created on first draw, and money uses
                // Win.moneyImgID. An id outside rect falls back to 0.
                int id=0;
                if(armID>=0){
                    if(this.arm==null)
                        arm=new Arm(armID);
                    id=arm.imgID;
                }
                else id=Win.moneyImgID;
                if(id<0||id>=this.rect.length)id=0;
            // While airborne the image spins at (gameTime % 360) * 10 around the centre offsets cw
            // and ch. After landing it is drawn upright.
            if(fy<0)
            {
                int cw=-Win.GetNumCent(rect[id].w,20);
                int ch=-Win.GetNumCent(rect[id].h,20);
                
                DrawModule(g,
                x+Win.map.x-20, 
                y+Win.map.y+fy-30,
                 id,0,null,0,(Win.gameTime%360)*10,
                  100,0,0,0,cw,ch);  
            }
            else
                DrawModule(g, x+Win.map.x-20, y+Win.map.y+fy-30, 
                id,0);
            }
        break;   
        
        case 7:
          if(fy<0){
              // arc is stored so a landed particle keeps its last angle while it fades with alp.
              arc=Win.gameTime*arcSpeed%360;
               int cw=-Win.GetNumCent(rect[armID].w,20);
                int ch=-Win.GetNumCent(rect[armID].h,20);
                
                DrawModule(g,
                x+Win.map.x-20, 
                y+Win.map.y+fy-30,
                 armID,0,null,0,
                 (Win.gameTime%360)*10,
                  100,0,0,0,cw,ch);    
          }
          else   
           DrawModule(g, x+Win.map.x-20, y+Win.map.y+fy-30,
               armID,0,null,0,arc,alp,0,0,0,0,0);    
            
        break;
        default:
       
             // The trail draws oldest first with rising alpha, i * 12 + 10: point 0 at 10, point 5
             // at 70.
             if(this.lzList!=null)
             { 
                 Point pp;
                 for(int i=0;i<lzList.size();i++)
                 { 
                    pp=(Point)lzList.get(i);
                   this.frameAlp=i*12+10;
                   this.frameRot=pp.arc;
                   Draw(g,pp.x+Win.map.x, pp.y+Win.map.y+fy);
                 }
             }
           else   
             Draw(g,x+Win.map.x, y+Win.map.y+fy);
                break;
       }
    }

    public int skillID;
    
    public float arc;
    /**碰撞主角*/
     public boolean deadA;
    /**
     * Trail of Point positions with headings, filled by homing type 4.
     */
    public ArrayList lzList;
    
    public int alp=100;
    
    
    public Arm arm;
    public int cor;
    
    public float arcSpeed;
    public boolean dead;
    public float vfySpeed=1.1f;
    
    /**
     * Landings left before a type 7 particle comes to rest.
     */
    public int vActNum=2;
    
    /**
     * Runs each frame but acts only once fy >= 0: it pins fy to 0, stops the arc and handles
     * pickup. The role is compared in screen space against the bounds from GetLoact(0).
     */
    public final void addArmMove(){
       if(fy>=0) 
        {
            fy=0;vAct=true;
            
               Rection a=this.GetLoact(0); 
               
               float kx=a.x+Win.map.x+x;
               float ky=a.y+Win.map.y+y;
               
               int kw=a.w;
               int kh=a.h;
               float ox=Win.role.mapx+Win.map.x;
               
               float  oy=Win.role.mapy+Win.role.fy+Win.map.y-10;
                int ow=16;int oh=16;
               int offx=50;
               // Within 50 px on both axes, a particle that can be taken moves 2 px per frame
               // toward the role.
               if( Win.Abs(ox-kx)<offx &&Win.Abs(oy-ky)<offx  )
               {   boolean can=false;
                   if(armID>=0)
                   { 
                       if(!Arm.IsGoodsFull()){
                          can=true;
                       }
                       else if(SoftMessage.msgList.isEmpty())
                             SoftMessage.AddMessage(new SoftMessage("空间已满",10,-1));
                       
                   }else  can=true; 
                   if(can){
                   if(kx<ox-2)x+=2;
                   if(kx>ox+2)x-=2;
               
                   if(ky<oy-2)y+=2;
                   if(ky>oy+2)y-=2;
                   }
                   
               }
                           
               // The hit box is 16x16 at the role point. A negative armID is a money amount,
               // Abs(armID), plus the Arm.exMoneyGet bonus. Setting type to -1 ends this logic;
               // an item stays on the ground while the bag is full.
               if(Win.Collision(  kx,ky, kw, kh, ox, oy, ow, oh))
               { 
                   if(armID>=0)
                   {
                        if(!Arm.IsGoodsFull()){
                               Arm.AddGoods(this.arm);int color = 0;
                int idx = arm.levelSS + 18;
                // Color index levelSS + 18 is checked against the table, and 0 is used when it
                // falls outside.
                if (idx >= 0 && idx < ColorFont.keyColorIndex.length) {
                    color = ColorFont.keyColorIndex[idx];
                }
                MinMessage.AddMessage("获得["+Arm.data.GetString(0,this.armID)+"]", color);
                                Sound.PlaySound("呼");
                        }
                        else return;
                   }
                   else
                   {
                       Win.money.SetValue(Win.Abs(armID));
                       String exm="";
                       if(Arm.exMoneyGet>0)
                       {
                          Win.money.SetValue(Arm.exMoneyGet);
                          exm="+"+Arm.exMoneyGet;
                       }
                       MinMessage.AddMessage("元宝+"+Win.Abs(armID)+exm); 
                       
                   }
                   type=-1;
                   Win.AddAttackNum(1, x, y-5, 0, 3, 2, 0);
               }
        }
    }
}
