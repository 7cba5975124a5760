/*
 * Turns the ads section of the InitLib config, plus an optional ads-optimization object, into a
 * fixed snapshot of app ids, interstitial delay, banner show rate, per-type fallback orders and
 * per-placement network ids. fromJson is the only way to build one. It resolves the banner and
 * interstitial orders, fills defaults for missing values, and files each enabled unit under banner
 * or interstitial placements according to the id sets the library registered. The private
 * constructor then wraps the lists and maps so callers of the getters cannot change them.
 */
package com.norbelor.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data class representing prepared ads configuration.
 */

class AdConfig {
    /**
     * The fallback logic in which order ad networks
     * should be called. Can be adjusted in Initlib.
     */
    private final List<String> bannersFallbackOrder;
    /**
     * Same format as bannersFallbackOrder: lowercased, trimmed network names, tried in list order.
     */
    private final List<String> interstitialFallbackOrder;

    /**
     * Minimum delay between fallback ads.
     */
    private final long fallbackInterstitialMinDelaySeconds;

    /**
     * The app ids for AdMob and StartApp ad networks.
     */
    private final String adMobAppId;
    /**
     * Empty string when the config has no startapp entry, while a missing admob entry gives "-1".
     */
    private final String startAppAppId;

    /**
     * The ids for account from ad networks for each placement.
     * Can be adjusted in Initlib.
     * Key = internal id.
     */
    private final Map<String, PlacementConfig> bannerPlacements;
    private final Map<String, PlacementConfig> interstitialPlacements;

    /**
     * Clamped by fromJson to the range 0 to 1.
     */
    private final double buyProBannerShowRate;

    private AdConfig(String adMobAppId, String startAppAppId,
                     long fallbackInterstitialMinDelaySeconds,
                     double buyProBannerShowRate,
                     List<String> bannersFallbackOrderList,
                     List<String> interstitialFallbackOrderList,
                     Map<String, PlacementConfig> bannerPlacementMap,
                     Map<String, PlacementConfig> interstitialPlacementMap) {
        this.adMobAppId = adMobAppId;
        this.startAppAppId = startAppAppId;
        this.fallbackInterstitialMinDelaySeconds = fallbackInterstitialMinDelaySeconds;
        this.buyProBannerShowRate = buyProBannerShowRate;
        // The lists are copied before wrapping, so later changes to the caller's lists do not show
        // through. The maps are only wrapped, which holds because fromJson builds fresh maps and
        // keeps no other reference to them.
        bannersFallbackOrder = Collections.unmodifiableList(new ArrayList<>(bannersFallbackOrderList));
        interstitialFallbackOrder = Collections.unmodifiableList(new ArrayList<>(interstitialFallbackOrderList));
        bannerPlacements = Collections.unmodifiableMap(bannerPlacementMap);
        interstitialPlacements = Collections.unmodifiableMap(interstitialPlacementMap);
    }

    String getAdMobAppId() {
        return adMobAppId;
    }

    String getStartAppAppId() {
        return startAppAppId;
    }

    long getFallbackInterstitialMinDelaySeconds() {
        return fallbackInterstitialMinDelaySeconds;
    }

    Map<String, PlacementConfig> getBannerPlacements() {
        return bannerPlacements;
    }

    Map<String, PlacementConfig> getInterstitialPlacements() {
        return interstitialPlacements;
    }

    List<String> getBannersFallbackOrder() {
        return bannersFallbackOrder;
    }

    List<String> getInterstitialFallbackOrder() {
        return interstitialFallbackOrder;
    }

    @Override
    public String toString() {
        return "Config{" +
                "adMobAppId='" + adMobAppId + '\'' +
                ", startAppAppId='" + startAppAppId + '\'' +
                ", fallbackInterstitialMinDelaySeconds=" + fallbackInterstitialMinDelaySeconds +
                ", buyProBannerShowRate=" + buyProBannerShowRate +
                ", bannersFallbackOrder=" + bannersFallbackOrder +
                ", interstitialFallbackOrder=" + interstitialFallbackOrder +
                ", bannerPlacements=" + bannerPlacements +
                ", interstitialPlacements=" + interstitialPlacements +
                '}';
    }

    /**
     * Creates a config from InitLib config.
     * Puts to final config only registered placements.
     * @param config the full config from InitLib
     * @param optimization the ads optimization object from InitLib
     * @param bannerIdSet the banner ids registered in the library
     * @param interstitialIdSet the interstitial ids registered in the library
     * @return the prepared config
     * @throws Exception if the format of InitLib config changed
     */
    static AdConfig fromJson(JSONObject config,
                             JSONObject optimization,
                             Set<String> bannerIdSet,
                             Set<String> interstitialIdSet) throws Exception {

        // fallback order
        List<String> defaultOrder = splitFallbackOrder(config.optString("ad_fallback_logic", ""));
        // Precedence for each ad type is a non-empty optimization value, then the type's own
        // config key, then ad_fallback_logic. A type key that is present but empty yields the
        // built-in list rather than defaultOrder. Example: optimization key empty, banner key
        // absent and ad_fallback_logic "startapp,admob" gives [startapp, admob].
        List<String> bannersOrder = (!optimization.optString("banner_ad_fallback_logic", "").isEmpty())
                ? splitFallbackOrder(optimization.optString("banner_ad_fallback_logic", ""))
                : config.has("banner_ad_fallback_logic")
                ? splitFallbackOrder(config.optString("banner_ad_fallback_logic", "")) : defaultOrder;
        List<String> interstitialOrder = (!optimization.optString("interstitial_ad_fallback_logic", "").isEmpty())
                ? splitFallbackOrder(optimization.optString("interstitial_ad_fallback_logic", ""))
                : config.has("interstitial_ad_fallback_logic")
                ? splitFallbackOrder(config.optString("interstitial_ad_fallback_logic", "")) : defaultOrder;
        // ids
        String adMobAppId = config.getJSONObject("app_ids").optString("admob", "-1");
        String startAppAppId = config.getJSONObject("app_ids").optString("startapp", "");
        long minDelay = config.optLong("fallback_interstitial_min_delay_seconds", 60);
        // Clamps into 0..1: 1.5 becomes 1, -0.2 becomes 0, and a missing key gives 0.1.
        double showRate = Math.min(Math.max(config.optDouble("buy_pro_banner_show_rate", 0.1), 0), 1);
        // One flag for the whole config, copied into every placement built below.
        boolean designedForFamilies = config.optBoolean("admob_is_designed_for_families", false);
        Map<String, PlacementConfig> bannerPlacements = new HashMap<>();
        Map<String, PlacementConfig> interstitialPlacements = new HashMap<>();
        JSONArray unitIds = config.getJSONArray("unit_ids");
        for (int i = 0; i < unitIds.length(); i++) {
            JSONObject unit = unitIds.getJSONObject(i);
            // Units default to enabled; only an explicit false skips them.
            if (!unit.optBoolean("enabled", true)) {
                continue;
            }
            // The id is read as text first. When that yields "null" and a long can still be read
            // from the same key, the long's decimal text is used instead. A unit that ends with
            // "null" is dropped below unless that exact id was registered.
            String internalId = unit.optString("internal", "null");
            long internalLongId = unit.optLong("internal", Long.MIN_VALUE);
            if (internalId.equals("null") && internalLongId != Long.MIN_VALUE) {
                internalId = String.valueOf(internalLongId);
            }
            // Missing network ids default to "-1", which is what the stub config built by
            // AdsController produces for every unit.
            String admobId = unit.optString("admob", "-1");
            String mopubId = unit.optString("mopub", "-1");
            String facebookId = unit.optString("facebook", "-1");

            PlacementConfig placement = new PlacementConfig(admobId, designedForFamilies, mopubId, facebookId);
            // An id registered as both banner and interstitial is filed only as a banner, and ids
            // registered as neither are ignored. A later unit with the same id replaces the
            // earlier one.
            if (bannerIdSet.contains(internalId)) {
                bannerPlacements.put(internalId, placement);
            } else if (interstitialIdSet.contains(internalId)) {
                interstitialPlacements.put(internalId, placement);
            }
        }

        return new AdConfig(adMobAppId, startAppAppId, minDelay,
                showRate, bannersOrder, interstitialOrder,
                bannerPlacements, interstitialPlacements);
    }

    private static List<String> splitFallbackOrder(String order) {
        // An empty string selects the built-in order admob, startapp, mopub, facebook, buypro.
        // Each name is lowercased and trimmed, so " AdMob ,Facebook" gives [admob, facebook], and
        // "admob,,facebook" keeps an empty entry in the middle.
        String[] names = (order.equals("")) ? "admob,startapp,mopub,facebook,buypro".split(",") : order.split(",");
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name.toLowerCase().trim());
        }
        return list;
    }
}
