package com.garvedor.game;

import com.garvedor.app.graphics.ScreenScale;

/**
 * Static tuning tables and identifiers. The five-element arrays share one index, so keep their
 * lengths equal when adding entries.
 */
public class Constants {


    //ui constants
    public static float unitWidth;
    public static float unitHeight;
    public static float unitSize;

    //road data
    public static final float[] levelSpeeds = {0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
    public static final float[] levelDuration = {1.2f, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float[] levelDelays = {0.3f, 0.4f, 0.5f, 0.6f, 0.7f};
    public static final float[] levelCosts = {0.9f, 1.2f, 1.5f, 1.8f, 2.1f};
    public static final float[] levelDrops = {0.4f, 0.6f, 0.2f, 0.4f, 0.1f};
    public static final float[] levelBonuses = {0.4f, 0.6f, 0.2f, 0.4f, 0.1f};
    public static final float[] levelPrizes = {6.0f, 2.0f, 12.0f, 6.0f, 8.0f};
    public static final float[] levelRatings = {2, 1, 4, 2, 3};
    public static final float[] levelWeights = {1.5f, 1.7f, 1.5f, 1.0f, 0.5f};

    /**
     * Five rows of five capacities, each row ascending or flat.
     */
    public static final int[][] roadCapacities = {{6,6,6,7,7},{7,7,7,8,8},{8,8,8,9,10}, {10,10,10,12,12},{10,12,12,14,14}};

    public static String[] roadNames = new String[]{"road 1", "road 2", "road 3", "road 4", "road 5"};
    public static String[] difficultyNames = new String[]{"very easy", "easy", "medium", "hard", "very hard"};
    public static String[] terrainNames = new String[]{"lake", "forest", "countryside", "desert", "arctic"};

    public static String[] cartNames = new String[]{"WOODEN CART", "RUBBER CART", "METAL CART", "SPINY CART", "ICE CART"};
    public static int[] cartPrices = new int[]{0, 300000, 500000, 750000, 1000000};
    public static String[] upgradeNames = new String[]{"WHEEL AMOUNT", "WHEEL SIZE", "PLANK AMOUNT", "PLANK LENGTH", "POWER"};
    /**
     * Entry i equals (i + 2) squared times 1000. For example, i = 0 gives 4000 and i = 14 gives
     * 256000.
     */
    public static int[] levelScores = new int[]{4000, 9000, 16000, 25000, 36000, 49000, 64000, 81000, 100000, 121000, 144000, 169000, 196000, 225000, 256000};
    /**
     * Five rows of five costs. Each row rises and later rows start higher.
     */
    public static int[][] upgradeCosts = {{6005, 8505, 13505, 20505, 24005}, {45006, 51606, 64806, 80406, 88206}, {134407, 146307, 170107, 196707, 210007}, {254106, 270207, 302407, 337407, 354907}, {411607, 431907, 472506, 553007, 700007}};
    public static int maxUpgrade = 15;

    //purchase identifiers
    public static String testPurchaseId = "android.test.purchased";
    public static String coins200kId = "coins_200k";
    public static String coins400kId = "coins_400k";
    public static String coins800kId = "coins_800k";
    public static String coins1600kId = "coins_1600k";
    public static String slot2Id = "slot_2";
    public static String slot3Id = "slot_3";
    public static String slot4Id = "slot_4";

    //track properties
    public static float[][][] trackCurves = {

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
    public static float[][][] trackDistances = {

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
     * Must run after ScreenScale.init. For example, a scale of 1.5 gives unitWidth 240, unitHeight
     * 24 and unitSize 1536.
     */
    public static void initScale() {
        unitWidth = ScreenScale.scale * 160f;
        unitHeight = ScreenScale.scale * 16f;
        unitSize = ScreenScale.scale * 1024f;
    }
}
