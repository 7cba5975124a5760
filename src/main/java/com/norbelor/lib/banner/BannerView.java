package com.norbelor.lib.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norbelor.lib.PlacementConfig;

import java.util.Collections;
import java.util.List;

/**
 * A banner placement: a view that holds the banner of the first network in the fallback order
 * that loads one. Only AdMob has a banner SDK in the app; the other networks are passed over.
 * load waits for the config when it has none yet.
 */
public class BannerView extends FrameLayout {
    private PlacementConfig config;
    private List<String> fallbackOrder = Collections.emptyList();
    /**
     * Remembers a load asked for before any config, so setConfig can start it.
     */
    private boolean loadWanted;
    private AdView adMobView;

    public BannerView(Context context) {
        super(context);
    }

    public void setConfig(PlacementConfig config, List<String> fallbackOrder) {
        this.config = config;
        this.fallbackOrder = fallbackOrder;
        if (loadWanted) {
            load();
        }
    }

    public void load() {
        loadWanted = true;
        // The old banner goes first, so at most one AdView is attached.
        removeAdMobView();
        if (config != null) {
            loadFrom(0);
        }
    }

    public void pause() {
        if (adMobView != null) {
            adMobView.pause();
        }
    }

    public void destroy() {
        // Cleared so a later setConfig does not load again.
        loadWanted = false;
        removeAdMobView();
    }

    private void loadFrom(int index) {
        for (int i = index; i < fallbackOrder.size(); i++) {
            // "-1" is the id of a network this placement has no unit on.
            if (fallbackOrder.get(i).equals("admob") && !config.getAdMobPlacementId().equals("-1")) {
                // On failure the search goes on after this network, so each network is tried at
                // most once per load.
                final int next = i + 1;
                adMobView = new AdView(getContext());
                adMobView.setAdSize(AdSize.BANNER);
                adMobView.setAdUnitId(config.getAdMobPlacementId());
                adMobView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        removeAdMobView();
                        loadFrom(next);
                    }
                });
                addView(adMobView);
                adMobView.loadAd(new AdRequest.Builder()
                        .setIsDesignedForFamilies(config.isAdMobDesignedForFamilies())
                        .build());
                // The first usable network ends the search; if there is none, the view stays
                // empty.
                return;
            }
        }
    }

    private void removeAdMobView() {
        if (adMobView != null) {
            adMobView.destroy();
            // Destroyed before it is removed, then nulled so pause skips it.
            removeView(adMobView);
            adMobView = null;
        }
    }
}
