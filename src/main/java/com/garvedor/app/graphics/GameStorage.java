/*
 * Persists progress, settings and scores in one preferences store, forming each key from a fixed
 * word joined with pack, road or slot indices. The unlock checks for pack 0, for road 0 of pack 0
 * and for slot 0 also write their entry on the first read that finds it unset, so some getters
 * flush to disk.
 */
package com.garvedor.app.graphics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Static facade over one libGDX Preferences store; every setter writes a single key and then calls
 * prefs.flush() before returning, and getters fall back to a default when the key is absent.
 */
public class GameStorage {
  /**
   * The store is opened in the static initializer, so Gdx.app must already be set when the class
   * is first touched; loading it before the libGDX application starts fails.
   */
  public static Preferences prefs = Gdx.app.getPreferences("cothgamev0");
  
  public static void setLastBuildVersion(int ver) {
    prefs.putInteger("lastBuildVersion", ver);
    prefs.flush();
  }
  
  public static int getLastBuildVersion() {
    return prefs.getInteger("lastBuildVersion", 0);
  }
  
  public static void setCoins(int c) {
    prefs.putInteger("coins", c);
    prefs.flush();
  }
  
  public static int getCoins() {
    return prefs.getInteger("coins", 0);
  }
  
  /**
   * Keys put the slot number before the pack number, e.g. setCartSlot(2, 1, d) writes key
   * cartslot2pack1; the word between the numbers keeps pairs like (1, 12) and (11, 2) apart.
   */
  public static void setCartSlot(int slotIndex, int packIndex, String data) {
    prefs.putString("cartslot" + slotIndex + "pack" + packIndex, data);
    prefs.flush();
  }
  
  public static String getCartSlot(int slotIndex, int packIndex) {
    return prefs.getString("cartslot" + slotIndex + "pack" + packIndex);
  }
  
  public static void setLastCartSave(int packIndex, String data) {
    prefs.putString("lastCartSave" + packIndex, data);
    prefs.flush();
  }
  
  /**
   * A stored empty string counts the same as no entry, since both equal the compared value.
   */
  public static boolean hasLastCartSave(int packIndex) {
    return !"".equals(prefs.getString("lastCartSave" + packIndex, ""));
  }
  
  /**
   * For a missing key this returns a built-in fallback string rather than an empty one, so
   * hasLastCartSave is the way to tell a stored save from the fallback.
   */
  public static String getLastCartSave(int packIndex) {
    return prefs.getString("lastCartSave" + packIndex, "[{x:-83,y:46},{x:-60,y:-21},{x:-54,y:-23},{x:64,y:-23}]*[{x:69,y:-64},{x:69,y:-64}]");
  }
  
  /**
   * Only the upper bound is applied: a stored 20 reads back as 14, negative values pass through,
   * and the setter stores any value as given.
   */
  public static int getPackUpgrade(int packIndex, int slotIndex) {
    int ver = prefs.getInteger("pack" + packIndex + "upgrade" + slotIndex, 0);
    // Upgrade levels are capped at 14.
    return ver <= 14 ? ver : 14;
  }
  
  public static void setPackUpgrade(int packIndex, int slotIndex, int ver) {
    prefs.putInteger("pack" + packIndex + "upgrade" + slotIndex, ver);
    prefs.flush();
  }
  
  /**
   * Pack 0 road 0 always reports unlocked; the first read that finds it unset also stores true and
   * flushes, so this getter can write to disk.
   */
  public static boolean isRoadUnlocked(int packIndex, int roadIndex) {
    boolean unlocked = prefs.getBoolean("lvl" + packIndex + "road" + roadIndex, false);
    if (packIndex == 0 && roadIndex == 0 && !unlocked) {
      GameStorage.setRoadUnlocked(packIndex, roadIndex, true);
      return true;
    }
    return unlocked;
  }
  
  public static void setRoadUnlocked(int packIndex, int roadIndex, boolean unlocked) {
    prefs.putBoolean("lvl" + packIndex + "road" + roadIndex, unlocked);
    prefs.flush();
  }
  
  /**
   * Same first-read rule as isRoadUnlocked, applied to pack 0.
   */
  public static boolean isPackUnlocked(int packIndex) {
    boolean unlocked = prefs.getBoolean("pack" + packIndex, false);
    if (packIndex == 0 && !unlocked) {
      setPackUnlocked(packIndex, true);
      return true;
    }
    return unlocked;
  }
  
  public static void setPackUnlocked(int packIndex, boolean unlocked) {
    prefs.putBoolean("pack" + packIndex, unlocked);
    prefs.flush();
  }
  
  public static boolean isSlotUnlocked(int slotIndex) {
    // All slots are unlocked on iOS.
    if (Gdx.app.getType() == Application.ApplicationType.iOS) return true;
    // Off iOS, slot 0 follows the same first-read unlock rule; on iOS the early return skips that
    // write, so slot 0 is never stored there.
    boolean unlocked = prefs.getBoolean("slot" + slotIndex, false);
    if (slotIndex == 0 && !unlocked) {
      setSlotUnlocked(slotIndex, true);
      return true;
    }
    return unlocked;
  }
  
  public static void setSlotUnlocked(int slotIndex, boolean unlocked) {
    prefs.putBoolean("slot" + slotIndex, unlocked);
    prefs.flush();
  }
  
  public static boolean isSoundEnabled() {
    return prefs.getBoolean("isSoundEnabled", true);
  }
  
  public static void setSoundEnabled(boolean unlocked) {
    prefs.putBoolean("isSoundEnabled", unlocked);
    prefs.flush();
  }
  
  /**
   * Only ever sets the flag to true; no method here clears it.
   */
  public static void removeAds() {
    prefs.putBoolean("isAdFree", true);
    prefs.flush();
  }
  
  public static boolean isAdFree() {
    return prefs.getBoolean("isAdFree", false);
  }
  
  public static void setRated(boolean value) {
    prefs.putBoolean("isRated", value);
    prefs.flush();
  }
  
  public static boolean isRated() {
    return prefs.getBoolean("isRated", false);
  }
  
  public static void setLiked(boolean value) {
    prefs.putBoolean("isLiked", value);
    prefs.flush();
  }
  
  public static boolean isLiked() {
    return prefs.getBoolean("isLiked", false);
  }
  
  /**
   * Records are longs under keys like worldRecord1road3; the setter overwrites without comparing
   * to the old score, so keeping the higher one is up to the caller.
   */
  public static void setWorldRecord(int packIndex, int roadIndex, long score) {
    prefs.putLong("worldRecord" + packIndex + "road" + roadIndex, score);
    prefs.flush();
  }
  
  public static long getWorldRecord(int packIndex, int roadIndex) {
    return prefs.getLong("worldRecord" + packIndex + "road" + roadIndex, 0L);
  }
  
  public static void setPersonalRecord(int packIndex, int roadIndex, long score) {
    prefs.putLong("personalRecord" + packIndex + "road" + roadIndex, score);
    prefs.flush();
  }
  
  public static long getPersonalRecord(int packIndex, int roadIndex) {
    return prefs.getLong("personalRecord" + packIndex + "road" + roadIndex, 0L);
  }
  
  public static boolean isAutoGameCenterLogon() {
    return prefs.getBoolean("autoGameCenterLogon", false);
  }
  
  public static void setAutoGameCenterLogon(boolean value) {
    prefs.putBoolean("autoGameCenterLogon", value);
    prefs.flush();
  }
  
  /**
   * Tests only that the counter key exists, ignoring its value; no setter in this class writes
   * that key.
   */
  public static boolean shouldShowInterstitialAd() {
    return prefs.contains("interstitialAdCounter");
  }
}
