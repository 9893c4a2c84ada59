/*
 * Cache entry that holds a resource path, the loaded image or action data, and a retention type
 * that PicLoad checks when it caches or releases entries.
 */
package lx.game;

public class Pic {
   public static final int TYPE_TMP=0;       //临时占用
   public static final int  TYPE_PER=1;         //永久占用
   public static final int  TYPE_ONE=2;          //占用一次，使用完就释放
   
   public static final int T_IMG=0;
   public static final int T_ACT=1;
   public  String name;            //路径文件信息
   public Object pic;                //图片信息
   public int type;
   public Pic(String name,Object pic,int type){
      this.name=name;
      this.pic=pic;
      this.type=type;
   }
}
