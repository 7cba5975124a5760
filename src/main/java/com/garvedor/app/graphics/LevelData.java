/*
 * Turns stored curve data from five trajectory tables into screen-space vertex arrays for a level.
 * A table id from 0 to 4 and an entry lvl select the source array. They also select, from the
 * five-by-five tables here, the x and y factors, the y offset taken from endX and whether the pair
 * order is reversed. getLevelCount returns the matching sample count from the same table.
 */
package com.garvedor.app.graphics;

import com.garvedor.trajectory.CurveData;
import com.garvedor.trajectory.CurveProfiles;
import com.garvedor.trajectory.CurveTable;
import com.garvedor.trajectory.PathData;
import com.garvedor.trajectory.TrajectoryData;

public class LevelData {

	public static float [][] startX = new float[][] {
			{32f,  32f,  32f,  32f, 32f},
			{32f,  32f,  32f,  32f, 32f},
			{-10f, -10f, -10f, -10f, -10f},
			{170f, 280f, 220f, 190f,701f},
			{85f,  380f, 130f, 110f,  80f},
			};
	// vertical offset added to the scaled y coordinates
	public static float [][] endX = new float[][] {
			{560f,  560f,  560f,  560f, 560f},
			{560f,  560f,  560f,  560f, 560f},
			{-10f, -10f, -10f, -10f, -10f},
			{170f, 280f, 220f, 190f,541f},
			{85f,  380f, 130f, 110f,  80f},
			};
	
	public static float [][] scaleX = new float[][] {
			{1f,      1f,    1f,   1f,   1f},
			{1f,      1f,    1f,   1f,   1f},
			{100f, 100f, 100f, 100f,100f},
			{100f, 100f, 100f, 100f,100f},
			{100f, 100f, 100f, 100f,100f},

			};
	
	public static float [][] scaleY = new float[][] {
			{-1f,     -1f,   -1f,  -1f,   -1f},
			{-1f,     -1f,   -1f,  -1f,   -1f},
			{100f,   100f, 100f, 100f,100f},
			{100f,   100f, 100f, 100f,100f},
			{100f,   100f, 100f, 100f,100f},

			};
	
	public static boolean [][] mirrored = new boolean[][] {
			{false, false, false, false, false},
			{false, true,  true,  false, true},
			{false, false, false, false, false},
			{false, false, false, false, false},
			{false, false, false, false, false},

	};

	/**
	 * id must be 0 to 4 to index the tables. For example, with id 0, a y of 100 becomes
	 * scaleUp(100 * -1 + 560) = scaleUp(460); with id 3, an x of 2 becomes scaleUp(200).
	 */
	public static float[] getLevelPoints(int id, int lvl){
		
		float[] points = new float[0];
		
		if(id == 0){
			points = CurveData.getCurvePoints(lvl);
		}
		if(id == 1){
			float[] inter = CurveProfiles.getCurvePoints(lvl);
			points = inter;
		}
		if (id == 2){
			float[] inter = CurveTable.getCurve(lvl);
			points = inter;
		}
		if (id == 3){
			float[] inter = TrajectoryData.getTrajectory(lvl);
			points = inter;
		}
		if (id == 4){
			float[] inter = PathData.getPath(lvl);
			points = inter;
		}
		
		// Scaled values are written back into the array the source method returned, and a trailing
		// unpaired value is left unscaled.
		for(int i=0; i< points.length-1; i+=2){
			points[i] = ScreenScale.scaleUp(points[i] * scaleX[id][lvl]);
			points[i+1] = ScreenScale.scaleUp( points[i+1]* scaleY[id][lvl] + endX[id][lvl]);
		}
		
		if(mirrored[id][lvl]){
			points = mirrorPoints(points);
		}
		
		return points;
	}
	
	// reverses the order of the (x, y) pairs
	private static float[] mirrorPoints(float[] vertices){
		
		float[] mirrored = new float[vertices.length];
		// Example with three pairs: at i=0, vertices[4] and vertices[5] go to slots 0 and 1,
		// giving x2 y2 x1 y1 x0 y0.
		for(int i=0; i< vertices.length-1; i+=2){
			mirrored[i] = vertices[vertices.length - 2 - i];
			mirrored[i+1] = vertices[vertices.length - 1 - i];
		}
		return mirrored;
		
	}
	
	/**
	 * Returns 0 for an id outside 0 to 4. GameAssets uses the result as its number of ground
	 * frames per level and style.
	 */
	public static int getLevelCount(int id, int lvl){
		int count = 0;
		if(id == 0)
			count =  CurveData.steps[lvl];
		if(id == 1)
			count = CurveProfiles.curveSizes[lvl];
		if(id == 2)
			count = CurveTable.frameCounts[lvl];
		if(id == 3)
			count = TrajectoryData.sampleCounts[lvl];
		if(id == 4)
			count = PathData.sampleCounts[lvl];
		
		return count;
	}
	

}
