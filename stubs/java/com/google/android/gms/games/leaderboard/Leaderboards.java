// Stand-in for Google Play Games' Leaderboards (play-services-games): scores live in the GoogleApiClient, smaller is better (the game submits times).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class Leaderboards {
    /** Intent action and extra of the stand-in's leaderboard screens. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public interface LoadScoresResult extends Result {
        LeaderboardScoreBuffer getScores();
    }

    /** Keeps the score when it beats the one kept for this leaderboard. */
    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        Long best = apiClient.submittedScores.get(leaderboardId);
        // Smaller always wins here, whereas the real service follows each leaderboard's configured
        // order.
        if (best == null || score < best) {
            apiClient.submittedScores.put(leaderboardId, score);
        }
    }

    /** Answers with the kept score, if any (one player here, so span and collection change nothing). */
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
            int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        final LeaderboardScoreBuffer scores = new LeaderboardScoreBuffer();
        Long best = apiClient.submittedScores.get(leaderboardId);
        if (best != null && maxResults > 0) {
            scores.add(new LeaderboardScore(best));
        }
        return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
            @Override
            public LeaderboardScoreBuffer getScores() {
                return scores;
            }
        });
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
    }

    public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
