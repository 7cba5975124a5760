package com.garvedor.trajectory;

/**
 * Terrain of world 4 (arctic) for LevelData: the raw points of each level as x, y pairs
 * (units of 100 px, y up), and its number of 1024 px ground frames.
 */
public class PathData {

	/**
	 * 18 frames give 18 * 32 + 1 = 577 points per level.
	 */
	public static int[] sampleCounts = {18, 18, 18, 18, 18};

	public static float[] getPath(int level) {
		return Hills.points(4, level, sampleCounts[level]);
	}
}
