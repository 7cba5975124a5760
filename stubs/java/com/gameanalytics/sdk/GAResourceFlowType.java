// Stand-in for GameAnalytics' GAResourceFlowType (GameAnalytics Android SDK): resource gained (Source) or spent (Sink).
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    /**
     * Lacks the SDK's Undefined flow type.
     */
    Source, Sink
}
