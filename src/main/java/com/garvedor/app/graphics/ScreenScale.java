/*
 * Holds one global integer scale, set by init(), with base sizes multiplied by it and helpers
 * converting meters to pixels at 100 pixels per meter.
 */
package com.garvedor.app.graphics;

public class ScreenScale {
  public static int scale;
  
  public static int scaledWidth800;
  
  public static int scaledHeight480;
  
  public static int scaledWidth854;
  
  public static int scaledHeight600;
  
  /**
   * Must run before any conversion: until then scale is 0, so toPixels returns 0 and toMeters
   * gives infinity.
   */
  public static void init() {
    scale = computeScale();
    scaledWidth800 = 800 * scale;
    scaledHeight480 = 480 * scale;
    scaledWidth854 = 854 * scale;
    scaledHeight600 = 600 * scale;
  }
  
  public static float toPixels(float meters) {
    return meters * 100.0F * scale;
  }
  
  public static float toMeters(float pixels) {
    return pixels / (100 * scale);
  }
  
  public static float scaleUp(float pixels) {
    return pixels * scale;
  }
  
  public static float scaleDown(float pixels) {
    return pixels / scale;
  }
  
  public static int computeScale() {
    return 1;
  }
}
