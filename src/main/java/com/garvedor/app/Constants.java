/*
 * Holds game-wide tuning tables, display names, prices, store product ids and track data, along
 * with three sizes that stay zero until initScale runs after ScreenScale.init. The physics, name
 * and price arrays each have five entries, while the fruit-count and coin-reward tables are five
 * rows of five. The track tables are indexed first by slot and then by level: bridgeCoords is
 * empty except for two four-float entries in the third slot, and segmentStarts holds between one
 * and four rising distances per level. Many fields are public and non-final, so any code can
 * change them at runtime.
 */
package com.garvedor.app;

import com.garvedor.app.graphics.ScreenScale;

public class Constants {


    //ui constants
    public static float ropeLengthBase;
    /**
     * Zero until initScale runs; initScale fills it together with ropeLengthBase and STRIP_WIDTH.
     */
    public static float ropeLengthStep;
    public static float STRIP_WIDTH;

    //road data
    public static final float[] baseSpeed = {0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
    /**
     * Each physics table below has five entries, so an index of 5 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final float[] speedStep = {1.2f, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float[] crateRestitution = {0.3f, 0.4f, 0.5f, 0.6f, 0.7f};
    public static final float[] crateRestitutionStep = {0.9f, 1.2f, 1.5f, 1.8f, 2.1f};
    public static final float[] ropeFriction = {0.4f, 0.6f, 0.2f, 0.4f, 0.1f};
    public static final float[] crateFriction = {0.4f, 0.6f, 0.2f, 0.4f, 0.1f};
    public static final float[] ropeDensity = {6.0f, 2.0f, 12.0f, 6.0f, 8.0f};
    public static final float[] crateDensity = {2, 1, 4, 2, 3};
    public static final float[] groundFriction = {1.5f, 1.7f, 1.5f, 1.0f, 0.5f};

    /**
     * Values never decrease along a row, from 6 in the first row up to 14 in the last.
     */
    public static final int[][] LEVEL_FRUIT_COUNTS = {{6,6,6,7,7},{7,7,7,8,8},{8,8,8,9,10}, {10,10,10,12,12},{10,12,12,14,14}};

    /**
     * These three name arrays and the cart arrays below each hold five entries and can be replaced
     * or edited at runtime.
     */
    public static String[] levelNames = new String[]{"road 1", "road 2", "road 3", "road 4", "road 5"};
    public static String[] trackSubtitles = new String[]{"very easy", "easy", "medium", "hard", "very hard"};
    public static String[] worldNames = new String[]{"lake", "forest", "countryside", "desert", "arctic"};

    public static String[] cartNames = new String[]{"WOODEN CART", "RUBBER CART", "METAL CART", "SPINY CART", "ICE CART"};
    /**
     * Prices line up with cartNames by index, so the first cart costs nothing.
     */
    public static int[] cartPrices = new int[]{0, 300000, 500000, 750000, 1000000};
    public static String[] upgradeNames = new String[]{"WHEEL AMOUNT", "WHEEL SIZE", "PLANK AMOUNT", "PLANK LENGTH", "POWER"};
    /**
     * Entry i equals (i + 2) squared times 1000; for example, index 0 is 4000 and index 14 is
     * 256000.
     */
    public static int[] upgradeCosts = new int[]{4000, 9000, 16000, 25000, 36000, 49000, 64000, 81000, 100000, 121000, 144000, 169000, 196000, 225000, 256000};
    /**
     * Five rows of five coin rewards. Each row rises and later rows start higher.
     */
    public static int[][] LEVEL_COIN_REWARDS = {{6005, 8505, 13505, 20505, 24005}, {45006, 51606, 64806, 80406, 88206}, {134407, 146307, 170107, 196707, 210007}, {254106, 270207, 302407, 337407, 354907}, {411607, 431907, 472506, 553007, 700007}};
    /**
     * Equals the number of entries in upgradeCosts, so 15 upgrade steps each have a price.
     */
    public static int maxUpgrade = 15;
    public static final int COIN_REWARD_CUT_PERCENT = 25;

    //purchase identifiers
    public static String COINS_50K_PRODUCT = "coins_50k";
    public static String COINS_200K_PRODUCT = "coins_200k";
    public static String COINS_400K_PRODUCT = "coins_400k";
    public static String COINS_800K_PRODUCT = "coins_800k";
    public static String COINS_1600K_PRODUCT = "coins_1600k";
    public static String SLOT_1_PRODUCT = "slot_2";
    public static String SLOT_2_PRODUCT = "slot_3";
    public static String SLOT_3_PRODUCT = "slot_4";
    public static String AD_FREE_PRODUCT = "ad_free";

    //track properties
    public static float[][][] bridgeCoords = {

            {new float[0],new float[0],new float[0],new float[0],new float[0]},
            {new float[0],new float[0],new float[0],new float[0],new float[0]},

            //slot 3
            {
                new float[] {7214f, 565f, 8004f, 565f},
                new float[] {},
                new float[] {12220f, 600f, 12890f, 600f},
                new float[] {},
                new float[] {}
            },

            {new float[0],new float[0],new float[0],new float[0],new float[0]},
            {new float[0],new float[0],new float[0],new float[0],new float[0]},
    };

    //curve distances
    public static float[][][] segmentStarts = {

            {{4000f},{4000f},{4000f},{4000f},{4000f}},
            {{4000f,8000f},{4000f,8000f},{4000f,8000f},{4000f,8000f},{4000f,8000f}},

            //slot 3
            {
            {3740f, 8130f, 12100f, 15700f},
            {4000f, 8000f, 12000f, 16000f},
            {4000f, 8000f, 13702f, 16000f},
            {4000f, 8000f, 12000f, 16000f},
            {4000f, 8000f, 12000f, 15550f}
            },

            {{4000f, 8000f, 11500f, 16180f},
             {4500f, 8000f, 12200f, 16000f},
             {4000f, 8000f, 12000f, 16000f},
             {4700f, 8000f, 12700f, 16000f},
             {4000f, 8000f, 12400f, 15600f}},

            {{4000f, 8000f, 12000f, 16000f},
             {4000f, 8000f, 12000f, 16000f},
             {4100f, 8000f, 12000f, 16000f},
             {4300f, 8000f, 12000f, 16000f},
             {4000f, 8200f, 12000f, 15800f}},
    };

    /**
     * Must run after ScreenScale.init. For example, a scale of 2 gives ropeLengthBase 320,
     * ropeLengthStep 32 and STRIP_WIDTH 2048.
     */
    public static void initScale() {
        ropeLengthBase = ScreenScale.scale * 160f;
        ropeLengthStep = ScreenScale.scale * 16f;
        STRIP_WIDTH = ScreenScale.scale * 1024f;
    }
}
