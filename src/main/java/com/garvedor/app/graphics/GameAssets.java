/*
 * Holds every shared texture region, button pair, font, sound and particle pool in static fields
 * that the rest of the game reads directly once load has run. load takes all of them from an
 * AssetManager that must already hold the objects atlas, the full-screen images, fonts, sounds and
 * the fruit particle effect for the current ScreenScale.scale, and it sets linear filtering on
 * each texture. Per-level ground and parallax images follow their own cycle. loadLevel queues
 * them, and the caller lets the AssetManager finish. loadLevelTextures then copies them into
 * groundTextures and parallaxTextures, and unloadLevel or its two wrappers release them.
 */
package com.garvedor.app.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameAssets {

	/**
	 * These stay null until load runs. In libGDX, findRegion also returns null for a name missing
	 * from the atlas, so a misspelled region name shows up only when the field is drawn.
	 */
	public static TextureRegion menuIcon, bigPlayButton, playIcon, coins50kButton, 
		coins400kButton, coins200kButton,coins800kButton,coins1600kButton, buyCoinsIcon,
		coinsLikeUsButton, coinsRateUsButton, coinsAdFreeButton, closeButton, 
		notEnoughCoinsIcon, shopIcon, loadCartButton, saveCartButton, getSlotButton, continueButton,
		googlePlusSigninButton, gameCenterSigninButton, retryButton, leaderboardButton;
	public static TextureRegion scoreMenuButton, upgradeMenuButton, playMenuButton, aboutUsButton, buyIcon;
	public static TextureRegion touchBackground, touchThrottle, touchBreak, timeIcon, time2Icon, metersIcon, checkpointIcon, coinsIcon, 
					bridge, bridgeLeft, bridgeRight, lockIcon, cartLockIcon, slotLocked, noButton,remindMeButton, yesButton;
	public static TextureRegion availableUpgrades;
	
	/**
	 * Each pair holds two atlas regions. For most buttons they are the up and down images;
	 * soundOnOffButtonStyle instead pairs the on and off images.
	 */
	public static TexturePair  playButtonStyle, pauseButtonStyle, reloadButtonStyle,exitButtonStyle,
		cutButtonStyle, wheelButtonStyle, bodyButtonStyle, deleteButtonStyle, saveButtonStyle, savedButtonStyle,
		lockedButtonStyle, soundButtonStyle, soundOnOffButtonStyle;
	
	public static TextureRegion facebookButton;
	/**
	 * Each array has five slots, indexed by the digit in the atlas name, so bodyTextures[2] is
	 * region gameplay/movable/body2 and bodyLeftTextures[2] is body2_left.
	 */
	public static TextureRegion bodyLeftTextures[] = new TextureRegion[5], bodyRightTextures[] = new TextureRegion[5], 
					bodyTextures[] = new TextureRegion[5], wheelTextures[] = new TextureRegion[5], carPackTextures[] = new TextureRegion[5];
	
	/**
	 * The second index is the step 0 to 4, taken from the digit at the end of the region name, for
	 * example menu/power3 in upgradeTextures[4][3].
	 */
	public static TextureRegion upgradeTextures[][] = new TextureRegion[5][5];
	public static TextureRegion upgradeIcons[] = new TextureRegion[5];
	
	public static TextureRegion fruitTextures[] = new TextureRegion[2];
	public static TextureRegion tutorialTextures[] = new TextureRegion[9];
	public static TextureRegion levelTextures[] = new TextureRegion[5];
	public static TextureRegion quantityTextures[] = new TextureRegion[20];
	/**
	 * Components are in libGDX's 0 to 1 range, so a red of 0.37 is about 94 of 255.
	 */
	public static Color backgroundColor = new Color(0.37f, 0.24f, 0.11f, 1f);
	
	public static BitmapFont cartTitleFont,  plutoBold10Font, 
	plutoBold14Font, plutoBold15Font, plutoBold19Font, plutoBold21Font, plutoBold23Font;
	public static Texture mainMenuBackground, menuBackground, finishScreenImage, buildScreenBackground, 
		whiteBackground, tutorialGoodLuckImage, failedImage, finishFailedImage, finishSucceedImage, buildScreenInfo;
	/**
	 * groundTextures has 18 slots, which caps the ground frames a level may have, since
	 * loadLevelTextures writes frame x into slot x. parallaxTextures holds the four layers bg0 to
	 * bg3.
	 */
	public static Texture parallaxTextures[] = new Texture[4], groundTextures[] = new Texture[18];
	
	public static ParticleEffectPool fruitParticles;
	/**
	 * This is the template effect read from the AssetManager; only the pool built from it is
	 * public.
	 */
	private static ParticleEffect fruitParticleEffect;

	public static TextureRegion gameCenterSigninWarning, googlePlusSigninWarning;
	public static TextureRegion glassTextures[] = new TextureRegion[10];
	
	public static Sound coinSound, clickSound, bonusSound, splitSound;
	
	/**
	 * Guards load. It is set at the start of load, so every later call returns without touching
	 * the AssetManager.
	 */
	public static boolean loaded = false;
	
	
	/**
	 * Holds the level and style of the most recent loadLevel call, and unloadCurrentLevel releases
	 * exactly this pair. Before any loadLevel call, both are 0.
	 */
	public static int currentLevel = 0;
	public static int currentStyle = 0;
	
	/**
	 * In libGDX, each get below throws if the asset is not already loaded into assetManager. The
	 * caller must therefore queue these exact paths, built with the same scale string, and finish
	 * loading them first.
	 */
	public static void load(AssetManager assetManager){
		
		if(!loaded){
			
			// The flag flips before any asset is fetched, so repeated calls never rebuild the
			// fields or the particle pool.
			loaded = true;
			
			// The scale string is part of every resolution-dependent path, for example
			// images/<scale>x/atlas/objects.atlas. The four sounds are the only assets whose paths
			// do not include it.
			String scale = String.valueOf(ScreenScale.scale);
			
			TextureAtlas objectAtlas = assetManager.get( "images/" +  scale + "x/atlas/objects.atlas", TextureAtlas.class);
			
			// Body index i selects the regions body<i>_left, body<i>_right and body<i>. All three
			// arrays, and wheelTextures, have five slots.
			for(int i=0; i<bodyLeftTextures.length; i++)
				bodyLeftTextures[i] = objectAtlas.findRegion("gameplay/movable/body"+i+"_left");
			
			for(int i=0; i<bodyRightTextures.length; i++)
				bodyRightTextures[i] = objectAtlas.findRegion("gameplay/movable/body"+i+"_right");
			
			for(int i=0; i<bodyTextures.length; i++)
				bodyTextures[i] = objectAtlas.findRegion("gameplay/movable/body"+i);
			for(int i=0; i<wheelTextures.length; i++)
				wheelTextures[i] = objectAtlas.findRegion("gameplay/movable/wheel"+i);
			
			
			
			fruitTextures[0] = objectAtlas.findRegion("gameplay/movable/fruit0");
			fruitTextures[1] = objectAtlas.findRegion("gameplay/movable/fruit1");
			
			for(int i=0; i<tutorialTextures.length; i++)
				tutorialTextures[i] = objectAtlas.findRegion("gameplay/tutorial" + i);
			
			coinsIcon = objectAtlas.findRegion("gameplay/movable/coins");
			
			touchBackground = objectAtlas.findRegion("gameplay/touch_bg");
			touchBreak = objectAtlas.findRegion("gameplay/touch_break");
			touchThrottle = objectAtlas.findRegion("gameplay/touch_throttle");	
			timeIcon = objectAtlas.findRegion("gameplay/time");
			time2Icon = objectAtlas.findRegion("gameplay/time2");
			checkpointIcon = objectAtlas.findRegion("gameplay/checkpoint");
			metersIcon = objectAtlas.findRegion("gameplay/meters");	
			
			bridgeLeft = objectAtlas.findRegion("gameplay/movable/bridge_left");
			bridge = objectAtlas.findRegion("gameplay/movable/bridge");	
			bridgeRight = objectAtlas.findRegion("gameplay/movable/bridge_right");
			
			slotLocked = objectAtlas.findRegion("gameplay/slot_locked");
			availableUpgrades = objectAtlas.findRegion("gameplay/available_upgrades");
			
			for(int i=0; i<glassTextures.length; i++)
				glassTextures[i] = objectAtlas.findRegion("gameplay/glass/glass"+i);
			
			// Fills twenty numbered regions, quantity0 through quantity19, one per slot.
			for(int i=0; i<quantityTextures.length; i++)
				quantityTextures[i] = objectAtlas.findRegion("gameplay/quantity"+i);
			
			// buttons /////////////
			pauseButtonStyle = new TexturePair(
							objectAtlas.findRegion("gameplay/pause_button_up"),
							objectAtlas.findRegion("gameplay/pause_button_down"));
			
			playButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/play_button_up"),
					objectAtlas.findRegion("gameplay/play_button_down"));
			
			
			reloadButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/reload_button_up"),
					objectAtlas.findRegion("gameplay/reload_button_down"));
			
			exitButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/exit_button_up"),
					objectAtlas.findRegion("gameplay/exit_button_down"));
			
			cutButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/cut_button_up"),
					objectAtlas.findRegion("gameplay/cut_button_down"));
			
			wheelButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/wheel_button_up"),
					objectAtlas.findRegion("gameplay/wheel_button_down"));
			
			bodyButtonStyle  = new TexturePair(
					objectAtlas.findRegion("gameplay/body_button_up"),
					objectAtlas.findRegion("gameplay/body_button_down"));
			
			deleteButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/delete_button_up"),
					objectAtlas.findRegion("gameplay/delete_button_down"));
			
			saveButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/save_button_up"),
					objectAtlas.findRegion("gameplay/save_button_down"));
			
			savedButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/saved_button_up"),
					objectAtlas.findRegion("gameplay/saved_button_down"));
			
			lockedButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/locked_button_up"),
					objectAtlas.findRegion("gameplay/locked_button_down"));
			
			soundButtonStyle = new TexturePair(
					objectAtlas.findRegion("gameplay/sound_button_up"),
					objectAtlas.findRegion("gameplay/sound_button_down"));
			
			yesButton = objectAtlas.findRegion("gameplay/yes_button");
			noButton = objectAtlas.findRegion("gameplay/no_button");
			remindMeButton = objectAtlas.findRegion("gameplay/remindme_button");
			
			continueButton = objectAtlas.findRegion("gameplay/continue_button_btn");
			loadCartButton = objectAtlas.findRegion("gameplay/load_cart_btn");
			saveCartButton = objectAtlas.findRegion("gameplay/save_cart_btn");
			getSlotButton = objectAtlas.findRegion("gameplay/get_slot_btn");
					
			retryButton = objectAtlas.findRegion("gameplay/retry_button_btn");
			leaderboardButton = objectAtlas.findRegion("gameplay/leaderboard_button_btn");

			aboutUsButton = objectAtlas.findRegion("menu/aboutus_btn");
			menuIcon = objectAtlas.findRegion("menu/back_btn");
			bigPlayButton = objectAtlas.findRegion("menu/big_play_btn");
			playIcon = objectAtlas.findRegion("menu/play_button");
			buyIcon = objectAtlas.findRegion("menu/buy_menu_button_btn");
			// One loop fills two arrays, so carPackTextures must be at least as long as
			// levelTextures; both have five slots.
			for(int i=0; i<levelTextures.length; i++){
				levelTextures[i] = objectAtlas.findRegion("menu/level" + i);
				carPackTextures[i] = objectAtlas.findRegion("menu/car_pack" + i);
			}
			
			
			
			closeButton = objectAtlas.findRegion("menu/close_btn");
			
			coins50kButton = objectAtlas.findRegion("menu/coins50k_btn");
			coins200kButton = objectAtlas.findRegion("menu/coins200k_btn");
			coins400kButton = objectAtlas.findRegion("menu/coins400k_btn");
			coins800kButton = objectAtlas.findRegion("menu/coins800k_btn");
			coins1600kButton = objectAtlas.findRegion("menu/coins1600k_btn");	
			buyCoinsIcon = objectAtlas.findRegion("menu/coinsAdd_btn");
			coinsLikeUsButton = objectAtlas.findRegion("menu/coinsLikeUs_btn");
			coinsRateUsButton = objectAtlas.findRegion("menu/coinsRateUs_btn");
			coinsAdFreeButton = objectAtlas.findRegion("menu/coinsADfree_btn");	
			facebookButton = objectAtlas.findRegion("menu/fb_btn");			
			notEnoughCoinsIcon = objectAtlas.findRegion("menu/get_coins_button_btn");
			googlePlusSigninButton = objectAtlas.findRegion("menu/gplus_signin_btn");
			gameCenterSigninButton = objectAtlas.findRegion("menu/gamecenter_signin_btn");
			shopIcon = objectAtlas.findRegion("menu/home_btn");	
			
			googlePlusSigninWarning = objectAtlas.findRegion("menu/gplus_signin_warning");
			gameCenterSigninWarning = objectAtlas.findRegion("menu/gamecenter_signin_warning");
			lockIcon = objectAtlas.findRegion("menu/icon_lock");
			cartLockIcon = objectAtlas.findRegion("menu/icon_lock_clean");
			
			upgradeIcons[0] = objectAtlas.findRegion("menu/icon_wheel_amount");
			upgradeIcons[1] = objectAtlas.findRegion("menu/icon_wheel_size");
			upgradeIcons[2] = objectAtlas.findRegion("menu/icon_plank_amount");
			upgradeIcons[3] = objectAtlas.findRegion("menu/icon_plank_length");
			upgradeIcons[4] = objectAtlas.findRegion("menu/icon_power");
			
			// Row r uses the same upgrade kind as upgradeIcons[r], from wheel amount in row 0 to
			// power in row 4. Each row's length, 5, sets how many steps are loaded.
			for(int i=0; i<upgradeTextures[0].length; i++)
				upgradeTextures[0][i] = objectAtlas.findRegion("menu/wheel_amount"+i);
			for(int i=0; i<upgradeTextures[1].length; i++)
				upgradeTextures[1][i] = objectAtlas.findRegion("menu/wheel_size"+i);
			for(int i=0; i<upgradeTextures[2].length; i++)
				upgradeTextures[2][i] = objectAtlas.findRegion("menu/plank_amount"+i);
			for(int i=0; i<upgradeTextures[3].length; i++)
				upgradeTextures[3][i] = objectAtlas.findRegion("menu/plank_length"+i);
			for(int i=0; i<upgradeTextures[4].length; i++)
				upgradeTextures[4][i] = objectAtlas.findRegion("menu/power"+i);
			
			scoreMenuButton = objectAtlas.findRegion("menu/score_menu_button_btn");
			
			// Unlike the other pairs, this one holds the sound on and sound off images rather than
			// the pressed states of one button.
			soundOnOffButtonStyle = new TexturePair( objectAtlas.findRegion("menu/sound_on"), objectAtlas.findRegion("menu/sound_off")); 
			
			upgradeMenuButton = objectAtlas.findRegion("menu/upgrade_menu_button_btn");
			playMenuButton = objectAtlas.findRegion("menu/play_menu_button_btn");		
			
			// The full-screen images are separate textures outside the atlas. Each gets linear min
			// and mag filtering so it stays smooth when drawn at a size other than its pixel size.
			mainMenuBackground = assetManager.get( "images/" +  scale + "x" + "/main_menu_bg.png", Texture.class);
			mainMenuBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			menuBackground = assetManager.get( "images/" +  scale + "x" + "/menu_bg.png", Texture.class);
			menuBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			buildScreenBackground = assetManager.get( "images/" +  scale + "x" + "/build_screen_bg.png", Texture.class);
			buildScreenBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			buildScreenInfo = assetManager.get( "images/" +  scale + "x" + "/build_screen_info.png", Texture.class);
			buildScreenInfo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			failedImage = assetManager.get( "images/" +  scale + "x" + "/failed.png", Texture.class);
			failedImage.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			whiteBackground = assetManager.get( "images/" +  scale + "x" + "/white_bg.png", Texture.class);
			whiteBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						
			finishScreenImage = assetManager.get( "images/" +  scale + "x" + "/finish_screen.png", Texture.class);
			finishScreenImage.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			finishFailedImage = assetManager.get( "images/" +  scale + "x" + "/finish_screen_failed.png", Texture.class);
			finishFailedImage.setFilter(TextureFilter.Linear, TextureFilter.Linear);			
			
			finishSucceedImage = assetManager.get( "images/" +  scale + "x" + "/finish_screen_succeed.png", Texture.class);
			finishSucceedImage.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			tutorialGoodLuckImage = assetManager.get( "images/" +  scale + "x" + "/tutorial_good_luck.png", Texture.class);
			tutorialGoodLuckImage.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			
			// Fonts are filtered through the texture behind the font's region, which holds the
			// glyph images.
			cartTitleFont = assetManager.get(  "fonts/" + scale + "x" + "/nokiafc22.fnt" , BitmapFont.class);
			cartTitleFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold10Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_10.fnt" , BitmapFont.class);
			plutoBold10Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold14Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_14.fnt" , BitmapFont.class);
			plutoBold14Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold15Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_15.fnt" , BitmapFont.class);
			plutoBold15Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold19Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_19.fnt" , BitmapFont.class);
			plutoBold19Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold21Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_21.fnt" , BitmapFont.class);
			plutoBold21Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			plutoBold23Font = assetManager.get("fonts/" + scale + "x" + "/plutobold_23.fnt" , BitmapFont.class);
			plutoBold23Font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			// Sounds use one path for every scale, so a single copy serves all resolutions.
			coinSound = assetManager.get("sounds/coin.wav", Sound.class);
			clickSound = assetManager.get("sounds/click.wav", Sound.class);	
			splitSound = assetManager.get("sounds/split.wav", Sound.class);	
			bonusSound = assetManager.get("sounds/bonus.wav", Sound.class);	
			
			
			// The loop reads the emitter count once into n and sets linear filtering on the
			// texture of each emitter's first sprite.
			fruitParticleEffect = assetManager.get("particles/" + scale + "x/" + "fruit.p", ParticleEffect.class);
			 for (int i = 0, n = fruitParticleEffect.getEmitters().size; i < n; i++){
				 ParticleEmitter emitter = fruitParticleEffect.getEmitters().get(i);
				 emitter.getSprites().first().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			 }


			
			// The ParticleEffectPool hands out copies of the template. It starts with no spare
			// effects and keeps at most 10 freed ones for reuse.
			fruitParticles = new ParticleEffectPool(fruitParticleEffect, 0, 10);
					
			
		}
		
	}
	
	
	
	/**
	 * Reads GameStorage.isSoundEnabled() on every call, so changing the setting takes effect on
	 * the next sound. The sound passed in must be non-null, which holds for the sound fields only
	 * after load.
	 */
	public static void playSound(Sound sound){
		if(GameStorage.isSoundEnabled())
			sound.play();
	}
	
	
	/**
	 * Relies on currentLevel and currentStyle from the last loadLevel call; before any such call,
	 * it targets level 0, style 0.
	 */
	public static void unloadCurrentLevel(AssetManager assetManager){
		unloadLevel(assetManager, currentLevel, currentStyle);
	}
	
	
	public static void unloadOtherLevels(AssetManager assetManager, int except, int exceptStyle){
		// Five by five matches the row and column counts of LevelData's tables. For example,
		// except 2 yields 20 unloadLevel calls, for levels 0, 1, 3 and 4 in every style.
		for(int i=0; i<5; i++)
			for(int j=0; j<5; j++)
				// Every level of the other worlds goes; the kept world's levels stay, since each
				// unloadLevel also drops its world's shared parallax.
				if(i != except)
					unloadLevel(assetManager, i, j);
	}
	
	/**
	 * Tries every frame index below groundTextures.length (18) rather than the level's own frame
	 * count, so no LevelData lookup is needed; isLoaded filters out frames that do not exist. The
	 * parallax paths carry no style, so unloading any style of a level also drops that level's
	 * parallax layers.
	 */
	public static void unloadLevel(AssetManager assetManager, int level, int style){
		for(int j=0; j<groundTextures.length; j++){
			// For level 3, style 1, frame 0, the path is
			// images/<scale>x/levels/3/ground/s1/f0.png.
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+j+".png";
			
			// The branch is taken only when isLoaded(tex) is true, so a path never requested is skipped.
			if( assetManager.isLoaded(tex))
				assetManager.unload(tex);
		}
		
		for(int j=0; j<parallaxTextures.length; j++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png";
			if( assetManager.isLoaded(tex))
				assetManager.unload(tex);
		}
		
	}
	
	/**
	 * Returns true only when every ground and parallax path already passed the c check. A false
	 * result means at least one load(tex, Texture.class) call was made for that path.
	 */
	public static boolean loadLevel(AssetManager assetManager, int level, int style){
		boolean texturesLoadedAlready = true;
		
		// level and style are passed to getLevelCount as its id and lvl, so level picks the data
		// table and style picks the entry within it. The count is the number of ground frames, f0
		// to f(n-1).
		int levelLength = LevelData.getLevelCount(level, style);	
		
		for(int x=0; x<levelLength; x++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+x+".png";
			
			
			// AssetManager.load only queues the path; the texture becomes usable once the
			// manager's update or finishLoading completes. That is why a false result means the
			// caller must wait before calling loadLevelTextures.
			if( !assetManager.isLoaded(tex)){
				assetManager.load( tex, Texture.class );
				texturesLoadedAlready = false;
			}
		}
			
		
		for(int j=0; j<parallaxTextures.length; j++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png"; 
			// These paths are shared by every style of the level, so loading a second style of the
			// same level finds them already loaded.
			if( !assetManager.isLoaded(tex)){
				assetManager.load( tex, Texture.class );
				texturesLoadedAlready = false;
			}
		}
		
		
		// Recorded even when the textures are only queued, so that unloadCurrentLevel later
		// targets this level and style.
		currentLevel = level;
		currentStyle = style;
		
		return texturesLoadedAlready;
	}

	/**
	 * Fills the groundTextures and parallaxTextures slots for one level and style. Ground slots
	 * are filled only where isLoaded(tex) is true; parallax layers are fetched unconditionally.
	 */
	public static void loadLevelTextures(AssetManager assetManager, int level, int style){
		
		
		// Uses the same frame count as loadLevel. Index x stays within groundTextures only while
		// that count is at most 18.
		int levelLength = LevelData.getLevelCount(level, style);		
		for(int x=0; x<levelLength; x++){
			String tex = "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/ground/s"+style+"/f"+x+".png";
			
			// A frame that is not loaded leaves its slot holding whatever texture an earlier level
			// stored there.
			if( assetManager.isLoaded(tex)){
				groundTextures[x] = assetManager.get( tex, Texture.class );
				groundTextures[x].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
			
		
		// In libGDX, get throws for a path that is not loaded, so this loop needs the parallax
		// paths queued by loadLevel to have finished loading.
		for(int j=0; j<parallaxTextures.length; j++){
			parallaxTextures[j] = assetManager.get( "images/" +  ScreenScale.scale + "x" + "/levels/"+level+"/parallax/bg"+j+".png", Texture.class);
			parallaxTextures[j].setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		
	}
}
