package com.garvedor.trajectory;

/**
 * Terrain of world 0 (lake) for LevelData: the raw points of each level as x, y pairs
 * (pixels, y pointing down), and its number of 1024 px ground frames.
 */
public class CurveData {

	/**
	 * Six frames give 6 * 32 + 1 = 193 points per level.
	 */
	public static int[] steps = {6, 6, 6, 6, 6};

	public static float[] getCurvePoints(int level) {
		return Hills.points(0, level, steps[level]);
	}
}
