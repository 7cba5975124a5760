package com.garvedor.trajectory;

/**
 * Terrain of world 2 (countryside) for LevelData: the raw points of each level as x, y pairs
 * (units of 100 px, y up), and its number of 1024 px ground frames.
 */
public class CurveTable {

	/**
	 * 18 frames give 577 points; levels 0 and 2 add four bridge edges.
	 */
	public static int[] frameCounts = {18, 18, 18, 18, 18};

	public static float[] getCurve(int level) {
		return Hills.points(2, level, frameCounts[level]);
	}
}
