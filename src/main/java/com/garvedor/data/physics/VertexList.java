/*
 * Wraps a private list of Vector2 points that starts empty.
 */
package com.garvedor.data.physics;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class VertexList {
  private ArrayList<Vector2> vertices = new ArrayList<Vector2>();
}
