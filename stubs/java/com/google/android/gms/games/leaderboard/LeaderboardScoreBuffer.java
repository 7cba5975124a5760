// Stand-in for Google Play Games' LeaderboardScoreBuffer (play-services-games): a plain list of loaded scores.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores = new ArrayList<>();

    void add(LeaderboardScore score) {
        scores.add(score);
    }

    public int getCount() {
        return scores.size();
    }

    public LeaderboardScore get(int position) {
        return scores.get(position);
    }

    public void release() {
        scores.clear();
    }
}
