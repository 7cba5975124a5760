// Stand-in for GameAnalytics' GAProgressionStatus (GameAnalytics Android SDK): the statuses the game sends.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    /**
     * Lacks the SDK's Undefined status.
     */
    Start, Complete, Fail
}
