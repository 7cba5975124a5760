/*
 * Acts as the libGDX application: it owns the shared AssetManager and the platform Tracker2 and
 * moves between screens. create prepares platform state and screen-scaled constants, then shows
 * the loading screen. Every render draws the current screen, advances elapsed time and steps asset
 * loading, which refreshes ready. The screen methods pair an asset or platform step with
 * setScreen, and startLevel chooses between the bridge screen and a loading screen depending on
 * whether loadLevel returns true.
 */
package com.garvedor.app;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.FPSLogger;
import com.garvedor.app.callback.GameCallback;
import com.garvedor.app.graphics.GameAssets;
import com.garvedor.app.graphics.GameStorage;
import com.garvedor.app.graphics.ScreenScale;
import com.garvedor.app.graphics.Tracker2;
import com.garvedor.bridge.BridgeScreen;
import com.garvedor.screen.BaseScreen;
import com.garvedor.screen.LoadingScreen;
import com.garvedor.screen.MapLoadingScreen;
import com.garvedor.ui.panel.DifficultyPanel;
import com.garvedor.ui.panel.EquipPanel;
import com.garvedor.ui.panel.LevelPanel;
import com.garvedor.ui.panel.MainMenu;
import com.garvedor.ui.panel.SlotPanel;

public class Game extends com.badlogic.gdx.Game {
    /**
     * The single platform object, passed in at construction and exposed through getPlatform.
     */
    private final Tracker2 controller;

    /**
     * Empty by default; showEnding fills it just before switching to the main menu.
     */
    public static String pendingDialogTitle = "";

    private final FPSLogger renderer = new FPSLogger();

    /**
     * Rewritten on every render from assets.update, and cleared by startLevel when the level must
     * wait for loading.
     */
    public boolean ready = false;
    public boolean locked = false;

    public final AssetManager assets = new AssetManager();

    public final boolean debugMode;
    /**
     * Set by each constructor, so getInstance returns the most recently built Game, or null before
     * any exists.
     */
    private static Game instance;

    public Game(final Tracker2 controller, final boolean debugMode) {
        instance = this;
        this.controller = controller;
        this.debugMode = debugMode;
    }

    public Game(final Tracker2 controller) {
        this(controller, false);
    }

    public static Game getInstance(){
        return instance;
    }

    @Override
    public void create() {
        Gdx.input.setCatchBackKey(true);
        // The sign-in and slot steps below run only on iOS.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // When the sign-in fails, automatic Game Center logon is turned off for later
            // launches.
            if (GameStorage.isAutoGameCenterLogon()){
                controller.signIn(new GameCallback() {
                    @Override public void onSuccess() {}
                    @Override public void onFailure() {
                        GameStorage.setAutoGameCenterLogon(false);
                    }
                });
            }
            // Marks slots 0 to 3 as unlocked on every iOS launch.
            GameStorage.setSlotUnlocked(0, true);
            GameStorage.setSlotUnlocked(1, true);
            GameStorage.setSlotUnlocked(2, true);
            GameStorage.setSlotUnlocked(3, true);
        }

         // ScreenScale.init has to run first, because Constants.initScale reads ScreenScale.scale.
         ScreenScale.init();
         Constants.initScale();
         setScreen(new LoadingScreen(this));
        getPlatform().update();
    }

    @Override
    public void render() {
        // The current screen renders before the asset step, so it sees the ready value from the
        // previous frame.
        super.render();

        float delta = Gdx.graphics.getDeltaTime();
        // Each frame adds at most 1/30 s, so a stall of 0.5 s adds only about 0.033 to elapsed.
        elapsed = elapsed + Math.min(delta, 1f / 30f);

        // AssetManager.update returns true once every queued asset has loaded, so ready is
        // rewritten each frame.
        ready = assets.update();

        if (debugMode) {
        }

     }

    public void showMainMenu(){
        getPlatform().flush();
        setScreen(new MainMenu(this));
    }

    public void showSlotPanel(){
        getPlatform().load();
        setScreen(new SlotPanel(this));
    }

    public void showLevelPanel(int slotIndex){
        // Frees the current level's assets before the level list is shown.
        GameAssets.unloadCurrentLevel(assets);
        setScreen(new LevelPanel(this, slotIndex));
    }

    public void showDifficultyPanel(final int slotIndex, int levelIndex){
        GameAssets.loadLevel(assets, slotIndex, levelIndex);
        setScreen(new DifficultyPanel(this, slotIndex, levelIndex));
    }

    public void startRace(final int slotIndex, int levelIndex, int carIndex){
        getPlatform().load();
        setScreen(new EquipPanel(this, slotIndex, levelIndex, carIndex));
    }

    public void startLevel(final int slotIndex, int levelIndex, int carIndex){
        // When loadLevel reports true, textures are queued and the bridge screen starts at once.
        // Otherwise a loading screen takes over and ready is cleared.
        if (GameAssets.loadLevel(assets, slotIndex, levelIndex)){
            getPlatform().flush();
            // Level textures are queued only on the path where loadLevel returned true.
            GameAssets.loadLevelTextures(assets, slotIndex, levelIndex);
            setScreen(new BridgeScreen(this, slotIndex, levelIndex, carIndex));
        } else{
            ready = false;
            setScreen(new MapLoadingScreen(this, slotIndex, levelIndex, carIndex));
        }
    }

    public void showEnding(){
        // After the last level: the main menu, which shows this closing message once.
        pendingDialogTitle = "Congratulations! You have finished every level.";
        showMainMenu();
    }

    public Tracker2 getPlatform() {
        return controller;
    }

    public BaseScreen getCurrentScreen() {
        // The cast throws ClassCastException if the current screen is not a BaseScreen, and
        // returns null if no screen has been set.
        return (BaseScreen)screen;
    }

    /**
     * Accumulated only in render, using the clamped frame time.
     */
    public float elapsed = 0f;
}
