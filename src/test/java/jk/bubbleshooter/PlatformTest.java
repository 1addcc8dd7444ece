/*
 * Exercises the IPlat that GameApp.platform() returns once the game reaches the welcome screen. It
 * covers remote-config lookups with defaults, analytics events read from FirebaseAnalytics' events
 * list, banner and fullscreen ads, and reward ads steered by MobileAds' static noShow and noFill
 * flags. It also checks the store intent. The push test needs no running game: it resolves the
 * messaging service through the manifest and checks the broadcast the service sends.
 */
package jk.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.extend.GameApp;
import sdk.extend.protocols.IPlat;

/** AndroidLauncher's IPlat, as the running game reaches it: remote config, analytics, ads, store; and push. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	@Test
	public void remoteConfigServesTheDefaultsXml() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			IPlat p = GameApp.platform();
			// fullscreenTime comes from the defaults, so the caller's default of 1 is never used.
			assertEquals(80000, p.GetConfigIntValue("fullscreenTime", 1));
			assertEquals("true", p.GetConfigStringValue("showAdsBanner", "x"));
			// An absent key reads "", and "true" is no integer: both give the caller's default.
			assertEquals("x", p.GetConfigStringValue("cross_panel", "x"));
			assertEquals(5, p.GetConfigIntValue("cross_panel", 5));
			assertEquals(5, p.GetConfigIntValue("showAdsBanner", 5));
		} finally {
			app.finish();
		}
	}

	@Test
	public void trackingReachesAnalytics() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			IPlat p = GameApp.platform();
			// The list is cleared first so that events logged during startup are not counted.
			List<?> events = FirebaseAnalytics.getInstance(app.activity).events;
			events.clear();
			p.TrackCustomEvent("opened");
			p.TrackVideoReward("coins");
			p.TrackLevelInfo("win", 3, 12.7f);
			p.TrackScreen("welc");
			// Level tracking logs the outcome as the event name, with the time cut to a whole
			// number (12.7 becomes 12) next to the level; the reward type is stored under "type".
			assertEquals("[Pair{opened Bundle[{}]}, Pair{VideoReward Bundle[{type=coins}]}, Pair{win Bundle[{time=12, level=3}]}, "
				+ "Pair{welc Bundle[{}]}]", events.toString());
		} finally {
			app.finish();
		}
	}

	@Test
	public void adsShowAndReport() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			IPlat p = GameApp.platform();
			AdsManager ads = app.activity.adsManager;
			p.ShowBanner(false);
			// ShowBanner(false) gives GONE, unlike the INVISIBLE that a failed load gives further
			// down.
			assertEquals(View.GONE, ads.bannerView.getVisibility());
			p.ShowBanner(true);
			assertEquals(View.VISIBLE, ads.bannerView.getVisibility());

			// As if fullscreenTime had passed: the first ad shows, the second comes inside the gap.
			List<?> events = FirebaseAnalytics.getInstance(app.activity).events;
			events.clear();
			// A last show time of 0 makes the gap since then longer than fullscreenTime, so the
			// first call is allowed to show.
			ads.lastFullscreenTime = 0;
			p.ShowFullscreen();
			app.frames(1);
			p.ShowFullscreen();
			app.frames(1);
			// Only one show event is logged, because the second call came within the gap.
			assertEquals("[Pair{fullscreenshow_high Bundle[{}]}]", events.toString());

			List<Boolean> results = new ArrayList<>();
			// A video that fails to show answers false, and the next one loads in its place.
			MobileAds.noShow = true;
			p.ShowVideoReward(results::add);
			app.frames(1);
			MobileAds.noShow = false;
			p.ShowRewardInterstitial(results::add);
			// Set before any reload is answered, so every ad load from here on fails.
			MobileAds.noFill = true;
			shadowOf(Looper.getMainLooper()).runOneTask();
			// Shown, and its reload not answered yet: the used ad is not offered again.
			assertFalse(p.isRewardInterstitialReady());
			p.ShowVideoReward(results::add);
			app.frames(1);
			// The video's and the interstitial's reloads failed: no ads.
			p.ShowVideoReward(results::add);
			p.ShowRewardInterstitial(results::add);
			// In call order: the first video failed to show; the interstitial was shown; the
			// reloaded video was shown; then the video and the interstitial both answered false
			// because their reloads failed.
			assertEquals(List.of(false, true, true, false, false), results);

			// The banner's next load fails.
			ads.bannerView.loadAd(new AdRequest.Builder().build());
			app.frames(1);
			assertEquals(View.INVISIBLE, ads.bannerView.getVisibility());
		} finally {
			// The flags are static, so they are reset even after a failure to keep other tests'
			// ads loading.
			MobileAds.noFill = false;
			MobileAds.noShow = false;
			app.finish();
		}
	}

	@Test
	public void openStoreViewsTheAppsPage() throws InterruptedException {
		GameRunner app = GameRunner.toWelcome();
		try {
			GameApp.platform().OpenStore();
			Intent intent = shadowOf(app.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=jk.bubbleshooter", intent.getDataString());
		} finally {
			app.finish();
		}
	}

	@Test
	public void pushMessageIsBroadcast() {
		// The intent carries the messaging action and the app's package, so resolveService must
		// find the handler declared in the manifest.
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("jk.bubbleshooter");
		assertEquals(ZenMessageHandler.class.getName(),
			RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
		// create then startCommand starts the service the way the system would; the intent carries
		// no message data, so the FCM_DATA extra comes out empty.
		Robolectric.buildService(ZenMessageHandler.class, event).create().startCommand(0, 1);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("FCM_BROADCAST", sent.getAction());
		assertEquals("", sent.getStringExtra("FCM_DATA"));
	}
}
