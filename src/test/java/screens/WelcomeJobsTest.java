/*
 * Drives the welcome screen by tapping the actor drawn with a named atlas region, then rendering
 * frames until a condition holds. This covers saved progress, menu buttons, the daily gift,
 * language, settings, the pause popup, other-games cards and rewarded coins. Popups are found by
 * the number passed to stage.query, and a popup counts as shown while it is attached to a stage.
 * The helpers at the end wrap GameRunner: until fails after 1200 frames, tap lets 0.1 s of game
 * time pass for delayed clicks, and start also closes the gift popup that a fresh start opens.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jk.bubbleshooter.GameRunner.find;
import static jk.bubbleshooter.GameRunner.region;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.play.PlayController;
import app.wheel.AppDownloadPanel;
import app.render.GameState;
import com.google.android.gms.ads.MobileAds;
import jk.bubbleshooter.GameRunner;
import model.Session;
import model.impl.PrefDA;
import sdk.extend.GameApp;
import sdk.extend.protocols.IPlat;
import sdk.utils.component.GridCell;
import ui.UIServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The welcome screen's menu, popups and saved progress, driven by taps as a player's. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {
	/**
	 * A field rather than a local, so the helpers can reach the current run; it is reassigned when
	 * a test restarts the app.
	 */
	GameRunner app;

	/** Money and level survive a pause, the end of the app and a new start. */
	@Test
	public void progressIsSavedOnPauseAndRestored() throws Exception {
		app = GameRunner.toWelcome();
		try {
			GameApp.session().profile.money = 777;
			GameApp.session().level.curLevel = 4;
			// The values are set just before the pause, so only a save made at pause or later can
			// carry them into the second start.
			app.controller.pause();
		} finally {
			app.finish();
		}
		// The second launch runs in the same Robolectric environment, so the preferences written
		// by the first run are still present.
		app = GameRunner.toWelcome();
		try {
			assertEquals(777, GameApp.session().profile.money);
			assertEquals(4, GameApp.session().level.curLevel);
			assertEquals("777", coinText());
		} finally {
			app.finish();
		}
	}

	/** Each main-menu button reaches its screen or popup; the coin label shows the money. */
	@Test
	public void mainMenuButtonsReachTheirScreens() throws Exception {
		start();
		try {
			String[] buttons = {"menu_daily_btn", "btn_lang", "wel_setting", "btn_more_game", "com_frame_coin"};
			// Popup ids in the same order as the buttons: gift 17, language 8, settings 18, other
			// games 15, coins 11.
			int[] popups = {17, 8, 18, 15, 11};
			for (int i = 0; i < 5; i++) {
				int id = popups[i];
				tap(buttons[i]);
				// Each popup is awaited, then closed and awaited again, so the next button is
				// tapped with no popup covering it.
				until(() -> shown(id));
				tap("com_close");
				until(() -> !shown(id));
			}
			tap("menu_spin_btn");
			until(() -> app.on("wheel"));
			tap("com_close");
			until(() -> app.on("welc"));
			// Money is set while away, so the label must refresh when the welcome screen comes
			// back.
			GameApp.session().profile.money = 2500;
			tap("com_btn_green"); // Play
			until(() -> app.on("level"));
			tap("back_btn");
			until(() -> app.on("welc"));
			assertEquals(UIServices.currency(2500), coinText());
			int panels = 0; // each return reuses the other-games popup's one download panel
			// Visiting the popup each time adds no second AppDownloadPanel to it.
			for (Actor a : app.stage().query(15).getChildren()) if (a instanceof AppDownloadPanel) panels++;
			assertEquals(1, panels);
		} finally {
			app.finish();
		}
	}

	/** Today's gift pays its coins and the day advances; a new calendar day offers the next. */
	@Test
	public void dailyGiftPaysAndANewDayOffersTheNext() throws Exception {
		app = GameRunner.toWelcome();
		try {
			Session s = GameApp.session();
			// A fresh start opens the gift popup by itself, so no button is tapped.
			until(() -> shown(17));
			// Cell 1, the first day, pays 100 coins and moves dayGift to 2.
			tap(cell(app.stage().query(17), 1));
			until(() -> s.profile.money == 100);
			assertEquals(2, s.dailyGift.dayGift);
			assertTrue(s.dailyGift.isReceiveGift);
			assertEquals(UIServices.currency(100), coinText());
			tap("com_close");
			// the same day: reopening shows the gift taken, nothing more to take
			tap("menu_daily_btn");
			until(() -> shown(17));
			// Day 2 on the same day pays nothing; money is checked below.
			tap(cell(app.stage().query(17), 2));
			tap("com_close");
			assertEquals(100, s.profile.money);
			// the next calendar day, on returning to the app
			s.profile.lastOnline -= 24L * 60 * 60 * 1000;
			app.controller.pause();
			app.controller.resume();
			until(() -> shown(17));
			assertFalse(s.dailyGift.isReceiveGift);
			tap(cell(app.stage().query(17), 2));
			// Day 2 pays 150: 100 + 150 = 250.
			until(() -> s.profile.money == 250);
			assertEquals(3, s.dailyGift.dayGift);
		} finally {
			app.finish();
		}
	}

	/** A language picked in the popup re-texts the open screens. */
	@Test
	public void pickedLanguageRetextsTheOpenScreens() throws Exception {
		start();
		try {
			tap("btn_lang");
			until(() -> shown(8));
			// Entry 6 of the language popup; the localeId awaited next is also 6.
			app.tap(app.stage().query(8).query(6)); // Português
			until(() -> GameApp.session().setting.localeId == 6);
			assertNotNull(find(app.stage().query(1), text("Jogar")));
			assertNotNull(find(app.stage().query(8), text("Idioma")));
			// The English label is gone, so the menu's text was replaced rather than added to.
			assertNull(find(app.stage().query(1), text("Play")));
			assertNotNull(find(app.stage().query(18), text("Configurações"))); // a popup not open now
		} finally {
			app.finish();
		}
	}

	/** The settings toggles are kept in the saved session; rate opens the store. */
	@Test
	public void settingsTogglesPersistAndRateOpensTheStore() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		start();
		try {
			tap("wel_setting");
			until(() -> shown(18));
			// Each tap flips the setting whose current state the region shows: sound and music go
			// from on to off, vibrate from off to on.
			tap("sound_on");
			tap("music_on");
			tap("vibrate_off");
			// Waits for the last toggle, by which time the earlier two have also applied.
			until(() -> GameApp.session().setting.vibrateOn);
			assertFalse(GameApp.session().setting.soundOn);
			assertFalse(GameApp.session().setting.musicOn);
			assertFalse(players.get(0).isPlaying()); // the theme stops with music off
			// The pause writes the session; loading it back through PrefDA under the key
			// "jk.tilematch" shows the toggles as stored.
			app.controller.pause();
			Session saved = new PrefDA<>(Session.class).load("jk.tilematch");
			assertFalse(saved.setting.soundOn);
			assertFalse(saved.setting.musicOn);
			assertTrue(saved.setting.vibrateOn);
			// Resumed before the tap so the app is running when rate starts the store activity.
			app.controller.resume();
			tap("com_btn_yellow"); // rate
			Intent store = nextIntent();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=jk.bubbleshooter", store.getDataString());
		} finally {
			app.finish();
		}
	}

	/** The pause popup on the play screen resumes, replays the level, or goes home. */
	@Test
	public void pausePopupResumesReplaysAndGoesHome() throws Exception {
		start();
		try {
			tap("com_btn_green"); // Play
			until(() -> app.on("level"));
			// Component 2 is the level screen's grid; its cell 1 is a row, and that row's cell 1
			// is level 1.
			tap(cell((Group) cell(app.stage().query(2), 1), 1)); // row 1, level 1
			until(() -> shown(3));
			tap("com_btn_yellow"); // Play
			until(() -> app.on("play"));
			GameState state = PlayController.getInstance().getState();
			int moves = state.getShotCount();
			// With the shot count at 1, resume must keep it, and replay must bring back the
			// starting count saved in moves.
			state.setMoves(1); // as if the moves were spent
			tap("btn_pause");
			until(() -> shown(7));
			// Buttons are found on the popup layer by their English text from lang_en.
			tap(find(app.stage().popUpLayer, text(en("resume"))));
			until(() -> !shown(7));
			assertTrue(app.on("play"));
			assertEquals(1, state.getShotCount());
			tap("btn_pause");
			until(() -> shown(7));
			tap(find(app.stage().popUpLayer, text(en("replay"))));
			until(() -> !shown(7));
			assertEquals(moves, state.getShotCount());
			tap("btn_pause");
			until(() -> shown(7));
			tap(find(app.stage().popUpLayer, text(en("home"))));
			until(() -> app.on("welc"));
		} finally {
			app.finish();
		}
	}

	/** The other-games cards show the images served for them; a card opens its store link. */
	@Test
	public void otherGamesCardsShowAndOpenTheirLinks() throws Exception {
		// The bytes served for every request under /other_games/.
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
		// Listens on loopback port 8089, where the cards' images are fetched from in this setup.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/other_games/", x -> {
			x.sendResponseHeaders(200, png.length);
			x.getResponseBody().write(png);
			x.close();
		});
		server.start();
		try {
			start();
			tap("btn_more_game");
			// Waiting until cell 2 exists means all three cards, 0 to 2, are present before their
			// images are checked.
			until(() -> shown(15) && cell(app.stage().query(15), 2) != null);
			for (int i = 0; i < 3; i++)
				assertNotNull(find((Group) cell(app.stage().query(15), i), a -> a instanceof Image // the served 1x1 image
						&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getRegionWidth() == 1));
			// Card 1 opens the second game's store page.
			tap(cell(app.stage().query(15), 1));
			Intent store = nextIntent();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.example.othergame2", store.getDataString());
		} finally {
			// The server is stopped even if start failed; app may still be null then, hence the
			// check.
			server.stop(0);
			if (app != null) app.finish();
		}
	}

	/** A watched video pays the money_ads coins shown, which fly to the coin label; no video, no coins. */
	@Test
	public void watchedVideoPaysCoinsThatFlyToTheLabel() throws Exception {
		start();
		try {
			Session s = GameApp.session();
			int money = s.profile.money;
			// remote config serves 250 coins instead of the default 400
			IPlat platform = GameApp.asset().platform;
			GameApp.asset().platform = (IPlat) Proxy.newProxyInstance(IPlat.class.getClassLoader(), new Class<?>[] {IPlat.class},
					(p, m, a) -> m.getName().equals("GetConfigIntValue") && "money_ads".equals(a[0]) ? 250 : m.invoke(platform, a));
			MobileAds.noFill = true; // the ad after this one fails to load
			tap("com_frame_coin");
			until(() -> shown(11));
			assertNotNull(find(app.stage().query(11), text("250")));
			tap("com_btn_green"); // watch
			// Money changes as soon as the reward is paid, while the label keeps the old amount
			// until the flying coins arrive.
			until(() -> s.profile.money != money);
			assertEquals(money + 250, s.profile.money);
			assertEquals(UIServices.currency(money), coinText()); // the coins are still flying
			until(() -> coinText().equals(UIServices.currency(money + 250)));
			assertFalse(shown(11));
			// no video ready: a notice, and no coins
			tap("com_frame_coin");
			until(() -> shown(11));
			tap("com_btn_green");
			// Without a loaded video, the notice appears on the effect layer, found by its English
			// text.
			until(() -> find(app.stage().effectLayer, text(en("ads_not_avail"))) != null);
			assertEquals(money + 250, s.profile.money);
		} finally {
			// noFill is static, so it is reset even after a failure.
			MobileAds.noFill = false;
			app.finish();
		}
	}

	// ---------------------------------------------------------------------------------------------

	/** Starts the app and closes the gift popup that a fresh start offers. */
	void start() throws InterruptedException {
		app = GameRunner.toWelcome();
		until(() -> shown(17));
		tap("com_close");
	}

	String coinText() {
		// Component 1 of the welcome screen, then its component 1, holds the coin frame; the
		// top-most Label in it is the count.
		return ((Label) find((Group) app.stage().query(1).query(1), a -> a instanceof Label)).getText().toString();
	}

	boolean shown(int component) {
		// Closing a popup detaches it, so a stage of null means it is not shown.
		return app.stage().query(component).getStage() != null;
	}

	static Actor cell(Group in, int id) {
		// Matches a GridCell by its id, taking the top-most visible one under the group.
		return find(in, a -> a instanceof GridCell && ((GridCell) a).id == id);
	}

	String en(String key) {
		// Texts come from the English bundle, so the lookups stay correct whatever the wording is.
		return GameApp.asset().getI18NBundle("lang_en").get(key);
	}

	Intent nextIntent() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it polls for.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps the top-most shown actor drawn with the atlas region, and lets its delayed click run. */
	void tap(String region) throws InterruptedException {
		Actor a = find(app.stage().getRoot(), region(region));
		// The region name is the failure message, so a missing button is named.
		assertNotNull(region, a);
		tap(a);
	}

	void tap(Actor a) throws InterruptedException {
		// The 0.1 s after the tap gives a delayed click time to run.
		app.tap(a).seconds(0.1f);
	}

	/** Renders frames (1/60 s each) until done, for at most 20 s of game time. */
	void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 1200 frames at 1/60 s each makes 20 s of game time.
			assertTrue("timed out", i < 1200);
			app.frames(1);
			Thread.sleep(1);
		}
	}

	static Predicate<Actor> text(String s) {
		// Only an exact match of the label's whole text counts.
		return a -> a instanceof Label && ((Label) a).getText().toString().equals(s);
	}
}
