/*
 * Describes one photo slot in a layout: its position, size, blur flag and a mask given either as a
 * resource id or as a file path. Bitmaps and the ImageView are transient, so serializing a Frame
 * keeps only its geometry, flags and paths. The copy constructor carries the geometry, flags, mask
 * id and requested size, but not imagePath, maskImagePath or the view. A new bitmap is built from
 * the source bitmap only when that bitmap exists and has not been recycled, and bitmapTemp points
 * to the same new bitmap.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

public class Frame implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean isBlur;
    public boolean isEdited;
    public int reqWidth;
    public int reqHeight;
    public int maskImageRes;
    public String maskImagePath;
    public transient Bitmap bitmap;
    public transient Bitmap bitmapTemp;
    public transient ImageView imageView;
    public String imagePath;

    public Frame(float x ,float y , float width , float height , boolean isBlur , int maskImageRes){
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
        this.isBlur=isBlur;
        this.maskImageRes=maskImageRes;
    }
    public Frame(float x ,float y , float width , float height , boolean isBlur , String maskImagePath){
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
        this.isBlur=isBlur;
        this.maskImagePath=maskImagePath;
    }
    public Frame(Frame frame){
        this.x = frame.x;
        this.y = frame.y;
        this.width = frame.width;
        this.height = frame.height;
        this.isBlur = frame.isBlur;
        this.maskImageRes = frame.maskImageRes;
        this.isEdited = frame.isEdited;
        this.reqWidth = frame.reqWidth;
        this.reqHeight = frame.reqHeight;
        if(frame.bitmap!=null && !frame.bitmap.isRecycled()) {
            this.bitmap = Bitmap.createBitmap(frame.bitmap);
            bitmapTemp = bitmap;
        }
    }

    public void setDetails(String imagePath , ImageView imageView){
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
