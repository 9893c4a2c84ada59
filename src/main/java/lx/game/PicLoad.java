/*
 * Caches loaded images and action data in one list keyed by resource path. Loaders look a name up
 * first, and on a miss they load it and append it unless the type is TYPE_ONE. An entry's position
 * in the list serves as its id for GetImage. UpdataPicImg replaces an entry at the same position
 * so that ids stay valid. ReleasedPic removes entries, which shifts the ids after them.
 */
package lx.game;

import java.io.InputStream;
import java.util.ArrayList;

import lx.game.core.GameMain;
import lx.game.core.Image;

public class PicLoad {
  public ArrayList<Pic> list=new  ArrayList<Pic>();

 /**
  * Linear scan that returns the first entry with an equal name, or -1. Cost grows with the list
  * size.
  */
 public final int GetPicIndex(String name){
     Pic p;
    for(int i=0;i<list.size();i++){
     p=list.get(i);
     if(p.name.equals(name))
       return i;       
    }       
    return -1; 
 }
 
 public final Image LoadImagePic(String PicName){
    return LoadImagePic(PicName,Pic.TYPE_TMP) ;
 }
 
 public final ActData LoadActDataPic(String PicName){
    return  LoadActDataPic( PicName,Pic.TYPE_TMP);  
 }
 
 public final ActData LoadActDataPic(String PicName,int type){
    ActData act;
    Pic p;
     // A cache hit returns the stored object whatever type is requested now, and the entry keeps
     // its original type.
     int a=this.GetPicIndex(PicName);
     if(a==-1){
       InputStream in=Win.LoadRes(PicName);       
       if(in!=null){
           byte[] datas= Win.toByteArray(in);
           // The stream is closed before parsing, and a failure to close is ignored.
           try{in.close();
           }catch(Exception e){}
            act=new ActData(datas,PicName);
           // TYPE_ONE data is returned without being cached, so each request for it loads it
           // again.
           if(type!=Pic.TYPE_ONE){
               p=new Pic(PicName,act,type);
              list.add(p); 
           }            
       }else act=null;
     }else{
       p=list.get(a);
       act=(ActData)p.pic; 
     }
     return act;
 }
 
 public final void Print(){
    Pic p;
    for(int i=0;i<list.size();i++){
       p=list.get(i);         
       GameMain.dy(i+"  "+p.name+"  类型:"+p.type);
    }
 }
 
 
 public final Image LoadImagePic(String PicName,int type){
    Image img;
    Pic p;
    int a=this.GetPicIndex(PicName);
    if(a==-1){
        img=Win.LoadImage(PicName);
        // Whatever Win.LoadImage returns is cached under the name, except for TYPE_ONE.
        if(type!=Pic.TYPE_ONE){
              p=new Pic(PicName,img,type);
             list.add(p); 
        }            
    }else{
         p=list.get(a);
         img=(Image)p.pic;        
    }
       return img;
 }
 
 /**
  * id is a list index such as GetPicIndex returns. It is no longer valid once ReleasedPic removes
  * an earlier entry.
  */
 public final Image GetImage(int id){
     Pic pic=list.get(id);
     return (Image)pic.pic;
 }
 
 public final int UpdataPicImg(String srcName,String targerName){
       Pic p; 
       Image img;
         // Returns the replaced index, or -1 when srcName is not cached.
         int k=this.GetPicIndex(srcName);
               if(k!=-1){
                  img=Win.LoadStaticImage(targerName,2);  
                   // The replacement is TYPE_PER, so ReleasedPic will never drop it.
                   p=new Pic(targerName,img,Pic.TYPE_PER);
                  list.set(k,p);
               }else k=-1;
          return k;     
 } 
 
 /**
  * Drops the TYPE_TMP entries of one kind: images for rtype 0 (Pic.T_IMG), which are disposed, or
  * action data for rtype 1 (Pic.T_ACT). Entries of the other kind stay.
  */
 public final void ReleasedPic(int rtype){
      Pic p; 
       ActData  act;
         for(int i=0;i<this.list.size();i++){   
              p=this.list.get(i);
              if(p.type==Pic.TYPE_TMP&&(p.pic instanceof ActData)==(rtype==Pic.T_ACT)){
                  switch(rtype){
                      case Pic.T_IMG:
                          Image img=(Image)p.pic;
                          if(img!=null)
                          img.img.dispose();
                      break;
                      case Pic.T_ACT:
                          act=(ActData)p.pic;
                       break;
                  }
                  p.pic=null;
                  // Stepping i back keeps the entry that shifts into slot i from being skipped.
                  this.list.remove(i);i--;
              }
         }
 }
}
