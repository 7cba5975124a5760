package com.garvedor.trajectory;

/**
 * Terrain of world 1 (forest) for LevelData: the raw points of each level as x, y pairs
 * (pixels, y pointing down, right to left where LevelData mirrors: levels 1, 2 and 4), and its
 * number of 1024 px ground frames.
 */
public class CurveProfiles {

	/**
	 * Ten frames per level give 10 * 32 + 1 = 321 points, with no bridges.
	 */
	public static int[] curveSizes = {10, 10, 10, 10, 10};

	public static float[] getCurvePoints(int level) {
		return Hills.points(1, level, curveSizes[level]);
	}
}
