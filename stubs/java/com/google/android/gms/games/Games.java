// Stand-in for Google Play Games' Games entry point (play-services-games): only the leaderboards the game uses.
package com.google.android.gms.games;

public final class Games {
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
            new com.google.android.gms.games.leaderboard.Leaderboards();

    private Games() {
    }
}
