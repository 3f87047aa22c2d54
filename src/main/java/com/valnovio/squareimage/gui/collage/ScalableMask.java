/*
 * Holds an image mask read from an Android drawable resource, together with float placement values
 * and a stretch mode. Each constructor decodes maskId into a new Bitmap through
 * WorkSpace.workLayer.getResources(), so workLayer must be set before any ScalableMask is built,
 * and the resource is decoded again for every instance, even for a repeated resId. Constructors
 * with fewer arguments leave the remaining fields at their declared defaults.
 */
package com.valnovio.squareimage.gui.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnovio.squareimage.gui.WorkSpace;

public class ScalableMask {
    /**
     * stretchType is stored as given; no constructor checks that strType is one of these two
     * constants.
     */
    public static final int STRETCH_BOTH = 1;
    public static final int STRETCH_SHORT = 0;
    public int maskId = 0;
    public int stretchType = STRETCH_BOTH;
    public float centerx = 0.5f;
    public float centery = 0.5f;
    public float sizew = 1.0f;
    public float sizeh = 1.0f;
    /**
     * Unless one of the two constructors taking srl, srt, srr and srb is used, srLeft and srTop
     * stay 1 and srRight and srBottom stay -1.
     */
    public float srLeft = 1.0f;
    public float srTop = 1.0f;
    public float srRight = -1.0f;
    public float srBottom = -1.0f;
    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded as an image,
     * so readers should not assume this field holds a bitmap.
     */
    public Bitmap maskBmp = null;

    public ScalableMask(int resId) {
        this.maskId = resId;
        this.maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
    }

    public ScalableMask(int resId, float cx, float cy, float sw, float sh) {
        this.maskId = resId;
        this.maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
        this.centerx = cx;
        this.centery = cy;
        this.sizew = sw;
        this.sizeh = sh;
    }

    public ScalableMask(int resId, float cx, float cy, float sw, float sh, float srl, float srt, float srr,
            float srb) {
        this.maskId = resId;
        this.maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
        this.centerx = cx;
        this.centery = cy;
        this.sizew = sw;
        this.sizeh = sh;
        this.srLeft = srl;
        this.srTop = srt;
        this.srRight = srr;
        this.srBottom = srb;
    }

    public ScalableMask(int resId, float cx, float cy, float sw, float sh, float srl, float srt, float srr, float srb,
            int strType) {
        this.maskId = resId;
        this.maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
        this.centerx = cx;
        this.centery = cy;
        this.sizew = sw;
        this.sizeh = sh;
        this.srLeft = srl;
        this.srTop = srt;
        this.srRight = srr;
        this.srBottom = srb;
        this.stretchType = strType;
    }

    public ScalableMask(int resId, float cx, float cy, float sw, float sh, int strType) {
        this.maskId = resId;
        this.maskBmp = BitmapFactory.decodeResource(WorkSpace.workLayer.getResources(), this.maskId);
        this.centerx = cx;
        this.centery = cy;
        this.sizew = sw;
        this.sizeh = sh;
        this.stretchType = strType;
    }
}
