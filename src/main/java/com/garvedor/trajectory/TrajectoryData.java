package com.garvedor.trajectory;

/**
 * Terrain of world 3 (desert) for LevelData: the raw points of each level as x, y pairs
 * (units of 100 px, y up), and its number of 1024 px ground frames.
 */
public class TrajectoryData {

	/**
	 * 18 frames give 577 points per level; no level here has a bridge.
	 */
	public static int[] sampleCounts = {18, 18, 18, 18, 18};

	public static float[] getTrajectory(int level) {
		return Hills.points(3, level, sampleCounts[level]);
	}
}
