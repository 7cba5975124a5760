package com.garvedor.trajectory;

import com.garvedor.app.Constants;
import com.garvedor.app.graphics.LevelData;

/**
 * Builds the terrain of one level: a point every 32 px over all of its 1024 px ground frames,
 * as gentle sine hills, written in the raw units LevelData reads for that world (the inverse of
 * its scaleX, scaleY and endX, in reverse order where it mirrors). Heights are world pixels: flat
 * at -160 under the build area, and where Constants.bridgeCoords has a bridge, sinking to the top
 * of its 16 px planks with a pit under the span.
 */
final class Hills {

	static float[] points(int world, int level, int frames) {
		float[] bridge = Constants.bridgeCoords[world][level];
		// Bridge ends and the points 8 px inside them become extra samples, giving the pit sharp
		// walls.
		float[] edges = bridge.length == 0 ? new float[0]
				: new float[] {bridge[0], bridge[0] + 8, bridge[2] - 8, bridge[2]};
		// 18 frames with a bridge: 18 * 32 + 1 + 4 = 581 points, 1162 floats.
		int count = frames * 32 + 1 + edges.length;
		float[] points = new float[count * 2];
		int e = 0;
		for (int k = 0, i = 0; i < count; k++) {
			float x = k * 32f;
			while (e < edges.length && edges[e] < x) {
				put(points, i++, world, level, edges[e++], bridge);
			}
			put(points, i++, world, level, x, bridge);
		}
		return points;
	}

	private static void put(float[] points, int i, int world, int level, float x, float[] bridge) {
		// The chain's origin is 512 px below the world origin.
		float y = height(world, level, x, bridge) + 512;
		int at = LevelData.mirrored[world][level] ? points.length - 2 - 2 * i : 2 * i;
		points[at] = x / LevelData.scaleX[world][level];
		points[at + 1] = (y - LevelData.endX[world][level]) / LevelData.scaleY[world][level];
	}

	private static float height(int world, int level, float x, float[] bridge) {
		// Zero before x = 700 and full from x = 1700.
		float amplitude = (35 + 10 * level) * ramp((x - 700) / 1000);
		float y = -160;
		if (bridge.length != 0) {
			// The planks hang 1005 px below the raw bridge y.
			float deck = bridge[1] - 1005 + 8;
			// A raw y of 565 puts the deck at -432, so the span returns -732.
			if (x >= bridge[0] + 8 && x <= bridge[2] - 8) {
				return deck - 300;
			}
			// Eases from -160 to deck height over the 2000 px ending 200 px before the bridge.
			y += (deck + 160) * ramp((x - bridge[0] + 2200) / 2000);
			amplitude *= ramp((Math.max(bridge[0] - x, x - bridge[2]) - 150) / 1000);
		}
		double t = 2 * Math.PI * (x - 700);
		return y + amplitude * (float) (0.6 * Math.sin(t / (2300 + 150 * world))
				+ 0.4 * Math.sin(t / (1300 + 100 * level) + world + 2 * level));
	}

	private static float ramp(float t) {
		t = Math.max(0, Math.min(1, t));
		return t * t * (3 - 2 * t);
	}
}
