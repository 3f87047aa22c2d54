/*
 * Describes the cells of numbered layouts in coordinates relative to the workspace, where 0 and 1
 * are its edges, and turns each cell into pixels on demand. A cell is a filled polygon plus bitmap
 * masks, minus an erase polygon and erase masks, and each vertex or mask edge carries an offset in
 * multiples of the workspace line thickness, which is how neighbouring cells end up one thickness
 * apart. getFuncyImageDescriptions builds the cells of a layout with the two rectangle helpers.
 * drawMask paints one cell, isPointInThis hit-tests by painting into a small scratch bitmap, and
 * getRect gives its pixel bounds. These three read the static WorkSpace width, height and
 * lineThinkness, so those must be set before any of them is called.
 */
package com.valnovio.squareimage.gui.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a layout. The four lists are public and any may be null or empty; drawMask and
 * getRect skip those. getRect looks only at the solid lists, since erase shapes can only remove
 * pixels that solids drew.
 */
public class FuncyImageDescription {
	/**
	 * Scratch raster for isPointInThis. It is static, so every instance shares it, and each call
	 * replaces it with a new vsz by vsz bitmap.
	 */
	static Bitmap _bitmap;
	/**
	 * Canvas over _bitmap; replaced together with it on every isPointInThis call.
	 */
	static Canvas _canvas;
	/**
	 * Side in pixels of the hit-test raster. A point is mapped into it by scaling, so on a
	 * 1000-pixel-wide workspace each raster pixel covers 5 workspace pixels.
	 */
	static final int vsz = 200;
	/**
	 * √2 ≈ 1.4142 as a float, used in the layout table for diagonal offsets such as 0.5*(root2-1)
	 * ≈ 0.2071.
	 */
	static final float root2 = (float) Math.sqrt(2);
	/**
	 * √5 ≈ 2.2361; layouts with slope-½ cuts use root5/4 ≈ 0.559 and 1+root5/2 ≈ 2.118 as
	 * thickness multiples.
	 */
	static final double root5 = Math.sqrt(5);
	/**
	 * Shared paint for isPointInThis; colour and anti-aliasing are set again on each call before
	 * use.
	 */
	static Paint _paint = new Paint();
	/**
	 * Filled outline in drawing order. For each vertex, x and y are fractions of width and height,
	 * and drx and dry are multiples of the pixel thickness that are added to them. The path is
	 * closed back to the first vertex, so the list must not repeat it.
	 */
	public List<ScalablePoint> solidPolygon = null;
	/**
	 * Outline removed after the solids are drawn. Its drx and dry are subtracted, not added, so a
	 * vertex with the same offsets as a solid one lands on the far side of the nominal line: the
	 * hole grows by the amount the solid shrinks.
	 */
	public List<ScalablePoint> erasePolygon = null;
	/**
	 * Bitmaps painted into boxes built from each mask's centre, size and four sr edge factors; the
	 * shape comes from the bitmap's own alpha.
	 */
	public List<ScalableMask> solidMasks = null;
	/**
	 * Bitmaps drawn in DST_OUT mode to cut shaped holes. Their sr factors are subtracted, as with
	 * erasePolygon, so the hole grows where a solid mask would shrink.
	 */
	public List<ScalableMask> eraseMasks = null;

	/**
	 * Cache key for getRect. Starting at -1 makes it differ from any non-negative thickness or
	 * size, so the first call always computes.
	 */
	private float usedThick = -1;
	private int usedWidth = -1;
	private int usedHeight = -1;
	/**
	 * Bounds returned by getRect. Every caller gets this same instance, and it is rewritten in
	 * place when the key changes, so a caller that keeps it will see later values.
	 */
	private RectF ret = new RectF();
	/**
	 * Pixel bounds of the solid parts on the current workspace, clamped to it. It starts from an
	 * inverted box (left = width, right = 0) and widens it with each solid vertex and each solid
	 * mask box, using the same formulas as drawMask. With no solid shapes the box stays inverted,
	 * so its width is negative. The key covers only thickness and size, so edits to the shape
	 * lists after a call are not seen until one of those changes.
	 */
	public RectF getRect() {
		// cached bounds are reused while thickness and workspace size are unchanged
		if ((WorkSpace.lineThinkness == usedThick)&&(usedWidth==WorkSpace.width)&&(usedHeight==WorkSpace.height))
			return ret;
		usedThick = WorkSpace.lineThinkness;
		usedWidth = WorkSpace.width;
		usedHeight = WorkSpace.height;
		ret.left = WorkSpace.width;
		ret.right = 0;
		ret.top = WorkSpace.height;
		ret.bottom = 0;
		// Pixel thickness, where lineThinkness is a fraction of the longer side. For a 1000×800
		// workspace at 0.01 this is 10 on both axes, so gaps stay equal in x and y even when the
		// workspace is not square.
		float rthick = WorkSpace.lineThinkness* Math.max(WorkSpace.width, WorkSpace.height);
		if ((solidPolygon != null)&&(solidPolygon.size()>0)){
			for(ScalablePoint sp : solidPolygon) {
				// Example: getSPListfromRect(0,0,0.5f,0.5f) on 1000×1000 with rthick 10. The
				// vertex (0,0,+1,+1) gives (10,10) and (0.5,0.5,-0.5,-0.5) gives (495,495), so the
				// bounds run 10..495 on each axis.
				float xx = (float) (sp.x* WorkSpace.width + rthick*sp.drx);
				float yy = (float) (sp.y* WorkSpace.height + rthick*sp.dry);
				ret.left = Math.min(ret.left, xx);
				ret.top = Math.min(ret.top, yy);
				ret.right = Math.max(ret.right, xx);
				ret.bottom = Math.max(ret.bottom, yy);
			}
		}
		// Mask boxes may reach outside the workspace, which is why the result is clamped at the
		// end.
		if ((solidMasks != null)&&(solidMasks.size()>0)){
			for(ScalableMask im : solidMasks) {
				RectF newrf = new RectF();
				// With STRETCH_SHORT both extents scale by the shorter side, so the mask keeps its
				// aspect; otherwise width and height scale separately. On 1000×500 a size of 0.5
				// becomes 250×250 with STRETCH_SHORT and 500×250 otherwise.
				float rww = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(WorkSpace.width, WorkSpace.height):WorkSpace.width;
				float rhh = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(WorkSpace.width, WorkSpace.height):WorkSpace.height;
				// Box = centre ± half size, then each edge moves by its sr factor times rthick.
				// For getSMFromRect(id,0,0,0.5f,0.5f) on 1000×1000 with rthick 10: left =
				// 250−250+1·10 = 10 and right = 250+250−0.5·10 = 495, which matches the polygon
				// example.
				newrf.left =im.centerx* WorkSpace.width - im.sizew/2*rww + im.srLeft*rthick;
				newrf.top = im.centery* WorkSpace.height - im.sizeh/2*rhh + im.srTop*rthick;
				newrf.right = im.centerx* WorkSpace.width + im.sizew/2*rww + im.srRight*rthick;
				newrf.bottom = im.centery* WorkSpace.height + im.sizeh/2*rhh + im.srBottom*rthick;
				ret.left = Math.min(ret.left, newrf.left);
				ret.top = Math.min(ret.top, newrf.top);
				ret.right = Math.max(ret.right, newrf.right);
				ret.bottom = Math.max(ret.bottom, newrf.bottom);
			}
		}
		// Clamp to the workspace. A corner circle from layout 47 (box −0.5..0.5) on 1000×1000 with
		// rthick 10 starts at 0−500+0.5·10 = −495, which is clamped to 0.
		ret.left = Math.max(0, ret.left);
		ret.top = Math.max(0, ret.top);
		ret.right = Math.min(WorkSpace.width, ret.right);
		ret.bottom = Math.min(WorkSpace.height, ret.bottom);
		return ret;
	}
	/**
	 * Keeps the four list references as given, without copying, so later changes to those lists
	 * show up in drawMask. Any argument may be null.
	 */
	public FuncyImageDescription(List<ScalablePoint> sp, List<ScalablePoint> ep, List<ScalableMask> sm, List<ScalableMask> em){
		solidPolygon = sp;
		erasePolygon = ep;
		solidMasks = sm;
		eraseMasks = em;
	}

	/**
	 * Hit test in workspace pixels. It paints the cell white at vsz×vsz, maps the point by the
	 * workspace-to-raster ratio and reads that pixel. Any nonzero pixel counts as inside,
	 * including a partly covered anti-aliased edge. Example: on 1000×800, the point (600,400) maps
	 * to (120,100). Each call allocates a new bitmap.
	 */
	public boolean isPointInThis(Point pp) {
		// render the shape into a small bitmap and test the pixel under the scaled point
		boolean ret = true;
		// Replaces the shared scratch raster; the previous bitmap is simply dropped.
		_bitmap = Bitmap.createBitmap(vsz, vsz, Bitmap.Config.ARGB_8888);
		_canvas = new Canvas(_bitmap);
		_paint.setAntiAlias(true);
		// Clear to fully transparent, so a zero pixel means nothing was painted there.
		_canvas.drawARGB(0, 0, 0, 0);
		_paint.setColor(Color.WHITE);
		// Drawing into a 200×200 box makes drawMask use 200 as both width and height and
		// lineThinkness·200 as the pixel thickness.
		drawMask(_canvas, new RectF(0,0,vsz,vsz), _paint);
		// Scale, then truncate to an int: x = 600 on a 1000-wide workspace gives 600·0.2 = 120.
		int xx = (int) (pp.x * (vsz / (float)WorkSpace.width));
		int yy = (int) (pp.y * (vsz / (float)WorkSpace.height));
		// A mapped x or y of 200 or more lies past the raster and counts as a miss.
		if ((xx<_bitmap.getWidth())&&(yy<_bitmap.getHeight())){
			int pixel = _bitmap.getPixel(xx, yy);
			// getPixel returns packed ARGB, and 0 is the transparent clear colour. Pixels
			// untouched by solids are 0, and so are pixels wiped by an opaque DST_OUT erase.
			if (pixel==0)
				ret = false;
		}
		else
			ret = false;
		return ret;
	}
	/**
	 * Paints the cell with the given paint into a box of rectF's width and height, with its corner
	 * at the canvas origin; rectF's left and top are not read. The order is fixed: solid polygon,
	 * solid masks, the edge-band cut (only when there are solid masks), then the erase polygon and
	 * erase masks. Each erase uses DST_OUT, so it clears whatever lies under it on the canvas,
	 * including pixels drawn before this call. The paint's transfer mode is restored before
	 * returning.
	 */
	public void drawMask(Canvas canvas, RectF rectF, Paint paint) {
		// Thickness comes from the box size, so a cell drawn at another size keeps its gaps in
		// proportion. For a 200-pixel box at lineThinkness 0.01 this is 2.
		float rthick = WorkSpace.lineThinkness* Math.max(rectF.width(), rectF.height());
		if ((solidPolygon != null)&&(solidPolygon.size()>0)){
			Path path = new Path();
			// Vertex = fraction × box size + rthick × offset. For (1,0,-1,1) in a 400×300 box,
			// rthick = 0.01·400 = 4 at thickness 0.01, and the vertex lands at (396,4).
			path.moveTo((float) (solidPolygon.get(0).x*rectF.width()+rthick*solidPolygon.get(0).drx),
			(float) (solidPolygon.get(0).y*rectF.height()+rthick*solidPolygon.get(0).dry));
			for (int i=1; i<solidPolygon.size(); i++) {
				path.lineTo((float) (solidPolygon.get(i).x*rectF.width()+rthick*solidPolygon.get(i).drx),
				(float) (solidPolygon.get(i).y*rectF.height()+rthick*solidPolygon.get(i).dry));
			}
			// Returns to the first vertex, so the outline is closed whichever style the caller's
			// paint uses.
			path.lineTo((float) (solidPolygon.get(0).x*rectF.width()+rthick*solidPolygon.get(0).drx),
			(float) (solidPolygon.get(0).y*rectF.height()+rthick*solidPolygon.get(0).dry));
			// Filled with the caller's paint; drawMask changes only that paint's transfer mode,
			// never its colour or style.
			canvas.drawPath(path, paint);
		}
		if ((solidMasks != null)&&(solidMasks.size()>0)){
			for(ScalableMask im : solidMasks) {
				RectF newrf = new RectF();
				// Same box rules as getRect, but measured against the drawing box instead of the
				// workspace. A mask's pixel box here matches getRect's only when the box has the
				// workspace's size.
				float rww = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(rectF.width(), rectF.height()):rectF.width();
				float rhh = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(rectF.width(), rectF.height()):rectF.height();
				newrf.left = im.centerx*rectF.width() - im.sizew/2*rww + im.srLeft*rthick;
				newrf.top = im.centery*rectF.height() - im.sizeh/2*rhh + im.srTop*rthick;
				newrf.right = im.centerx*rectF.width() + im.sizew/2*rww + im.srRight*rthick;
				newrf.bottom = im.centery*rectF.height() + im.sizeh/2*rhh + im.srBottom*rthick;
				// A null source rectangle scales the whole mask bitmap into the box, stretching it
				// to the box's aspect.
				canvas.drawBitmap(im.maskBmp, null, newrf, paint);
			}
			// cut a border of line thickness along all four edges
			if (rthick>0){
				// Save the caller's transfer mode so normal drawing can resume after the bands are
				// cut.
				Xfermode oldMode = paint.getXfermode();
				// DST_OUT keeps the destination only where the source is transparent, so these
				// opaque bands clear a strip rthick wide inside each edge of the box. Mask bitmaps
				// reaching the border get the same inset that polygon vertices get from their
				// offsets. Solid polygon pixels inside the strips are cleared as well.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				Path path1 = new Path();
				// Left band: x from 0 to rthick over the full height.
				path1.moveTo(0,0);
				path1.lineTo(0,rectF.height());
				path1.lineTo(rthick,rectF.height());
				path1.lineTo(rthick,0);
				path1.lineTo(0,0);
				canvas.drawPath(path1, paint);

				// Top band: y from 0 to rthick over the full width.
				Path path2 = new Path();
				path2.moveTo(0,0);
				path2.lineTo(rectF.width(),0);
				path2.lineTo(rectF.width(),rthick);
				path2.lineTo(0,rthick);
				path2.lineTo(0,0);
				canvas.drawPath(path2, paint);

				// Right band: x from width−rthick to width.
				Path path3 = new Path();
				path3.moveTo(rectF.width(),0);
				path3.lineTo(rectF.width(),rectF.height());
				path3.lineTo(rectF.width()-rthick,rectF.height());
				path3.lineTo(rectF.width()-rthick,0);
				path3.lineTo(rectF.width(),0);
				canvas.drawPath(path3, paint);

				// Bottom band: y from height−rthick to height.
				Path path4 = new Path();
				path4.moveTo(0,rectF.height());
				path4.lineTo(rectF.width(),rectF.height());
				path4.lineTo(rectF.width(),rectF.height()-rthick);
				path4.lineTo(0,rectF.height()-rthick);
				path4.lineTo(0,rectF.height());
				canvas.drawPath(path4, paint);
				// Restore here, because the erase step below saves and sets the mode again.
				paint.setXfermode(oldMode);
			}
		}
		// Runs even without solids. With both erase lists null or empty, it only sets and restores
		// the mode.
		Xfermode oldMode = paint.getXfermode();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		if ((erasePolygon != null)&&(erasePolygon.size()>0)){
			Path path = new Path();
			// Offsets are subtracted here. For the erase rectangle
			// getSPListfromRect(0.25f,0.25f,0.75f,0.75f) on 1000×1000 with rthick 10, the corner
			// (0.25,0.25,+0.5,+0.5) lands at (245,245). The solid centre cell built by the same
			// helper starts at (255,255), which leaves a 10-pixel gap.
			path.moveTo((float) (erasePolygon.get(0).x*rectF.width()-rthick*erasePolygon.get(0).drx),
			(float) (erasePolygon.get(0).y*rectF.height()-rthick*erasePolygon.get(0).dry));
			for (int i=1; i<erasePolygon.size(); i++) {
				path.lineTo((float) (erasePolygon.get(i).x*rectF.width()-rthick*erasePolygon.get(i).drx),
				(float) (erasePolygon.get(i).y*rectF.height()-rthick*erasePolygon.get(i).dry));
			}
			path.lineTo((float) (erasePolygon.get(0).x*rectF.width()-rthick*erasePolygon.get(0).drx),
			(float) (erasePolygon.get(0).y*rectF.height()-rthick*erasePolygon.get(0).dry));
			canvas.drawPath(path, paint);
		}
		// Erase masks are drawn with the DST_OUT mode set above, so each bitmap's opaque pixels
		// become holes.
		if ((eraseMasks != null)&&(eraseMasks.size()>0)){
			for(ScalableMask im : eraseMasks) {
				RectF newrf = new RectF();
				float rww = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(rectF.width(), rectF.height()):rectF.width();
				float rhh = (ScalableMask.STRETCH_SHORT== im.stretchType)? Math.min(rectF.width(), rectF.height()):rectF.height();
				// Subtracted factors grow the hole. For getSMFromRect(id,0.25f,0.25f,0.75f,0.75f)
				// on 1000×1000 with rthick 10: left = 500−250−0.5·10 = 245 and right =
				// 500+250+0.5·10 = 755. The same circle as a solid mask spans 255..745.
				newrf.left = im.centerx*rectF.width() - im.sizew/2*rww - im.srLeft*rthick;
				newrf.top = im.centery*rectF.height() - im.sizeh/2*rhh - im.srTop*rthick;
				newrf.right = im.centerx*rectF.width() + im.sizew/2*rww - im.srRight*rthick;
				newrf.bottom = im.centery*rectF.height() + im.sizeh/2*rhh - im.srBottom*rthick;
				canvas.drawBitmap(im.maskBmp, null, newrf, paint);
			}
		}
		// Leaves the paint's transfer mode as the caller passed it.
		paint.setXfermode(oldMode);

	}
	/**
	 * Four corners of an axis-aligned rectangle, ordered top-left, top-right, bottom-right,
	 * bottom-left, with y growing downward. A side on the workspace edge (exactly 0 or 1) moves
	 * inward a full thickness and any other side half a thickness. Two rectangles sharing a side
	 * therefore each give up half, and the gap between them equals the border inset. Example:
	 * (0,0,0.5f,0.5f) gives offsets (1,1), (−0.5,1), (−0.5,−0.5), (1,−0.5).
	 */
	public static List<ScalablePoint> getSPListfromRect(float l, float t, float r, float b) {
		List<ScalablePoint> pp = new ArrayList<>();
		pp.add(new ScalablePoint(l, t, (l==0)?1:0.5,(t==0)?1:0.5));
		pp.add(new ScalablePoint(r, t, (r==1)?-1:-0.5,(t==0)?1:0.5));
		pp.add(new ScalablePoint(r, b, (r==1)?-1:-0.5,(b==1)?-1:-0.5));
		pp.add(new ScalablePoint(l, b, (l==0)?1:0.5,(b==1)?-1:-0.5));
		return pp;
	}
	/**
	 * Mask filling the rectangle (l,t)-(r,b). It passes the rectangle's midpoint and extent, then
	 * sets the edge factors by the same full-or-half rule as getSPListfromRect. For
	 * (0.5f,0,1,0.5f): midpoint (0.75,0.25), extent 0.5×0.5, srLeft 0.5, srTop 1, srRight −1,
	 * srBottom −0.5. Sides outside 0..1, such as −0.5, count as inner sides and get the half
	 * factor.
	 */
	public static ScalableMask getSMFromRect(int imageResID, float l, float t, float r, float b) {
		ScalableMask img = new ScalableMask(imageResID, (r+l)/2, (b+t)/2, r-l, b-t);
		img.srLeft = (l==0)?1:0.5f;
		img.srTop = (t==0)?1:0.5f;
		img.srRight = (r==1)?-1:-0.5f;
		img.srBottom = (b==1)?-1:-0.5f;
		return img;
	}
	/**
	 * Same as the five-argument form, then overrides stretchType. The drawing and bounds code only
	 * tests that value against STRETCH_SHORT.
	 */
	public static ScalableMask getSMFromRect(int imageResID, float l, float t, float r, float b, int stretchType) {
		ScalableMask img = new ScalableMask(imageResID, (r+l)/2, (b+t)/2, r-l, b-t);
		img.srLeft = (l==0)?1:0.5f;
		img.srTop = (t==0)?1:0.5f;
		img.srRight = (r==1)?-1:-0.5f;
		img.srBottom = (b==1)?-1:-0.5f;
		img.stretchType = stretchType;
		return img;
	}
	/**
	 * Builds the cells of layout number index in a fixed order, as new objects on each call. An
	 * index with no case returns an empty list. Many layouts follow one pattern: outer cells use
	 * an inner shape as their erase shape, and that inner shape is appended as the last cell, so
	 * it sits in a hole one thickness wider than itself. Vertices from getSpecialPoint take their
	 * coordinates from ScalablePoint.
	 */
	public static List<FuncyImageDescription> getFuncyImageDescriptions(int index) {
		List<FuncyImageDescription> ret = new ArrayList<>();
		switch(index) {
			// Two circle masks anchored at (0,0) and (1,1); 2/root2 equals √2 ≈ 1.414.
			case 55:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(new ScalableMask(R.drawable.mask_circle,0,0,2/root2,2/root2,0,0,0,0));
				ret.add(new FuncyImageDescription(null,null,mm,null));
				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(new ScalableMask(R.drawable.mask_circle,1,1,2/root2,2/root2,0,0,0,0));
				ret.add(new FuncyImageDescription(null,null,mm2,null));
			}
			break;
			// Five cells: four triangles, then the quadrilateral formed by their apexes. The
			// quadrilateral's vertices have zero offsets, while each triangle's apex is pushed one
			// thickness away from the matching vertex. For example, apex (0.75,0.35) with dry −1
			// sits one thickness above the quad's corner at the same point.
			case 53:{
				List<ScalablePoint> pp1 = new ArrayList<>();
				pp1.add(new ScalablePoint(0,0,2,1));
				pp1.add(new ScalablePoint(1,0,-2,1));
				pp1.add(new ScalablePoint(0.75,0.35,0,-1));
				ret.add(new FuncyImageDescription(pp1,null,null,null));
				List<ScalablePoint> pp2 = new ArrayList<>();
				pp2.add(new ScalablePoint(1,0,-1,2));
				pp2.add(new ScalablePoint(1,1,-1,-2));
				pp2.add(new ScalablePoint(0.65,0.75,1,0));
				ret.add(new FuncyImageDescription(pp2,null,null,null));
				List<ScalablePoint> pp3 = new ArrayList<>();
				pp3.add(new ScalablePoint(1,1,-2,-1));
				pp3.add(new ScalablePoint(0,1,2,-1));
				pp3.add(new ScalablePoint(0.25,0.65,0,1));
				ret.add(new FuncyImageDescription(pp3,null,null,null));
				List<ScalablePoint> pp4 = new ArrayList<>();
				pp4.add(new ScalablePoint(0,0,1,2));
				pp4.add(new ScalablePoint(0,1,1,-2));
				pp4.add(new ScalablePoint(0.35,0.25,-1,0));
				ret.add(new FuncyImageDescription(pp4,null,null,null));
				List<ScalablePoint> pp5 = new ArrayList<>();
				pp5.add(new ScalablePoint(0.35,0.25,0,0));
				pp5.add(new ScalablePoint(0.75,0.35,0,0));
				pp5.add(new ScalablePoint(0.65,0.75,0,0));
				pp5.add(new ScalablePoint(0.25,0.65,0,0));
				ret.add(new FuncyImageDescription(pp5,null,null,null));
			}
			break;
			// Four custom masks with overlapping boxes: top-left spans x 0..0.66, top-right
			// 0.5..1, bottom-left 0..0.5 and bottom-right 0.34..1. Inner sides get half factors
			// because 0.66, 0.5 and 0.34 are not 0 or 1.
			case 56:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp56_1,0,0,0.66f,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp56_2,0.5f,0,1,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm2, null));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_sp56_3,0,0.5f,0.5f,1));
				ret.add(new FuncyImageDescription(null, null, mm3, null));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_sp56_4,0.34f,0.5f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm4, null));
			}
			break;
			// Quadrants; the top-left drawable is reused bottom-right and the top-right one
			// bottom-left.
			case 57:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp57_1,0,0,0.5f,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp57_2,0.5f,0,1,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm2, null));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_sp57_1,0.5f,0.5f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm3, null));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_sp57_2,0,0.5f,0.5f,1));
				ret.add(new FuncyImageDescription(null, null, mm4, null));
			}
			break;
			// One cell: a circle mask over the whole square, inset a full thickness on every side,
			// with the edge bands also cut.
			case 58:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(getSMFromRect(R.drawable.mask_circle,0,0,1,1));
				ret.add(new FuncyImageDescription(null, null, mm, null));
			}
			break;
			// The first cell is the whole square minus four circles, each from a unit box centred
			// on a corner, such as −0.5..0.5. The next four cells are those circles. As a solid,
			// each circle is inset half a thickness; as an erase it grows half a thickness, so one
			// thickness separates it from the first cell.
			case 47:{
				List<ScalableMask> mm0 = new ArrayList<>();
				mm0.add(getSMFromRect(R.drawable.mask_circle,-0.5f,-0.5f,0.5f,0.5f));
				mm0.add(getSMFromRect(R.drawable.mask_circle,0.5f,-0.5f,1.5f,0.5f));
				mm0.add(getSMFromRect(R.drawable.mask_circle,0.5f,0.5f,1.5f,1.5f));
				mm0.add(getSMFromRect(R.drawable.mask_circle,-0.5f,0.5f,0.5f,1.5f));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,1,1), null, null, mm0));

				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_circle,-0.5f,-0.5f,0.5f,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_circle,0.5f,-0.5f,1.5f,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm2, null));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_circle,0.5f,0.5f,1.5f,1.5f));
				ret.add(new FuncyImageDescription(null, null, mm3, null));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_circle,-0.5f,0.5f,0.5f,1.5f));
				ret.add(new FuncyImageDescription(null, null, mm4, null));
			}
			break;
			// Four cells, each a circle minus another circle. Each cell's erase circle is the next
			// cell's solid circle, with centres (0.5,0), (1,0.5), (0.5,1), (0,0.5) in turn,
			// wrapping around. No sr factors or stretch type are assigned to these masks here.
			case 46:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(new ScalableMask(R.drawable.mask_circle, 0.5f,0,1,1));
				List<ScalableMask> mm1b = new ArrayList<>();
				mm1b.add(new ScalableMask(R.drawable.mask_circle, 1,0.5f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm1, mm1b));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(new ScalableMask(R.drawable.mask_circle, 1,0.5f,1,1));
				List<ScalableMask> mm2b = new ArrayList<>();
				mm2b.add(new ScalableMask(R.drawable.mask_circle, 0.5f,1,1,1));
				ret.add(new FuncyImageDescription(null, null, mm2, mm2b));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(new ScalableMask(R.drawable.mask_circle, 0.5f,1,1,1));
				List<ScalableMask> mm3b = new ArrayList<>();
				mm3b.add(new ScalableMask(R.drawable.mask_circle, 0,0.5f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm3, mm3b));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(new ScalableMask(R.drawable.mask_circle, 0,0.5f,1,1));
				List<ScalableMask> mm4b = new ArrayList<>();
				mm4b.add(new ScalableMask(R.drawable.mask_circle, 0.5f,0,1,1));
				ret.add(new FuncyImageDescription(null, null, mm4, mm4b));
			}
			break;
			// One triangle with its apex at top centre and base near the bottom, each vertex
			// offset one thickness inward.
			case 59:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5f,0.1f,0,1));
				p1.add(new ScalablePoint(0.1f,0.9f,1,-1));
				p1.add(new ScalablePoint(0.9f,0.9f,-1,-1));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			// The triangle of layout 59 flipped vertically: apex at bottom centre.
			case 60:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5f,0.9f,0,-1));
				p1.add(new ScalablePoint(0.1f,0.1f,1,1));
				p1.add(new ScalablePoint(0.9f,0.1f,-1,1));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			// A diamond through the side midpoints of the box 0.1..0.9, each vertex pulled one
			// thickness toward the centre.
			case 61:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5f,0.1f,0,1));
				p1.add(new ScalablePoint(0.9f,0.5f,-1,0));
				p1.add(new ScalablePoint(0.5f,0.9f,0,-1));
				p1.add(new ScalablePoint(0.1f,0.5f,1,0));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			// Centred hexagon mask, 0.783 wide and 0.9 tall; layout 63 swaps the two extents.
			case 62:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(new ScalableMask(R.drawable.mask_hexagonal_1,0.5f,0.5f,0.783f,0.9f,0));
				ret.add(new FuncyImageDescription(null, null, mm, null));
			}
			break;
			case 63:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(new ScalableMask(R.drawable.mask_hexagonal_2,0.5f,0.5f,0.9f,0.783f,0));
				ret.add(new FuncyImageDescription(null, null, mm, null));
			}
			break;
			// Two full-height masks 0.6467 wide. The first, centred at 0.3233, covers x 0..0.6467;
			// the second, centred at 0.6767, covers 0.3533..1. They overlap between 0.3533 and
			// 0.6467.
			case 51:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(new ScalableMask(R.drawable.mask_sp51_1,0.32333332f,0.5f,0.64666665f,1));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(new ScalableMask(R.drawable.mask_sp51_2,0.6766667f,0.5f,0.64666665f,1));
				ret.add(new FuncyImageDescription(null, null, mm2, null));
			}
			break;
			// A star mask over the whole square.
			case 50:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(getSMFromRect(R.drawable.mask_star,0,0,1,1));
				ret.add(new FuncyImageDescription(null, null, mm, null));
			}
			break;
			// Two hearts: one fills the bottom-right quadrant and a larger one spans 0..0.85, so
			// their boxes overlap between 0.5 and 0.85 on both axes.
			case 49:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(getSMFromRect(R.drawable.mask_heart,0.5f,0.5f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm, null));
				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_heart,0,0,0.85f,0.85f));
				ret.add(new FuncyImageDescription(null, null, mm2, null));
			}
			break;
			// A single heart mask over the whole square.
			case 48:{
				List<ScalableMask> mm = new ArrayList<>();
				mm.add(getSMFromRect(R.drawable.mask_heart,0,0,1,1));
				ret.add(new FuncyImageDescription(null, null, mm, null));
			}
			break;
			// Three polygon cells. The centre vertex (0.5,0.5) gets x offsets −0.5 and +0.5 in the
			// first two cells and a y offset of −0.5·(√2−1) ≈ −0.207. At rthick 10 on 1000×1000
			// the two copies sit at (495, 497.9) and (505, 497.9), ten pixels apart.
			case 0:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(16));
				p0.add(new ScalablePoint(0.5,0.5,-0.5,-0.5*(root2-1)));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(17));
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(ScalablePoint.getSpecialPoint(8));
				p1.add(new ScalablePoint(0.5,0.5,0.5,-0.5*(root2-1)));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(12));
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Three cells. The two centre vertices share an x offset of 0.5·(√2−1) ≈ 0.207 and
			// take y offsets +0.5 and −0.5, which puts them one thickness apart vertically.
			case 3:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(15));
				p0.add(ScalablePoint.getSpecialPoint(13));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(19));
				p1.add(ScalablePoint.getSpecialPoint(2));
				p1.add(ScalablePoint.getSpecialPoint(11));
				p1.add(new ScalablePoint(0.5,0.5,0.5*(root2-1),0.5));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(1));
				p2.add(ScalablePoint.getSpecialPoint(18));
				p2.add(new ScalablePoint(0.5,0.5,0.5*(root2-1),-0.5));
				p2.add(ScalablePoint.getSpecialPoint(4));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Corner triangle, middle hexagon and opposite corner triangle, cut by two 45° lines.
			// On a square of side W, the corner piece's top vertex is at x = 0.5W − 1.207t and the
			// hexagon's at 0.5W + 0.207t, both at y = t. The parallel diagonal edges then differ
			// by √2·t in x+y, a perpendicular gap of exactly t.
			case 43:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0.5,0,-(root2+1)/2,1));
				p0.add(new ScalablePoint(0,0.5,1,-(root2+1)/2));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(new ScalablePoint(0.5,0,(root2-1)/2,1));
				p1.add(new ScalablePoint(0,0.5,1,(root2-1)/2));
				p1.add(ScalablePoint.getSpecialPoint(3));
				p1.add(new ScalablePoint(0.5,1,-(root2-1)/2,-1));
				p1.add(new ScalablePoint(1,0.5,-1,-(root2-1)/2));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(0.5,1,(root2+1)/2,-1));
				p2.add(new ScalablePoint(1,0.5,-1,(root2+1)/2));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Four corner pieces around a central hexagon with vertices (0.5,0.2), (1,1/3),
			// (1,2/3), (0.5,0.8), (0,2/3), (0,1/3). At each shared vertex, the hexagon's copy and
			// the corner piece's copy take y offsets of opposite sign, half a thickness each.
			case 54:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(16));
				p0.add(new ScalablePoint(0.5,0.2f,-0.5,-0.5));
				p0.add(new ScalablePoint(0,0.33333334f,1,-0.5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(ScalablePoint.getSpecialPoint(17));
				p1.add(new ScalablePoint(0.5,0.2f,0.5,-0.5));
				p1.add(new ScalablePoint(1,0.33333334f,-1,-0.5));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(ScalablePoint.getSpecialPoint(20));
				p2.add(new ScalablePoint(0.5,0.8f,0.5,0.5));
				p2.add(new ScalablePoint(1,0.6666667f,-1,0.5));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(3));
				p3.add(ScalablePoint.getSpecialPoint(21));
				p3.add(new ScalablePoint(0.5,0.8f,-0.5,0.5));
				p3.add(new ScalablePoint(0,0.6666667f,1,0.5));
				ret.add(new FuncyImageDescription(p3,null,null,null));

				List<ScalablePoint> p4 = new ArrayList<>();
				p4.add(new ScalablePoint(0.5,0.2f,0,0.5));
				p4.add(new ScalablePoint(1,0.33333334f,-1,0.5));
				p4.add(new ScalablePoint(1,0.6666667f,-1,-0.5));
				p4.add(new ScalablePoint(0.5,0.8f,0,-0.5));
				p4.add(new ScalablePoint(0,0.6666667f,1,-0.5));
				p4.add(new ScalablePoint(0,0.33333334f,1,0.5));
				ret.add(new FuncyImageDescription(p4,null,null,null));
			}
			break;
			// Five polygon cells meeting at (1/3,0.2), (1/3,0.8) and (0.75,0.5). The 0.33333334f
			// literals are the float nearest 1/3, and 0.5*root2 ≈ 0.707 is a thickness multiple.
			case 52:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0.5,0,-0.5*root2,1));
				p0.add(new ScalablePoint(0.33333334f,0.2f,-0.5,-0.5));
				p0.add(new ScalablePoint(0,0.25,1,-0.5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.33333334f,0.2f,-0.5,0.5));
				p1.add(new ScalablePoint(0,0.25,1,0.5));
				p1.add(new ScalablePoint(0,0.75,1,-0.5));
				p1.add(new ScalablePoint(0.33333334f,0.8f,-0.5,-0.5));
				p1.add(new ScalablePoint(0.75,0.5,-0.5,0));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(3));
				p2.add(new ScalablePoint(0,0.75,1,0.5));
				p2.add(new ScalablePoint(0.33333334f,0.8f,-0.5,0.5));
				p2.add(new ScalablePoint(0.5,1,-0.5*root2,-1));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(1));
				p3.add(new ScalablePoint(0.5,0,0.5,1));
				p3.add(new ScalablePoint(0.33333334f,0.2f,0.5,0));
				p3.add(new ScalablePoint(0.75,0.5,0.5,-0.5));
				p3.add(ScalablePoint.getSpecialPoint(18));
				ret.add(new FuncyImageDescription(p3,null,null,null));

				List<ScalablePoint> p4 = new ArrayList<>();
				p4.add(ScalablePoint.getSpecialPoint(2));
				p4.add(new ScalablePoint(0.5,1,0.5,-1));
				p4.add(new ScalablePoint(0.33333334f,0.8f,0.5,0));
				p4.add(new ScalablePoint(0.75,0.5,0.5,0.5));
				p4.add(ScalablePoint.getSpecialPoint(19));
				ret.add(new FuncyImageDescription(p4,null,null,null));
			}
			break;
			// Three cells. The two centre vertices differ only in x offset (−0.5 and +0.5),
			// putting them one thickness apart, and share a y offset of +0.207.
			case 1:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(6));
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(21));
				p1.add(ScalablePoint.getSpecialPoint(3));
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(new ScalablePoint(0.5,0.5,-0.5,0.5*(root2-1)));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(ScalablePoint.getSpecialPoint(20));
				p2.add(new ScalablePoint(0.5,0.5,0.5,0.5*(root2-1)));
				p2.add(ScalablePoint.getSpecialPoint(7));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Layouts 27 to 33 use only special points: two to four triangles each, with no
			// explicit offsets.
			case 27:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(6));
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(9));
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(12));
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(15));
				p3.add(ScalablePoint.getSpecialPoint(13));
				p3.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			case 28:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(2));
				p1.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			case 29:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(13));
				p0.add(ScalablePoint.getSpecialPoint(10));
				p0.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(4));
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			case 30:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(6));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(14));
				p1.add(ScalablePoint.getSpecialPoint(15));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(7));
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			case 31:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(6));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(8));
				p1.add(ScalablePoint.getSpecialPoint(9));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(13));
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			case 32:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(8));
				p1.add(ScalablePoint.getSpecialPoint(9));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(11));
				p2.add(ScalablePoint.getSpecialPoint(12));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			case 33:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(10));
				p0.add(ScalablePoint.getSpecialPoint(11));
				p0.add(ScalablePoint.getSpecialPoint(12));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(14));
				p1.add(ScalablePoint.getSpecialPoint(15));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(4));
				p2.add(ScalablePoint.getSpecialPoint(1));
				p2.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Three cells. The centre vertices share an x offset of −0.207 and take y offsets −0.5
			// and +0.5, one thickness apart vertically.
			case 2:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(9));
				p0.add(ScalablePoint.getSpecialPoint(7));
				p0.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(23));
				p1.add(ScalablePoint.getSpecialPoint(0));
				p1.add(ScalablePoint.getSpecialPoint(5));
				p1.add(new ScalablePoint(0.5,0.5,-0.5*(root2-1),-0.5));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(3));
				p2.add(ScalablePoint.getSpecialPoint(22));
				p2.add(new ScalablePoint(0.5,0.5,-0.5*(root2-1),0.5));
				p2.add(ScalablePoint.getSpecialPoint(10));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Four quadrilaterals around the centre, each with a special point, two edge points a
			// quarter from a corner, and the centre. The centre copies take offsets (±0.5, ±0.5)
			// pointing into their own cells, so together they outline a square one thickness wide.
			case 44:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0.75,0,-0.5,1));
				p0.add(new ScalablePoint(0.5,0.5,-0.5,-0.5));
				p0.add(new ScalablePoint(0,0.25,1,-0.5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(new ScalablePoint(1,0.75,-1,-0.5));
				p1.add(new ScalablePoint(0.5,0.5,0.5,-0.5));
				p1.add(new ScalablePoint(0.75,0,0.5,1));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(0.25,1,0.5,-1));
				p2.add(new ScalablePoint(0.5,0.5,0.5,0.5));
				p2.add(new ScalablePoint(1,0.75,-1,0.5));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(3));
				p3.add(new ScalablePoint(0,0.25,1,0.5));
				p3.add(new ScalablePoint(0.5,0.5,-0.5,0.5));
				p3.add(new ScalablePoint(0.25,1,-0.5,-1));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Top and bottom halves split by a zigzag at y 0.45/0.55. The seam vertices take y
			// offsets −0.5 above and +0.5 below, with x offsets running from 0.8 to −0.8.
			case 12:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(23));
				p0.add(new ScalablePoint(0.1,0.55,0.8,-0.5));
				p0.add(new ScalablePoint(0.3,0.45,0.4,-0.5));
				p0.add(new ScalablePoint(0.5,0.55,0,-0.5));
				p0.add(new ScalablePoint(0.7,0.45,-0.4,-0.5));
				p0.add(new ScalablePoint(0.9,0.55,-0.8,-0.5));
				p0.add(ScalablePoint.getSpecialPoint(18));
				p0.add(ScalablePoint.getSpecialPoint(1));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(3));
				p1.add(ScalablePoint.getSpecialPoint(22));
				p1.add(new ScalablePoint(0.1,0.55,0.8,0.5));
				p1.add(new ScalablePoint(0.3,0.45,0.4,0.5));
				p1.add(new ScalablePoint(0.5,0.55,0,0.5));
				p1.add(new ScalablePoint(0.7,0.45,-0.4,0.5));
				p1.add(new ScalablePoint(0.9,0.55,-0.8,0.5));
				p1.add(ScalablePoint.getSpecialPoint(19));
				p1.add(ScalablePoint.getSpecialPoint(2));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			// Like layout 44 with the edge points moved to the other quarter; the centre copies
			// again form a one-thickness square.
			case 45:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0.25,0,-0.5,1));
				p0.add(new ScalablePoint(0.5,0.5,-0.5,-0.5));
				p0.add(new ScalablePoint(0,0.75,1,-0.5));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(new ScalablePoint(1,0.25,-1,-0.5));
				p1.add(new ScalablePoint(0.5,0.5,0.5,-0.5));
				p1.add(new ScalablePoint(0.25,0,0.5,1));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(0.75,1,0.5,-1));
				p2.add(new ScalablePoint(0.5,0.5,0.5,0.5));
				p2.add(new ScalablePoint(1,0.25,-1,0.5));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(3));
				p3.add(new ScalablePoint(0,0.75,1,0.5));
				p3.add(new ScalablePoint(0.5,0.5,-0.5,0.5));
				p3.add(new ScalablePoint(0.75,1,-0.5,-1));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Four cells. Two share the centre, with x offsets −(0.5+0.5√2) ≈ −1.207 and +1.207,
			// about 2.41 thicknesses apart, and a common y offset of −0.5.
			case 5:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(6));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(new ScalablePoint(0.5,0.5,-0.5-0.5*root2,-0.5));
				p1.add(ScalablePoint.getSpecialPoint(23));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(new ScalablePoint(0.5,0.5,0.5+0.5*root2,-0.5));
				p2.add(ScalablePoint.getSpecialPoint(7));
				p2.add(ScalablePoint.getSpecialPoint(18));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(22));
				p3.add(ScalablePoint.getSpecialPoint(19));
				p3.add(ScalablePoint.getSpecialPoint(2));
				p3.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Two C-shaped outlines wrap the middle rectangle 0.2..0.8 by 0.25..0.75, which is the
			// third cell. Where an outer cell meets the rectangle, their vertices are offset half
			// a thickness in opposite directions on both axes.
			case 6:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(16));
				p0.add(new ScalablePoint(0.5,0.25,-0.5,-0.5));
				p0.add(new ScalablePoint(0.2f,0.25,-0.5,-0.5));
				p0.add(new ScalablePoint(0.2f,0.75,-0.5,0.5));
				p0.add(new ScalablePoint(0.5,0.75,-0.5,0.5));
				p0.add(ScalablePoint.getSpecialPoint(21));
				p0.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(2));
				p1.add(ScalablePoint.getSpecialPoint(20));
				p1.add(new ScalablePoint(0.5,0.75,0.5,0.5));
				p1.add(new ScalablePoint(0.8f,0.75,0.5,0.5));
				p1.add(new ScalablePoint(0.8f,0.25,0.5,-0.5));
				p1.add(new ScalablePoint(0.5,0.25,0.5,-0.5));
				p1.add(ScalablePoint.getSpecialPoint(17));
				p1.add(ScalablePoint.getSpecialPoint(1));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(new ScalablePoint(0.2f,0.25,0.5,0.5));
				p2.add(new ScalablePoint(0.8f,0.25,-0.5,0.5));
				p2.add(new ScalablePoint(0.8f,0.75,-0.5,-0.5));
				p2.add(new ScalablePoint(0.2f,0.75,0.5,-0.5));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Four six-vertex pinwheel pieces around the centre. Each inner vertex, such as
			// (0.4,0.25), appears in two cells with half-thickness offsets of opposite sign on one
			// axis.
			case 15:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(16));
				p0.add(new ScalablePoint(0.4,0.25,-0.5,0.5));
				p0.add(ScalablePoint.getSpecialPoint(24));
				p0.add(new ScalablePoint(0.25,0.6,0.5,-0.5));
				p0.add(ScalablePoint.getSpecialPoint(23));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(ScalablePoint.getSpecialPoint(18));
				p1.add(new ScalablePoint(0.75,0.4,-0.5,-0.5));
				p1.add(ScalablePoint.getSpecialPoint(25));
				p1.add(new ScalablePoint(0.4,0.25,0.5,0.5));
				p1.add(ScalablePoint.getSpecialPoint(17));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(ScalablePoint.getSpecialPoint(20));
				p2.add(new ScalablePoint(0.6,0.75,0.5,-0.5));
				p2.add(ScalablePoint.getSpecialPoint(26));
				p2.add(new ScalablePoint(0.75,0.4,-0.5,0.5));
				p2.add(ScalablePoint.getSpecialPoint(19));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(3));
				p3.add(ScalablePoint.getSpecialPoint(22));
				p3.add(new ScalablePoint(0.25,0.6,0.5,0.5));
				p3.add(ScalablePoint.getSpecialPoint(27));
				p3.add(new ScalablePoint(0.6,0.75,-0.5,-0.5));
				p3.add(ScalablePoint.getSpecialPoint(21));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Two triangles each minus the top-right quadrant, then that quadrant as the third
			// cell. As a solid it is inset half a thickness on its inner sides; as an erase it
			// grows by the same amount.
			case 34:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,getSPListfromRect(0.5f,0,1,0.5f),null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(2));
				p1.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p1,getSPListfromRect(0.5f,0,1,0.5f),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,0.5f),null,null,null));
			}
			break;
			// The same pattern with the bottom-left quadrant.
			case 36:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(5));
				p0.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p0,getSPListfromRect(0,0.5f,0.5f,1),null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(2));
				p1.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p1,getSPListfromRect(0,0.5f,0.5f,1),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.5f,0.5f,1),null,null,null));
			}
			break;
			// The same pattern with the top-left quadrant and two other triangles.
			case 35:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(1));
				p0.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p0,getSPListfromRect(0,0,0.5f,0.5f),null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(10));
				p1.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p1,getSPListfromRect(0,0,0.5f,0.5f),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,0.5f),null,null,null));
			}
			break;
			// The same pattern with the bottom-right quadrant.
			case 37:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(1));
				p0.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p0,getSPListfromRect(0.5f,0.5f,1,1),null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(10));
				p1.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p1,getSPListfromRect(0.5f,0.5f,1,1),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0.5f,1,1),null,null,null));
			}
			break;
			// Left and right halves split by a zigzag at x 0.45/0.55. The seam vertices carry x
			// offsets −0.5 in the left cell and +0.5 in the right, with y offsets running from 0.8
			// down to −0.8 along the seam.
			case 11:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(16));
				p0.add(new ScalablePoint(0.45,0.1,-0.5,0.8));
				p0.add(new ScalablePoint(0.55,0.3,-0.5,0.4));
				p0.add(new ScalablePoint(0.45,0.5,-0.5,0.0));
				p0.add(new ScalablePoint(0.55,0.7,-0.5,-0.4));
				p0.add(new ScalablePoint(0.45,0.9,-0.5,-0.8));
				p0.add(ScalablePoint.getSpecialPoint(21));
				p0.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(1));
				p1.add(ScalablePoint.getSpecialPoint(17));
				p1.add(new ScalablePoint(0.45,0.1,0.5,0.8));
				p1.add(new ScalablePoint(0.55,0.3,0.5,0.4));
				p1.add(new ScalablePoint(0.45,0.5,0.5,0.0));
				p1.add(new ScalablePoint(0.55,0.7,0.5,-0.4));
				p1.add(new ScalablePoint(0.45,0.9,0.5,-0.8));
				p1.add(ScalablePoint.getSpecialPoint(20));
				p1.add(ScalablePoint.getSpecialPoint(2));
				ret.add(new FuncyImageDescription(p1,null,null,null));
			}
			break;
			// Four cells. Two share the centre, with x offsets −1.207 and +1.207 and a common y
			// offset of +0.5.
			case 4:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(ScalablePoint.getSpecialPoint(1));
				p0.add(ScalablePoint.getSpecialPoint(18));
				p0.add(ScalablePoint.getSpecialPoint(23));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(22));
				p1.add(new ScalablePoint(0.5,0.5,-0.5-0.5*root2,0.5));
				p1.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(new ScalablePoint(0.5,0.5,0.5+0.5*root2,0.5));
				p2.add(ScalablePoint.getSpecialPoint(19));
				p2.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p2,null,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(12));
				p3.add(ScalablePoint.getSpecialPoint(10));
				p3.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Two triangles and a middle quadrilateral cut by parallel lines of slope ½. On a
			// square of side W, the first triangle's long edge satisfies x+2y = W − 0.118t and the
			// middle cell's facing edge x+2y = W + 2.118t. The difference √5·t over the normal
			// length √5 is a gap of exactly t, produced by root5/4 ≈ 0.559 and 1+root5/2 ≈ 2.118.
			case 38:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0,0.5,1,-root5/4));
				p0.add(new ScalablePoint(1,0,-(1+root5/2),1));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0,0.5,1,root5/4));
				p1.add(new ScalablePoint(1,0,-1,1+root5/4));
				p1.add(new ScalablePoint(1,0.5,-1,-root5/4));
				p1.add(new ScalablePoint(0,1,1,-(1+root5/4)));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(1,0.5,-1,root5/4));
				p2.add(new ScalablePoint(0,1,1+root5/2,-1));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Layout 38 mirrored left to right, with the same slope-½ offsets.
			case 39:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(1));
				p0.add(new ScalablePoint(1,0.5,-1,-root5/4));
				p0.add(new ScalablePoint(0,0,1+root5/2,1));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(1,0.5,-1,root5/4));
				p1.add(new ScalablePoint(0,0,1,1+root5/4));
				p1.add(new ScalablePoint(0,0.5,1,-root5/4));
				p1.add(new ScalablePoint(1,1,-1,-(1+root5/4)));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(3));
				p2.add(new ScalablePoint(0,0.5,1,root5/4));
				p2.add(new ScalablePoint(1,1,-(1+root5/2),-1));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Layout 38 with x and y swapped: the cut lines run steeply from top to bottom.
			case 40:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(0));
				p0.add(new ScalablePoint(0.5,0,-root5/4,1));
				p0.add(new ScalablePoint(0,1,1,-(1+root5/2)));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5,0,root5/4,1));
				p1.add(new ScalablePoint(0,1,1+root5/4,-1));
				p1.add(new ScalablePoint(0.5,1,-root5/4,-1));
				p1.add(new ScalablePoint(1,0,-(1+root5/4),1));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(0.5,1,root5/4,-1));
				p2.add(new ScalablePoint(1,0,-1,1+root5/2));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Layout 40 mirrored top to bottom.
			case 41:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(3));
				p0.add(new ScalablePoint(0.5,1,-root5/4,-1));
				p0.add(new ScalablePoint(0,0,1,1+root5/2));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5,1,root5/4,-1));
				p1.add(new ScalablePoint(0,0,1+root5/4,1));
				p1.add(new ScalablePoint(0.5,0,-root5/4,1));
				p1.add(new ScalablePoint(1,1,-(1+root5/4),-1));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(1));
				p2.add(new ScalablePoint(0.5,0,root5/4,1));
				p2.add(new ScalablePoint(1,1,-1,-(1+root5/2)));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Three triangles: two side triangles and a middle triangle with its apex at (0.5,1),
			// separated by the same slope rule.
			case 42:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(3));
				p0.add(new ScalablePoint(0.5,1,-root5/4,-1));
				p0.add(new ScalablePoint(0,0,1,1+root5/2));
				ret.add(new FuncyImageDescription(p0,null,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0,0,1+root5/4,1));
				p1.add(new ScalablePoint(1,0,-(1+root5/4),1));
				p1.add(new ScalablePoint(0.5,1,0,-(1+root5/2)));
				ret.add(new FuncyImageDescription(p1,null,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(2));
				p2.add(new ScalablePoint(0.5,1,root5/4,-1));
				p2.add(new ScalablePoint(1,0,-1,1+root5/2));
				ret.add(new FuncyImageDescription(p2,null,null,null));
			}
			break;
			// Four custom masks in a pinwheel, each 0.5 by 0.63 or 0.63 by 0.5, each overlapping
			// its neighbour by 0.13; for example, top-left and bottom-left share y 0.5..0.63.
			case 16:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp16_1,0,0,0.5f,0.63f));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp16_2,0.37f,0,1,0.5f));
				ret.add(new FuncyImageDescription(null, null, mm2, null));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_sp16_3,0.5f,0.37f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm3, null));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_sp16_4,0,0.5f,0.63f,1));
				ret.add(new FuncyImageDescription(null, null, mm4, null));
			}
			break;
			// Four triangles each minus the centre circle (box 0.25..0.75), then that circle as
			// the fifth cell.
			case 17:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(6));
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				List<ScalableMask> m0 = new ArrayList<>();
				m0.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p0,null,null,m0));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(9));
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(8));
				List<ScalableMask> m1 = new ArrayList<>();
				m1.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p1,null,null,m1));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(12));
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(11));
				List<ScalableMask> m2 = new ArrayList<>();
				m2.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p2,null,null,m2));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(15));
				p3.add(ScalablePoint.getSpecialPoint(13));
				p3.add(ScalablePoint.getSpecialPoint(14));
				List<ScalableMask> m3 = new ArrayList<>();
				m3.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p3,null,null,m3));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(null,null,mm4,null));
			}
			break;
			// Left and right halves with a central diamond erased, then the diamond as the third
			// cell. Vertex (0.5,0.25) has dry +0.5, so as a solid it sits at 0.25H + t/2 and as an
			// erase at 0.25H − t/2.
			case 19:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5,0.25,0,0.5));
				p1.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p1.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p1.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,1),p1,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(new ScalablePoint(0.5,0.25,0,0.5));
				p2.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p2.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p2.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,1),p2,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(new ScalablePoint(0.5,0.25,0,0.5));
				p3.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p3.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p3.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(p3,null,null,null));
			}
			break;
			// Quadrants minus the central diamond, then the diamond; each erase list is a separate
			// list with identical contents.
			case 22:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(new ScalablePoint(0.5,0.25,0,0.5));
				p1.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p1.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p1.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,0.5f),p1,null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(new ScalablePoint(0.5,0.25,0,0.5));
				p2.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p2.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p2.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,0.5f),p2,null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(new ScalablePoint(0.5,0.25,0,0.5));
				p3.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p3.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p3.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0.5f,1,1),p3,null,null));

				List<ScalablePoint> p4 = new ArrayList<>();
				p4.add(new ScalablePoint(0.5,0.25,0,0.5));
				p4.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p4.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p4.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.5f,0.5f,1),p4,null,null));

				List<ScalablePoint> p5 = new ArrayList<>();
				p5.add(new ScalablePoint(0.5,0.25,0,0.5));
				p5.add(new ScalablePoint(0.75,0.5,-0.5,0));
				p5.add(new ScalablePoint(0.5,0.75,0,-0.5));
				p5.add(new ScalablePoint(0.25,0.5,0.5,0));
				ret.add(new FuncyImageDescription(p5,null,null,null));
			}
			break;
			// Quadrants minus the centre square, then that square. On 1000×1000 with rthick 10 the
			// hole spans 245..755 and the square 255..745, so a ten-pixel ring separates them.
			case 18:{
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,0.5f),getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,0.5f),getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0.5f,1,1),getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.5f,0.5f,1),getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null,null));
			}
			break;
			// Four triangles each minus the centre square, then the square as the fifth cell.
			case 23:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(6));
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(5));
				ret.add(new FuncyImageDescription(p0,getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(9));
				p1.add(ScalablePoint.getSpecialPoint(7));
				p1.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(p1,getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(12));
				p2.add(ScalablePoint.getSpecialPoint(10));
				p2.add(ScalablePoint.getSpecialPoint(11));
				ret.add(new FuncyImageDescription(p2,getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));

				List<ScalablePoint> p3 = new ArrayList<>();
				p3.add(ScalablePoint.getSpecialPoint(15));
				p3.add(ScalablePoint.getSpecialPoint(13));
				p3.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(p3,getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.25f,0.25f,0.75f,0.75f),null,null,null));
			}
			break;
			// Two overlapping two-thirds squares, bottom-left and top-right, each minus a triangle
			// of special points, plus the one-third corner squares at top-left and bottom-right.
			case 24:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(4));
				p0.add(ScalablePoint.getSpecialPoint(1));
				p0.add(ScalablePoint.getSpecialPoint(8));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.33333334f,0.6666667f,1),p0,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(10));
				p1.add(ScalablePoint.getSpecialPoint(3));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.33333334f,0,1,0.6666667f),p1,null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.33333334f,0.33333334f),null,null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.6666667f,0.6666667f,1,1),null,null,null));
			}
			break;
			// Mirror of layout 24: top-left and bottom-right two-thirds squares each minus a
			// triangle, plus the corner squares at bottom-left and top-right.
			case 25:{
				List<ScalablePoint> p0 = new ArrayList<>();
				p0.add(ScalablePoint.getSpecialPoint(11));
				p0.add(ScalablePoint.getSpecialPoint(7));
				p0.add(ScalablePoint.getSpecialPoint(2));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.6666667f,0.6666667f),p0,null,null));

				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(0));
				p1.add(ScalablePoint.getSpecialPoint(5));
				p1.add(ScalablePoint.getSpecialPoint(14));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.33333334f,0.33333334f,1,1),p1,null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.6666667f,0.33333334f,1),null,null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.6666667f,0,1,0.33333334f),null,null,null));
			}
			break;
			// The whole square minus circles centred on the bottom-left and top-right corners,
			// then those two circles as their own cells.
			case 26:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_circle,-0.5f,0.5f,0.5f,1.5f, 0));
				mm1.add(getSMFromRect(R.drawable.mask_circle,0.5f,-0.5f,1.5f,0.5f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,1,1),null,null,mm1));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_circle,-0.5f,0.5f,0.5f,1.5f, 0));
				ret.add(new FuncyImageDescription(null,null,mm2,null));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_circle,0.5f,-0.5f,1.5f,0.5f, 0));
				ret.add(new FuncyImageDescription(null,null,mm3,null));
			}
			break;
			// Top and bottom halves minus the centre rectangle 0.2..0.8 by 0.25..0.75, then the
			// rectangle.
			case 7:{
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,1,0.5f),getSPListfromRect(0.2f,0.25f,0.8f,0.75f),null,null));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.5f,1,1),getSPListfromRect(0.2f,0.25f,0.8f,0.75f),null,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.2f,0.25f,0.8f,0.75f),null,null,null));
			}
			break;
			// Left and right halves minus a pentagon mask over 0.2..0.8, then the pentagon; the
			// five-argument helper leaves stretchType unset here.
			case 20:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_pentagon,0.2f,0.2f,0.8f,0.8f));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,1),null,null,mm1));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_pentagon,0.2f,0.2f,0.8f,0.8f));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,1),null,null,mm2));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_pentagon,0.2f,0.2f,0.8f,0.8f));
				ret.add(new FuncyImageDescription(null,null,mm3,null));
			}
			break;
			// Two triangles minus the centre circle, then the circle.
			case 10:{
				List<ScalablePoint> p1 = new ArrayList<>();
				p1.add(ScalablePoint.getSpecialPoint(13));
				p1.add(ScalablePoint.getSpecialPoint(10));
				p1.add(ScalablePoint.getSpecialPoint(3));
				List<ScalableMask> m1 = new ArrayList<>();
				m1.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p1,null,null,m1));

				List<ScalablePoint> p2 = new ArrayList<>();
				p2.add(ScalablePoint.getSpecialPoint(4));
				p2.add(ScalablePoint.getSpecialPoint(1));
				p2.add(ScalablePoint.getSpecialPoint(8));
				List<ScalableMask> m2 = new ArrayList<>();
				m2.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(p2,null,null,m2));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(null,null,mm3,null));
			}
			break;
			// Two full-height masks over x 0..0.56 and 0.4467..1, overlapping by about 0.113.
			case 13:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp13_1,0,0,0.56f,1));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp13_2,0.44666666f,0,1,1));
				ret.add(new FuncyImageDescription(null, null, mm2, null));
			}
			break;
			// Layout 13 turned sideways: full-width masks over y 0..0.56 and 0.4467..1.
			case 14:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp14_1,0,0,1,0.56f));
				ret.add(new FuncyImageDescription(null, null, mm1, null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp14_2,0,0.44666666f,1,1));
				ret.add(new FuncyImageDescription(null, null, mm2, null));
			}
			break;
			// Quadrants minus the centre circle, then the circle.
			case 21:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,0.5f),null,null,mm1));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,0.5f),null,null,mm2));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0.5f,1,1),null,null,mm3));

				List<ScalableMask> mm4 = new ArrayList<>();
				mm4.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0.5f,0.5f,1),null,null,mm4));

				List<ScalableMask> mm5 = new ArrayList<>();
				mm5.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(null,null,mm5,null));
			}
			break;
			// Case 0x08 is 8. A left strip 0..0.2 with masks over its top and bottom quarters
			// reaching x 0.53, a mirrored right strip from 0.47, and the centre rectangle 0.2..0.8
			// by 0.25..0.75. Strip and masks belong to one cell, so they merge on the canvas.
			case 0x08:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_sp8_1,0,0,0.53f,0.25f));
				mm1.add(getSMFromRect(R.drawable.mask_sp8_1,0,0.75f,0.53f,1));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.2f,1),null,mm1,null));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_sp8_2,0.47f,0,1,0.25f));
				mm2.add(getSMFromRect(R.drawable.mask_sp8_2,0.47f,0.75f,1,1));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.8f,0,1,1),null,mm2,null));

				ret.add(new FuncyImageDescription(getSPListfromRect(0.2f,0.25f,0.8f,0.75f),null,null,null));
			}
			break;
			// Case 0x09 is 9. Left and right halves minus the centre circle, then the circle.
			case 0x09:{
				List<ScalableMask> mm1 = new ArrayList<>();
				mm1.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0,0,0.5f,1),null,null,mm1));

				List<ScalableMask> mm2 = new ArrayList<>();
				mm2.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(getSPListfromRect(0.5f,0,1,1),null,null,mm2));

				List<ScalableMask> mm3 = new ArrayList<>();
				mm3.add(getSMFromRect(R.drawable.mask_circle,0.25f,0.25f,0.75f,0.75f, 0));
				ret.add(new FuncyImageDescription(null,null,mm3,null));
			}
			break;
		}
		// An index that matches no case skips the switch body and returns the empty list.
		return ret;
	}
}
