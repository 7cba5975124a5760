/*
 * Immutable per-placement set of network ids plus the AdMob family flag. AdConfig.fromJson builds
 * one for each enabled unit, and AdsController hands it, with the matching fallback order, to
 * banner views and interstitial adapters. Instances compare by value, with hashCode kept
 * consistent with equals.
 */
package com.norbelor.lib;

public class PlacementConfig {
    private final String adMobPlacementId;
    private final boolean adMobDesignedForFamilies;
    private final String moPubPlacementId;
    private final String facebookPlacementId;

    PlacementConfig(String adMobPlacementId, boolean adMobDesignedForFamilies, String moPubPlacementId, String facebookPlacementId) {
        this.adMobPlacementId = adMobPlacementId;
        this.adMobDesignedForFamilies = adMobDesignedForFamilies;
        this.moPubPlacementId = moPubPlacementId;
        this.facebookPlacementId = facebookPlacementId;
    }

    public String getAdMobPlacementId() {
        return adMobPlacementId;
    }

    public boolean isAdMobDesignedForFamilies() {
        return adMobDesignedForFamilies;
    }

    public String getMoPubPlacementId() {
        return moPubPlacementId;
    }

    public String getFacebookPlacementId() {
        return facebookPlacementId;
    }

    /**
     * Value equality over all four fields. The id strings are dereferenced, so a null id would
     * throw here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlacementConfig that = (PlacementConfig) o;
        return adMobDesignedForFamilies == that.adMobDesignedForFamilies
                && adMobPlacementId.equals(that.adMobPlacementId)
                && moPubPlacementId.equals(that.moPubPlacementId)
                && facebookPlacementId.equals(that.facebookPlacementId);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares with the usual multiplier 31, so equal
        // configs hash alike; the boolean adds 1 or 0.
        int result = adMobPlacementId.hashCode();
        result = 31 * result + (adMobDesignedForFamilies ? 1 : 0);
        result = 31 * result + moPubPlacementId.hashCode();
        result = 31 * result + facebookPlacementId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PlacementConfig{" +
                "adMobPlacementId='" + adMobPlacementId + '\'' +
                ", adMobDesignedForFamilies=" + adMobDesignedForFamilies +
                ", moPubPlacementId='" + moPubPlacementId + '\'' +
                ", facebookPlacementId='" + facebookPlacementId + '\'' +
                '}';
    }
}
