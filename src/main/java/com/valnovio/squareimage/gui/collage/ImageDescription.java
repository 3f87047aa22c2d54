/*
 * Describes one cell of a collage and turns that description into pixel margins measured inward
 * from each side of the full image. A simple cell holds four integer edge codes. Each code is
 * either an index into a list of vertical or horizontal lines or a negative code for the outer
 * border or an inset band. A sticker cell holds four floats and a mask bitmap instead.
 * getImagesForSimpleGrid maps a layout code to a new list of simple cells, and calcRealMargins,
 * given the image size, line thickness and both line lists, fills fLeftM, fTopM, fRightM and
 * fBottomM. Those margin fields hold meaningful values only after that call, and the line lists
 * must be long enough for every index the chosen layout uses.
 */
package com.valnovio.squareimage.gui.collage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for image description in collage
 */
public class ImageDescription {
    //type of description. It is defined by mType field.
    static final int SIMPLECOLLAGES = 0;// simple collage variants of collages
    static final int STICKERCOLLAGES = 1;// sticker variants


    /**
     * Outputs of calcRealMargins: pixel distances from the image's bottom, right, top and left
     * edges to the cell's edges. Within this class they are written only by calcRealMargins and
     * only for simple descriptions, so they stay 0 until then.
     */
    public float fBottomM;
    public float fRightM;
    public float fTopM;
    public float fLeftM;
    /**
     * Both constructors set this, and calcRealMargins computes margins only when it equals
     * SIMPLECOLLAGES.
     */
    int mType = SIMPLECOLLAGES;


    //parameters for simple collage
    public int iLeft;
    /**
     * calcRealMargins applies the same rule to each edge code. A value of zero or more indexes a
     * line (iLeft and iRight into the vertical list, iTop and iBottom into the horizontal list).
     * -1 puts the edge on the outer border. Any lower value insets it from the border by the line
     * thickness plus 5 % of the side per unit, so -2 gives 10 % and -4 gives 20 %.
     */
    public int iTop;
    public int iRight;
    public int iBottom;

    //parameters for sticker collage. Variable names the same as for simple collages
    //but it has different meaning!!!!!
    public float fLeft;
    /**
     * Set only by the float constructor; calcRealMargins does not read these.
     */
    public float fTop;
    public float fRight;
    public float fBottom;
    /**
     * Stored as passed to the sticker constructor; nothing in this class reads it.
     */
    public Bitmap bitmapMask;

    public ImageDescription(float left, float top, float right, float bottom, Bitmap bitmap) {
        fLeft = left;
        fTop = top;
        fRight = right;
        fBottom = bottom;
        bitmapMask = bitmap;
        mType = STICKERCOLLAGES;
    }

    /**
     * Arguments are edge codes in left, top, right, bottom order; every entry in
     * getImagesForSimpleGrid depends on that order.
     */
    public ImageDescription(int left, int top, int right, int bottom) {
        iLeft = left;
        iTop = top;
        iRight = right;
        iBottom = bottom;
        mType = SIMPLECOLLAGES;
    }

    /**
     * Calculate margins in pixels basing on real image size, thickness and margins line descriptions
     * @param width width of image in pixels
     * @param hight height of image in pixels
     * @param linethinkness - thickness of line related to largest image side size
     * @param vLines - list of vertical lines of collage
     * @param hLines - list of horizontal lines of collage
     * @return false if the margins leave negative width or height, true otherwise
     */
    public Boolean calcRealMargins(float width, float hight, float linethinkness, List<LineDescription> vLines, List<LineDescription> hLines){
        // Never reassigned, so the method returns true unless the size check at the end fails.
        Boolean bResult = true;
        // Line thickness in pixels, scaled by the longer image side. For an 800 x 1000 image and
        // linethinkness 0.01, rlt = 10.
        float rlt = linethinkness * Math.max(width, hight);
        // Inset step for edge codes below -1: each unit of the code's magnitude moves the edge 5 %
        // of the side inwards.
        float minusrate = 0.05f;
        // Sticker descriptions skip all four margins, so the check below tests whatever the margin
        // fields already hold, which is zero for a new object.
        if(mType == SIMPLECOLLAGES) {
            // An edge on line k sits half a thickness beyond the line's position, so two cells
            // sharing that line each give up half its width. On the outer border (-1) the margin
            // is one full thickness. With height 1000 and rlt 10, code -4 gives 10 + 1000 * 0.05 *
            // 4 = 210.
            if (iTop >= 0) {
                // The assert runs only when assertions are enabled. Otherwise a null list fails
                // with a NullPointerException at get, and an index past the end fails inside get.
                assert ((hLines != null) && (iTop < hLines.size()));
                float mm = hLines.get(iTop).varp;
                // Example with height 1000, rlt 10 and varp 0.3: fTopM = 300 + 5 = 305. The line's
                // value is scaled by the height and measured from the top.
                fTopM = mm * hight + rlt / 2;
            } else if (iTop == -1)
                fTopM = rlt;
            else
                fTopM = rlt - hight * minusrate * iTop;

            // The bottom margin is measured up from the image's bottom edge, hence 1 - varp. With
            // varp 0.3, height 1000 and rlt 10, fBottomM = 700 + 5 = 705, so a cell from the top
            // border down to that line is 1000 - 10 - 705 = 285 pixels tall.
            if (iBottom >= 0) {
                assert ((hLines != null) && (iBottom < hLines.size()));
                float mm = hLines.get(iBottom).varp;
                fBottomM = (1 - mm) * hight + rlt / 2;
            } else if (iBottom == -1)
                fBottomM = rlt;
            else
                fBottomM = rlt - hight * minusrate * iBottom;

            // Left and right follow the same rules using the width and the vertical line list; the
            // 5 % inset step is also taken of the width here.
            if (iLeft >= 0) {
                assert ((vLines != null) && (iLeft < vLines.size()));
                float mm = vLines.get(iLeft).varp;
                // Example with width 800, rlt 10 and varp 0.5: fLeftM = 400 + 5 = 405.
                fLeftM = mm * width + rlt / 2;
            } else if (iLeft == -1)
                fLeftM = rlt;
            else
                fLeftM = rlt - width * minusrate * iLeft;

            if (iRight >= 0) {
                assert ((vLines != null) && (iRight < vLines.size()));
                float mm = vLines.get(iRight).varp;
                // With the same numbers a cell ending at that line gets fRightM = 405. Cells on
                // either side are each 800 - 10 - 405 = 385 wide, and 10 + 385 + 10 + 385 + 10
                // fills the 800 pixels exactly.
                fRightM = (1 - mm) * width + rlt / 2;
            } else if (iRight == -1)
                fRightM = rlt;
            else
                fRightM = rlt - width * minusrate * iRight;
        }
        // A zero-size cell still passes; only a negative size is rejected. Large inset codes can
        // trigger it: with height 1000, rlt 10, and top and bottom both at -10, each margin is
        // 510, leaving -20.
        if(width - fLeftM - fRightM < 0 || hight - fTopM - fBottomM < 0)
            return false;
        return bResult;
    }
    /**
     * Fill descriptions for collage layout basing on layout code
     * @param nLayoutnum - code of layout
     * @return list of image descriptions for appropriate layout variant
     */
    static public List<ImageDescription> getImagesForSimpleGrid(int nLayoutnum) {
        // Each call builds new description objects, so margins computed on one returned list are
        // never shared with another call's list.
        List<ImageDescription> images = new ArrayList<ImageDescription>();

        // Known codes run from 0 to 62. Each case fixes how long the line lists must be: one more
        // than the highest left or right index for vertical lines, and one more than the highest
        // top or bottom index for horizontal lines.
        switch (nLayoutnum) {
            // All four edges on the outer border: one cell filling the image inside a frame one
            // line thick.
            case 0:
                //1 photo
                images.add(new ImageDescription(-1, -1, -1, -1));
                break;

            case 1:
                //2 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, -1));
                break;

            case 2:
                //2 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, -1));
                break;

            case 3:
                //3 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, -1, -1));
                break;

            case 4:
                //3 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(0, 0, -1, -1));
                break;

            case 5:
                //3 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, 0, -1, -1));
                break;

            case 6:
                //3 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, -1));
                break;

            case 7:
                //3 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 8:
                //3 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 9:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, 2, -1));
                images.add(new ImageDescription(2, -1, -1, -1));
                break;


            case 10:
                //4 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, 2));
                images.add(new ImageDescription(-1, 2, -1, -1));
                break;


            // Two rows split by different vertical lines, 0 on top and 1 below, so the two column
            // borders can sit at different positions.
            case 11:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, -1));
                images.add(new ImageDescription(1, 0, -1, -1));
                break;


            case 12:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(0, 0, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;


            case 13:
                //4 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;


            case 14:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;


            case 15:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;


            case 16:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(0, 1, -1, -1));
                break;


            // Mirror of case 16: three rows on the left, one full-height cell on the right.
            case 17:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, -1));
                break;


            case 18:
                //4 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, 0, 1, -1));
                images.add(new ImageDescription(1, 0, -1, -1));
                break;


            // Mirror of case 18: three cells on top, one full-width cell below.
            case 19:
                //4 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, -1));
                break;


            case 20:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, -1, 1));
                images.add(new ImageDescription(0, 1, -1, 2));
                images.add(new ImageDescription(0, 2, -1, -1));
                break;


            case 21:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, 2));
                images.add(new ImageDescription(0, 2, -1, -1));
                break;

            case 22:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, -1));
                images.add(new ImageDescription(1, 0, 2, -1));
                images.add(new ImageDescription(2, 0, -1, -1));
                break;

            case 23:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 2, -1));
                images.add(new ImageDescription(2, 0, -1, -1));
                break;

            case 24:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(0, 0, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 25:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 1));
                images.add(new ImageDescription(0, 1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 26:
                //5 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 27:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, 1));
                images.add(new ImageDescription(1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;

            // Three columns inset top and bottom by code -4. With height 1000 and rlt 10 each of
            // those margins is 210, so the strip is 580 pixels tall and centred.
            case 28:
                //3 photos
                images.add(new ImageDescription(-1, -4, 0, -4));
                images.add(new ImageDescription(0, -4, 1, -4));
                images.add(new ImageDescription(1, -4, -1, -4));
                break;

            // Same as case 28 along the width: three rows inset left and right by code -4.
            case 29:
                //3 photos
                images.add(new ImageDescription(-4, -1, -4, 0));
                images.add(new ImageDescription(-4, 0, -4, 1));
                images.add(new ImageDescription(-4, 1, -4, -1));
                break;

            // Staggered columns. The outer cells keep one outer border and are inset by code -3 on
            // the other side, while the middle cell is inset by code -2 on both. With height 1000
            // and rlt 10 the first cell spans 10 to 840, the middle one 110 to 890 and the last
            // 160 to 990.
            case 30:
                //3 photos
                images.add(new ImageDescription(-1, -1, 0, -3));
                images.add(new ImageDescription(0, -2, 1, -2));
                images.add(new ImageDescription(1, -3, -1, -1));
                break;

            // Same staggering as case 30 along the width, using the left and right codes.
            case 31:
                //3 photos
                images.add(new ImageDescription(-1, -1, -3, 0));
                images.add(new ImageDescription(-2, 0, -2, 1));
                images.add(new ImageDescription(-3, 1, -1, -1));
                break;

            // Two columns inside the same 20 % top and bottom inset band as case 28.
            case 32:
                //2 photos
                images.add(new ImageDescription(-1, -4, 0, -4));
                images.add(new ImageDescription(0, -4, -1, -4));
                break;

            // Two rows inside a 20 % left and right inset band.
            case 33:
                //2 photos
                images.add(new ImageDescription(-4, -1, -4, 0));
                images.add(new ImageDescription(-4, 0, -4, -1));
                break;

            case 34:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(1, 0, -1, 1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 35:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 36:
                //5 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, 1, 1, -1));
                images.add(new ImageDescription(1, 1, -1, -1));
                break;

            case 37:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 38:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(0, 1, -1, 2));
                images.add(new ImageDescription(0, 2, -1, -1));
                break;

            // Mirror of case 38: four rows on the left and one full-height cell on the right.
            case 39:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, 2));
                images.add(new ImageDescription(-1, 2, 0, -1));
                images.add(new ImageDescription(0, -1, -1, -1));
                break;

            case 40:
                //5 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, 0, 1, -1));
                images.add(new ImageDescription(1, 0, 2, -1));
                images.add(new ImageDescription(2, 0, -1, -1));
                break;

            // Mirror of case 40: four cells on top and one full-width cell below.
            case 41:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, 2, 0));
                images.add(new ImageDescription(2, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, -1));
                break;

            case 42:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(0, 0, 1, 1));
                images.add(new ImageDescription(0, 1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 43:
                //5 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(0, 0, 1, 1));
                images.add(new ImageDescription(1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;


            // Three columns, each split by its own horizontal line (0, 1 and 2), so the splits can
            // sit at different heights.
            case 44:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 1));
                images.add(new ImageDescription(0, 1, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 2));
                images.add(new ImageDescription(1, 2, -1, -1));
                break;

            // Three rows, each split by its own vertical line (0, 1 and 2).
            case 45:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, 1));
                images.add(new ImageDescription(1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 2, -1));
                images.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 46:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(0, 0, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 1));
                images.add(new ImageDescription(1, 1, -1, 2));
                images.add(new ImageDescription(1, 2, -1, -1));
                break;

            case 47:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 2));
                images.add(new ImageDescription(0, 2, 1, -1));
                images.add(new ImageDescription(1, -1, -1, -1));
                break;

            case 48:
                //6 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 1, 2, -1));
                images.add(new ImageDescription(2, 1, -1, -1));
                break;

            case 49:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 2, 1));
                images.add(new ImageDescription(2, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, -1));
                break;

            case 50:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 1));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(0, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 1, 2, -1));
                images.add(new ImageDescription(2, 1, -1, -1));
                break;


            case 51:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(0, -1, -1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 1, 2, -1));
                images.add(new ImageDescription(2, 1, -1, -1));
                break;


            case 52:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(-1, 0, 1, -1));
                images.add(new ImageDescription(1, -1, -1, 1));
                images.add(new ImageDescription(1, 1, -1, 2));
                images.add(new ImageDescription(1, 2, -1, -1));
                break;

            case 53:
                //6 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 1));
                images.add(new ImageDescription(-1, 1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 2));
                images.add(new ImageDescription(1, -1, -1, 2));
                images.add(new ImageDescription(0, 2, -1, -1));
                break;


            case 54:
                //5 photos
                images.add(new ImageDescription(-1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, -1, 2));
                images.add(new ImageDescription(-1, 2, -1, 3));
                images.add(new ImageDescription(-1, 3, -1, -1));
                break;


            case 55:
                //5 photos
                images.add(new ImageDescription(-1, -1, 0, -1));
                images.add(new ImageDescription(0, -1, 1, -1));
                images.add(new ImageDescription(1, -1, 2, -1));
                images.add(new ImageDescription(2, -1, 3, -1));
                images.add(new ImageDescription(3, -1, -1, -1));
                break;

            case 56:
                //8 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 1));
                images.add(new ImageDescription(0, 1, 1, -1));
                images.add(new ImageDescription(1, -1, 2, 2));
                images.add(new ImageDescription(1, 2, 2, -1));
                images.add(new ImageDescription(2, -1, -1, 3));
                images.add(new ImageDescription(2, 3, -1, -1));
                break;

            case 57:
                //8 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, 1));
                images.add(new ImageDescription(1, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 2, 2));
                images.add(new ImageDescription(2, 1, -1, 2));
                images.add(new ImageDescription(-1, 2, 3, -1));
                images.add(new ImageDescription(3, 2, -1, -1));
                break;

            case 58:
                //10 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 1, 1));
                images.add(new ImageDescription(-1, 1, 1, -1));
                images.add(new ImageDescription(1, 0, 2, 2));
                images.add(new ImageDescription(1, 2, 2, -1));
                images.add(new ImageDescription(2, 0, 3, 3));
                images.add(new ImageDescription(2, 3, 3, -1));
                images.add(new ImageDescription(3, 0, -1, 4));
                images.add(new ImageDescription(3, 4, -1, -1));
                break;

            case 59:
                //10 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, 4));
                images.add(new ImageDescription(0, -1, 1, 1));
                images.add(new ImageDescription(0, 1, 1, 4));
                images.add(new ImageDescription(1, -1, 2, 2));
                images.add(new ImageDescription(1, 2, 2, 4));
                images.add(new ImageDescription(2, -1, -1, 3));
                images.add(new ImageDescription(2, 3, -1, 4));
                images.add(new ImageDescription(-1, 4, 3, -1));
                images.add(new ImageDescription(3, 4, -1, -1));
                break;

            case 60:
                //10 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(-1, 0, 0, -1));
                images.add(new ImageDescription(0, -1, 1, 1));
                images.add(new ImageDescription(1, -1, -1, 1));
                images.add(new ImageDescription(0, 1, 2, 2));
                images.add(new ImageDescription(2, 1, -1, 2));
                images.add(new ImageDescription(0, 2, 3, 3));
                images.add(new ImageDescription(3, 2, -1, 3));
                images.add(new ImageDescription(0, 3, 4, -1));
                images.add(new ImageDescription(4, 3, -1, -1));
                break;

            case 61:
                //10 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 4, 0));
                images.add(new ImageDescription(-1, 0, 1, 1));
                images.add(new ImageDescription(1, 0, 4, 1));
                images.add(new ImageDescription(-1, 1, 2, 2));
                images.add(new ImageDescription(2, 1, 4, 2));
                images.add(new ImageDescription(-1, 2, 3, -1));
                images.add(new ImageDescription(3, 2, 4, -1));
                images.add(new ImageDescription(4, -1, -1, 3));
                images.add(new ImageDescription(4, 3, -1, -1));
                break;

            case 62:
                //9 photos
                images.add(new ImageDescription(-1, -1, 0, 0));
                images.add(new ImageDescription(0, -1, 1, 0));
                images.add(new ImageDescription(1, -1, -1, 0));
                images.add(new ImageDescription(-1, 0, 2, 1));
                images.add(new ImageDescription(2, 0, 3, 1));
                images.add(new ImageDescription(3, 0, -1, 1));
                images.add(new ImageDescription(-1, 1, 4, -1));
                images.add(new ImageDescription(4, 1, 5, -1));
                images.add(new ImageDescription(5, 1, -1, -1));
                break;
            // Unknown codes give null rather than an empty list, so the result must be checked
            // before iterating.
            default:
                images = null;

        }
        return images;
    }
}
