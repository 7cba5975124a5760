package com.garvedor.app.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.m;

/**
 * Static holder for shared UI and level resources. Fields stay null until load runs.
 */
public class GameAssets {

	public static m menuIcon, bigPlayButton, playIcon, coins50kButton, 
		coins400kButton, coins200kButton,coins800kButton,coins1600kButton, buyCoinsIcon,
		coinsLikeUsButton, coinsRateUsButton, coinsAdFreeButton, closeButton, 
		notEnoughCoinsIcon, shopIcon, loadCartButton, saveCartButton, getSlotButton, continueButton,
		googlePlusSigninButton, gameCenterSigninButton, retryButton, leaderboardButton;
	public static m scoreMenuButton, upgradeMenuButton, playMenuButton, aboutUsButton, buyIcon;
	public static m touchBackground, touchThrottle, touchBreak, timeIcon, time2Icon, metersIcon, checkpointIcon, coinsIcon, 
					bridge, bridgeLeft, bridgeRight, lockIcon, cartLockIcon, slotLocked, noButton,remindMeButton, yesButton;
	public static m availableUpgrades;
	
	public static TexturePair  playButtonStyle, pauseButtonStyle, reloadButtonStyle,exitButtonStyle,
		cutButtonStyle, wheelButtonStyle, bodyButtonStyle, deleteButtonStyle, saveButtonStyle, savedButtonStyle,
		lockedButtonStyle, soundButtonStyle, soundOnOffButtonStyle;
	
	public static m facebookButton;
	public static m bodyLeftTextures[] = new m[5], bodyRightTextures[] = new m[5], 
					bodyTextures[] = new m[5], wheelTextures[] = new m[5], carPackTextures[] = new m[5];
	
	public static m upgradeTextures[][] = new m[5][5];
	public static m upgradeIcons[] = new m[5];
	
	public static m fruitTextures[] = new m[2];
	public static m tutorialTextures[] = new m[9];
	public static m levelTextures[] = new m[5];
	public static m quantityTextures[] = new m[20];
	public static Color backgroundColor = new Color(0.37f, 0.24f, 0.11f, 1f);
	
	public static BitmapFont cartTitleFont,  plutoBold10Font, 
	plutoBold14Font, plutoBold15Font, plutoBold19Font, plutoBold21Font, plutoBold23Font;
	public static Texture mainMenuBackground, menuBackground, finishScreenImage, buildScreenBackground, 
		whiteBackground, tutorialGoodLuckImage, failedImage, finishFailedImage, finishSucceedImage, buildScreenInfo;
	public static Texture parallaxTextures[] = new Texture[4], groundTextures[] = new Texture[18];
	
	public static ParticleEffectPool fruitParticles;
	private static ParticleEffect fruitParticleEffect;

	public static m gameCenterSigninWarning, googlePlusSigninWarning;
	public static m glassTextures[] = new m[10];
	
	public static com.badlogic.gdx.b.b coinSound, clickSound, bonusSound, splitSound;
	
	/**
	 * Guards load so that the atlas lookups run at most once per process.
	 */
	public static boolean loaded = false;
	
	
	/**
	 * Record the level and style that loadLevel last requested; unloadCurrentLevel relies on them.
	 */
	public static int currentLevel = 0;
	public static int currentStyle = 0;
	
	public static void load(AssetManager assetManager){
		
		if(!loaded){
			
			// The flag is set before any lookup, so if a lookup throws, later calls will not
			// retry.
			loaded = true;
			
			// Every scaled asset path embeds this value, for example "images/" + scale + "x/...".
			// It must be set before load is called.
			String scale = String.valueOf(ScreenScale.scale);
			
			TextureAtlas objectAtlas = assetManager.a( "images/" +  scale + "x/atlas/objects.atlas", TextureAtlas.class);
			
			// The atlas region names are built from the array index, so each array length must
			// match the number of regions named that way in the atlas.
			for(int i=0; i<bodyLeftTextures.length; i++)
				bodyLeftTextures[i] = objectAtlas.a("gameplay/movable/body"+i+"_left");
			
			for(int i=0; i<bodyRightTextures.length; i++)
				bodyRightTextures[i] = objectAtlas.a("gameplay/movable/body"+i+"_right");
			
			for(int i=0; i<bodyTextures.length; i++)
				bodyTextures[i] = objectAtlas.a("gameplay/movable/body"+i);
			for(int i=0; i<wheelTextures.length; i++)
				wheelTextures[i] = objectAtlas.a("gameplay/movable/wheel"+i);
			
			
			
			fruitTextures[0] = objectAtlas.a("gameplay/movable/fruit0");
			fruitTextures[1] = objectAtlas.a("gameplay/movable/fruit1");
			
			for(int i=0; i<tutorialTextures.length; i++)
				tutorialTextures[i] = objectAtlas.a("gameplay/tutorial" + i);
			
			coinsIcon = objectAtlas.a("gameplay/movable/coins");
			
			touchBackground = objectAtlas.a("gameplay/touch_bg");
			touchBreak = objectAtlas.a("gameplay/touch_break");
			touchThrottle = objectAtlas.a("gameplay/touch_throttle");	
			timeIcon = objectAtlas.a("gameplay/time");
			time2Icon = objectAtlas.a("gameplay/time2");
			checkpointIcon = objectAtlas.a("gameplay/checkpoint");
			metersIcon = objectAtlas.a("gameplay/meters");	
			
			bridgeLeft = objectAtlas.a("gameplay/movable/bridge_left");
			bridge = objectAtlas.a("gameplay/movable/bridge");	
			bridgeRight = objectAtlas.a("gameplay/movable/bridge_right");
			
			slotLocked = objectAtlas.a("gameplay/slot_locked");
			availableUpgrades = objectAtlas.a("gameplay/available_upgrades");
			
			for(int i=0; i<glassTextures.length; i++)
				glassTextures[i] = objectAtlas.a("gameplay/glass/glass"+i);
			
			for(int i=0; i<quantityTextures.length; i++)
				quantityTextures[i] = objectAtlas.a("gameplay/quantity"+i);
			
			// buttons /////////////
			pauseButtonStyle = new TexturePair(
							objectAtlas.a("gameplay/pause_button_up"),
							objectAtlas.a("gameplay/pause_button_down"));
			
			playButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/play_button_up"),
					objectAtlas.a("gameplay/play_button_down"));
			
			
			reloadButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/reload_button_up"),
					objectAtlas.a("gameplay/reload_button_down"));
			
			exitButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/exit_button_up"),
					objectAtlas.a("gameplay/exit_button_down"));
			
			cutButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/cut_button_up"),
					objectAtlas.a("gameplay/cut_button_down"));
			
			wheelButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/wheel_button_up"),
					objectAtlas.a("gameplay/wheel_button_down"));
			
			bodyButtonStyle  = new TexturePair(
					objectAtlas.a("gameplay/body_button_up"),
					objectAtlas.a("gameplay/body_button_down"));
			
			deleteButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/delete_button_up"),
					objectAtlas.a("gameplay/delete_button_down"));
			
			saveButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/save_button_up"),
					objectAtlas.a("gameplay/save_button_down"));
			
			savedButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/saved_button_up"),
					objectAtlas.a("gameplay/saved_button_down"));
			
			lockedButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/locked_button_up"),
					objectAtlas.a("gameplay/locked_button_down"));
			
			soundButtonStyle = new TexturePair(
					objectAtlas.a("gameplay/sound_button_up"),
					objectAtlas.a("gameplay/sound_button_down"));
			
			yesButton = objectAtlas.a("gameplay/yes_button");
			noButton = objectAtlas.a("gameplay/no_button");
			remindMeButton = objectAtlas.a("gameplay/remindme_button");
			
			continueButton = objectAtlas.a("gameplay/continue_button_btn");
			loadCartButton = objectAtlas.a("gameplay/load_cart_btn");
			saveCartButton = objectAtlas.a("gameplay/save_cart_btn");
			getSlotButton = objectAtlas.a("gameplay/get_slot_btn");
					
			retryButton = objectAtlas.a("gameplay/retry_button_btn");
			leaderboardButton = objectAtlas.a("gameplay/leaderboard_button_btn");

			aboutUsButton = objectAtlas.a("menu/aboutus_btn");
			menuIcon = objectAtlas.a("menu/back_btn");
			bigPlayButton = objectAtlas.a("menu/big_play_btn");
			playIcon = objectAtlas.a("menu/play_button");
			buyIcon = objectAtlas.a("menu/buy_menu_button_btn");
			// levelTextures and carPackTextures are filled in the same loop, so both arrays must
			// keep the same length of 5.
			for(int i=0; i<levelTextures.length; i++){
				levelTextures[i] = objectAtlas.a("menu/level" + i);
				carPackTextures[i] = objectAtlas.a("menu/car_pack" + i);
			}
			
			
			
			closeButton = objectAtlas.a("menu/close_btn");
			
			coins50kButton = objectAtlas.a("menu/coins50k_btn");
			coins200kButton = objectAtlas.a("menu/coins200k_btn");
			coins400kButton = objectAtlas.a("menu/coins400k_btn");
			coins800kButton = objectAtlas.a("menu/coins800k_btn");
			coins1600kButton = objectAtlas.a("menu/coins1600k_btn");	
			buyCoinsIcon = objectAtlas.a("menu/coinsAdd_btn");
			coinsLikeUsButton = objectAtlas.a("menu/coinsLikeUs_btn");
			coinsRateUsButton = objectAtlas.a("menu/coinsRateUs_btn");
			coinsAdFreeButton = objectAtlas.a("menu/coinsADfree_btn");	
			facebookButton = objectAtlas.a("menu/fb_btn");			
			notEnoughCoinsIcon = objectAtlas.a("menu/get_coins_button_btn");
			googlePlusSigninButton = objectAtlas.a("menu/gplus_signin_btn");
			gameCenterSigninButton = objectAtlas.a("menu/gamecenter_signin_btn");
			shopIcon = objectAtlas.a("menu/home_btn");	
			
			googlePlusSigninWarning = objectAtlas.a("menu/gplus_signin_warning");
			gameCenterSigninWarning = objectAtlas.a("menu/gamecenter_signin_warning");
			lockIcon = objectAtlas.a("menu/icon_lock");
			cartLockIcon = objectAtlas.a("menu/icon_lock_clean");
			
			upgradeIcons[0] = objectAtlas.a("menu/icon_wheel_amount");
			upgradeIcons[1] = objectAtlas.a("menu/icon_wheel_size");
			upgradeIcons[2] = objectAtlas.a("menu/icon_plank_amount");
			upgradeIcons[3] = objectAtlas.a("menu/icon_plank_length");
			upgradeIcons[4] = objectAtlas.a("menu/icon_power");
			
			// Row r of upgradeTextures pairs with upgradeIcons[r]: wheel amount, wheel size, plank
			// amount, plank length, power.
			for(int i=0; i<upgradeTextures[0].length; i++)
				upgradeTextures[0][i] = objectAtlas.a("menu/wheel_amount"+i);
			for(int i=0; i<upgradeTextures[1].length; i++)
				upgradeTextures[1][i] = objectAtlas.a("menu/wheel_size"+i);
			for(int i=0; i<upgradeTextures[2].length; i++)
				upgradeTextures[2][i] = objectAtlas.a("menu/plank_amount"+i);
			for(int i=0; i<upgradeTextures[3].length; i++)
				upgradeTextures[3][i] = objectAtlas.a("menu/plank_length"+i);
			for(int i=0; i<upgradeTextures[4].length; i++)
				upgradeTextures[4][i] = objectAtlas.a("menu/power"+i);
			
			scoreMenuButton = objectAtlas.a("menu/score_menu_button_btn");
			
			// The pair holds the sound-on and sound-off images rather than up and down states.
			soundOnOffButtonStyle = new TexturePair( objectAtlas.a("menu/sound_on"), objectAtlas.a("menu/sound_off")); 
			
			upgradeMenuButton = objectAtlas.a("menu/upgrade_menu_button_btn");
			playMenuButton = objectAtlas.a("menu/play_menu_button_btn");		
			
			// Standalone textures are fetched by path from the manager and set to Linear
			// filtering, as every texture fetched here is.
			mainMenuBackground = assetManager.a( "images/" +  scale + "x" + "/main_menu_bg.png", Texture.class);
			mainMenuBackground.a(TextureFilter.Linear, TextureFilter.Linear);
			
			menuBackground = assetManager.a( "images/" +  scale + "x" + "/menu_bg.png", Texture.class);
			menuBackground.a(TextureFilter.Linear, TextureFilter.Linear);
			
			buildScreenBackground = assetManager.a( "images/" +  scale + "x" + "/build_screen_bg.png", Texture.class);
			buildScreenBackground.a(TextureFilter.Linear, TextureFilter.Linear);
			
			buildScreenInfo = assetManager.a( "images/" +  scale + "x" + "/build_screen_info.png", Texture.class);
			buildScreenInfo.a(TextureFilter.Linear, TextureFilter.Linear);
			
			failedImage = assetManager.a( "images/" +  scale + "x" + "/failed.png", Texture.class);
			failedImage.a(TextureFilter.Linear, TextureFilter.Linear);
			
			whiteBackground = assetManager.a( "images/" +  scale + "x" + "/white_bg.png", Texture.class);
			whiteBackground.a(TextureFilter.Linear, TextureFilter.Linear);
						
			finishScreenImage = assetManager.a( "images/" +  scale + "x" + "/finish_screen.png", Texture.class);
			finishScreenImage.a(TextureFilter.Linear, TextureFilter.Linear);
			
			finishFailedImage = assetManager.a( "images/" +  scale + "x" + "/finish_screen_failed.png", Texture.class);
			finishFailedImage.a(TextureFilter.Linear, TextureFilter.Linear);			
			
			finishSucceedImage = assetManager.a( "images/" +  scale + "x" + "/finish_screen_succeed.png", Texture.class);
			finishSucceedImage.a(TextureFilter.Linear, TextureFilter.Linear);
			
			tutorialGoodLuckImage = assetManager.a( "images/" +  scale + "x" + "/tutorial_good_luck.png", Texture.class);
			tutorialGoodLuckImage.a(TextureFilter.Linear, TextureFilter.Linear);
			
			
			cartTitleFont = assetManager.a(  "fonts/" + scale + "x" + "/nokiafc22.fnt" , BitmapFont.class);
			// Font glyph textures get the same Linear filtering as the other textures.
			cartTitleFont.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold10Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_10.fnt" , BitmapFont.class);
			plutoBold10Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold14Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_14.fnt" , BitmapFont.class);
			plutoBold14Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold15Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_15.fnt" , BitmapFont.class);
			plutoBold15Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold19Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_19.fnt" , BitmapFont.class);
			plutoBold19Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold21Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_21.fnt" , BitmapFont.class);
			plutoBold21Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold23Font = assetManager.a("fonts/" + scale + "x" + "/plutobold_23.fnt" , BitmapFont.class);
			plutoBold23Font.e().k().a(TextureFilter.Linear, TextureFilter.Linear);
			
			// Sound paths have no scale folder, so a single set serves every screen size.
			coinSound = assetManager.a("sounds/coin.wav", com.badlogic.gdx.b.b.class);
			clickSound = assetManager.a("sounds/click.wav", com.badlogic.gdx.b.b.class);	
			splitSound = assetManager.a("sounds/split.wav", com.badlogic.gdx.b.b.class);	
			bonusSound = assetManager.a("sounds/bonus.wav", com.badlogic.gdx.b.b.class);	
			
			
			fruitParticleEffect = assetManager.a("particles/" + scale + "x/" + "fruit.p", ParticleEffect.class);
			 // The emitter count is read once into n before the loop, and each emitter's texture
			 // is set to Linear.
			 for (int i = 0, n = fruitParticleEffect.c().b; i < n; i++){
				 ParticleEmitter emitter = (ParticleEmitter)fruitParticleEffect.c().a(i);
				 emitter.getSprites().first().k().a(TextureFilter.Linear, TextureFilter.Linear);
			 }


			
			// The pool is built from the filtered effect with initial size 0 and maximum 10.
			fruitParticles = new ParticleEffectPool(fruitParticleEffect, 0, 10);
					
			
		}
		
	}
	
	
	
	/**
	 * Sounds are played only when GameStorage reports sound as enabled.
	 */
	public static void playSound(com.badlogic.gdx.b.b sound){
		if(GameStorage.isSoundEnabled())
			sound.a();
	}
	
	
	/**
	 * Acts on the pair most recently passed to loadLevel; both default to 0.
	 */
	public static void unloadCurrentLevel(AssetManager assetManager){
		unloadLevel(assetManager, currentLevel, currentStyle);
	}
	
	
	public static void unloadOtherLevels(AssetManager assetManager, int except, int exceptStyle){
		for(int i=0; i<5; i++)
			for(int j=0; j<5; j++)
				// Every level of the other worlds goes; the kept world's levels stay, since each
				// unloadLevel also drops its world's shared parallax.
				if(i != except)
					unloadLevel(assetManager, i, j);
	}
	
	public static void unloadLevel(AssetManager assetManager, int level, int style){
		for(int j=0; j<groundTextures.length; j++){
			// Ground paths follow levels/<level>/ground/s<style>/f<j>.png. The loop covers all 18
			// slots, not the level's own count, so every possible frame is checked.
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+j+".png";
			
			// The branch is taken only when c(tex) is true, so a path never requested is skipped.
			if( assetManager.c(tex))
				assetManager.b(tex);
		}
		
		for(int j=0; j<parallaxTextures.length; j++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png";
			if( assetManager.c(tex))
				assetManager.b(tex);
		}
		
	}
	
	/**
	 * Returns true only when every ground and parallax path already passed the c check. A false
	 * result means at least one b(tex, Texture.class) call was made for that path.
	 */
	public static boolean loadLevel(AssetManager assetManager, int level, int style){
		boolean texturesLoadedAlready = true;
		
		// Ground frames are counted per level and style; parallax always uses 4 layers.
		int levelLength = LevelData.getLevelCount(level, style);	
		
		for(int x=0; x<levelLength; x++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+x+".png";
			
			
			if( !assetManager.c(tex)){
				assetManager.b( tex, Texture.class );
				texturesLoadedAlready = false;
			}
		}
			
		
		for(int j=0; j<parallaxTextures.length; j++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png"; 
			if( !assetManager.c(tex)){
				assetManager.b( tex, Texture.class );
				texturesLoadedAlready = false;
			}
		}
		
		
		// These are recorded even when nothing new was requested, so unloadCurrentLevel targets
		// this pair.
		currentLevel = level;
		currentStyle = style;
		
		return texturesLoadedAlready;
	}

	/**
	 * Fills the groundTextures and parallaxTextures slots for one level and style. Ground slots
	 * are filled only where c(tex) is true; parallax layers are fetched unconditionally.
	 */
	public static void loadLevelTextures(AssetManager assetManager, int level, int style){
		
		
		int levelLength = LevelData.getLevelCount(level, style);		
		// The frame index x is also the slot in groundTextures, which has 18 slots.
		for(int x=0; x<levelLength; x++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+x+".png";
			
			if( assetManager.c(tex)){
				groundTextures[x] = assetManager.a( tex, Texture.class );
				groundTextures[x].a(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
			
		
		for(int j=0; j<parallaxTextures.length; j++){
			parallaxTextures[j] = assetManager.a( "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png", Texture.class);
			parallaxTextures[j].a(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		
	}
}
