/*
 * Holds a point whose x and y are fractions of a square's side, plus two factors drx and dry, all
 * as public mutable fields. getSpecialPoint is a fixed lookup from an index to one of 28 presets;
 * the corner presets 0 to 3 pair each corner with signs that point back into the square, as
 * sketched above.
 */
package com.valnovio.squareimage.gui.collage;

// scale(0.0}  scale(1.0)
// |                |
// + (x,y)----------+ scale(0.0}
// |                |
// |                |
// |                |
// |                |
// +----------------+ scale(1.0)
// ScalablePoint(x, y, drx, dry)

public class ScalablePoint {
	public double x = 0.0; // 0.0~1.0
	public double y = 0.0; // 0.0~1.0
	/**
	 * Unlike x and y, drx and dry are not kept in 0..1: the presets below set them negative and
	 * with magnitudes up to 1 + 0.5 * sqrt(2), about 1.707.
	 */
	public double drx = 1.0;
	public double dry = 1.0;

	public ScalablePoint(double xx, double yy, double drrx, double drry) {
		x = xx; y = yy; drx = drrx; dry = drry;
	}
	/**
	 * Float overload, picked by the float literals in cases 0 to 3 and default; each value widens
	 * to double.
	 */
	public ScalablePoint(float xx, float yy, float drrx, float drry) {
		x = xx; y = yy; drx = drrx; dry = drry;
	}
	/**
	 * Builds a new instance on every call, so callers may change its fields without affecting
	 * later lookups. Indexes 0 to 27 select a preset; any other index, negative ones included,
	 * falls to default, which equals case 0.
	 */
	public static ScalablePoint getSpecialPoint(int num) {
		ScalablePoint pp = null;
		// sqrt(2) is about 1.414, so 0.5 * root_2 is about 0.707 and 1.0 + 0.5 * root_2 about
		// 1.707; e.g. case 4 yields (0, 0, 1.707, 1).
		final double root_2 = Math.sqrt(2.0);
		switch (num) {
			case  0: pp = new ScalablePoint( 0.0f,  0.0f,  1.0f,  1.0f); break;
			case  1: pp = new ScalablePoint( 1.0f,  0.0f, -1.0f,  1.0f); break;
			case  2: pp = new ScalablePoint( 1.0f,  1.0f, -1.0f, -1.0f); break;
			case  3: pp = new ScalablePoint( 0.0f,  1.0f,  1.0f, -1.0f); break;

			case  4: pp = new ScalablePoint( 0.0 ,  0.0 ,  1.0 + 0.5 * root_2,  1.0                ); break;
			case  5: pp = new ScalablePoint( 1.0 ,  0.0 , -1.0 - 0.5 * root_2,  1.0                ); break;
			case  6: pp = new ScalablePoint( 0.5 ,  0.5 ,  0.0               , -0.5 * root_2       ); break;

			case  7: pp = new ScalablePoint( 1.0 ,  0.0 , -1.0               ,  1.0 + 0.5 * root_2); break;
			case  8: pp = new ScalablePoint( 1.0 ,  1.0 , -1.0               , -1.0 - 0.5 * root_2); break;
			case  9: pp = new ScalablePoint( 0.5 ,  0.5 ,  0.5 * root_2      ,  0.0                ); break;

			case 10: pp = new ScalablePoint( 1.0 ,  1.0 , -1.0 - 0.5 * root_2, -1.0                ); break;
			case 11: pp = new ScalablePoint( 0.0 ,  1.0 ,  1.0 + 0.5 * root_2, -1.0                ); break;
			case 12: pp = new ScalablePoint( 0.5 ,  0.5 ,  0.0               ,  0.5 * root_2       ); break;

			case 13: pp = new ScalablePoint( 0.0 ,  0.0 ,  1.0               ,  1.0 + 0.5 * root_2); break;
			case 14: pp = new ScalablePoint( 0.0 ,  1.0 ,  1.0               , -1.0 - 0.5 * root_2); break;
			case 15: pp = new ScalablePoint( 0.5 ,  0.5 , -0.5 * root_2      ,  0.0                ); break;

			// Cases 16 to 23 come in pairs at the same edge midpoint, differing only in the sign
			// of one factor, e.g. 16 and 17 both at (0.5, 0) with drx -0.5 and 0.5.
			case 16: pp = new ScalablePoint( 0.5 ,  0.0 , -0.5               ,  1.0                ); break;
			case 17: pp = new ScalablePoint( 0.5 ,  0.0 ,  0.5               ,  1.0                ); break;
			case 18: pp = new ScalablePoint( 1.0 ,  0.5 , -1.0               , -0.5                ); break;
			case 19: pp = new ScalablePoint( 1.0 ,  0.5 , -1.0               ,  0.5                ); break;
			case 20: pp = new ScalablePoint( 0.5 ,  1.0 ,  0.5               , -1.0                ); break;
			case 21: pp = new ScalablePoint( 0.5 ,  1.0 , -0.5               , -1.0                ); break;
			case 22: pp = new ScalablePoint( 0.0 ,  0.5 ,  1.0               ,  0.5                ); break;
			case 23: pp = new ScalablePoint( 0.0 ,  0.5 ,  1.0               , -0.5                ); break;
			// Cases 24 to 27 share the centre (0.5, 0.5) and cover all four sign combinations of
			// 0.5.
			case 24: pp = new ScalablePoint( 0.5 ,  0.5 , -0.5               , -0.5                ); break;
			case 25: pp = new ScalablePoint( 0.5 ,  0.5 ,  0.5               , -0.5                ); break;
			case 26: pp = new ScalablePoint( 0.5 ,  0.5 ,  0.5               ,  0.5                ); break;
			case 27: pp = new ScalablePoint( 0.5 ,  0.5 , -0.5               ,  0.5                ); break;
			default: pp = new ScalablePoint( 0.0f,  0.0f,  1.0f              ,  1.0f               ); break;
		}
		return pp;
	}
}
