/*
 * Starts the game on Android and gives it an IPlat that forwards ad calls to AdsManager, logs
 * events through Firebase Analytics and reads settings from Firebase Remote Config. onCreate
 * builds the libGDX view and wraps it in a FrameLayout. It then passes that layout to AdsManager
 * so the banner sits over the game, and only after that sets up Remote Config and Analytics. While
 * remoteConfig or analytics is still null, config reads return the caller's default and analytics
 * calls do nothing, because each catches every exception.
 */
package jk.bubbleshooter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import game.loading.LoadingScreen;

import java.util.Locale;

import sdk.extend.protocols.AdsClose;
import sdk.extend.protocols.IPlat;

public class AndroidLauncher extends AndroidApplication {
	/**
	 * Created with the activity, but usable only after init runs in onCreate.
	 */
	AdsManager adsManager = new AdsManager();
	private FirebaseRemoteConfig remoteConfig;


	private FirebaseAnalytics analytics;

	void initAnalytics() {
		try {
			analytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
	}


	public void initRemoteConfig() {
		try {
			remoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
			remoteConfig.setConfigSettingsAsync(configSettings);
			// Defaults come from an XML resource; getString returns them until a fetched config is
			// activated.
			remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

			// fetch(1) lets cached values older than one second be fetched again. New values take
			// effect only through activate on success; on failure the current values stay.
			remoteConfig.fetch(1).addOnCompleteListener(this, task -> {
				if (task.isSuccessful()) {
					Log.i("remoteconfig", "ok");
					remoteConfig.activate();
				} else {
					Log.i("remoteconfig", "false");
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	@Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Multisample anti-aliasing samples for the libGDX surface; immersive mode hides the
		// system bars.
		config.numSamples = 3;
		config.useImmersiveMode = true;

		IPlat platform = new IPlat() {
			@Override
			public boolean isVideoRewardReady() {
				return adsManager.isVideoRewardReady();
			}

			@Override
			public boolean isRewardInterstitialReady() {
				return adsManager.isRewardInterstitialReady();
			}

			@Override
			public void ShowBanner(boolean show) {
				// Applies the state now and also stores it, so a banner that finishes loading
				// later still follows it.
				adsManager.showBanner(show);
				adsManager.setBannerVisible(show);
			}

			@Override
			public void isFullScreenReady(AdsClose callback) {

			}

			@Override
			public void ShowFullscreen() {
				adsManager.showFullscreen();
			}

			@Override
			public void ShowVideoReward(AdsClose callback) {
				adsManager.showVideoReward(callback);
			}

			@Override
			public void ShowRewardInterstitial(AdsClose callback) {
				adsManager.showRewardInterstitial(callback);
			}

			@Override
			public String GetDefaultLanguage() {
				String lang = Locale.getDefault().getLanguage();
				Log.i("LANG", lang);
				return lang;

			}

			@Override
			public void TrackCustomEvent(String eventName) {
				try {
					analytics.logEvent(eventName, new Bundle());
				} catch (Exception e) {
				}
			}

			@Override
			public void TrackPlayerInfo(String eventName, int mode, int level) {
				try {
					Bundle bundle=new Bundle();
					bundle.putInt("mode",mode);
					bundle.putInt("level",level);
				} catch (Exception e) {
				}
			}

			@Override
			public void TrackPlaneInfo(String eventName, int planeId, int level) {
			try {
				Bundle bundle=new Bundle();
				bundle.putInt("planeid",planeId);
				bundle.putInt("level",level);
			} catch (Exception e) {
			}
			}

			@Override
			public void TrackPlayerDead(String eventName, int levelId, int time, int score, int pickItem, int shot,boolean throu) {

			}

			@Override
			public void TrackVideoReward(String type) {
				try {
					Bundle bundle=new Bundle();
					bundle.putString("type",type);
					analytics.logEvent("VideoReward", bundle);
				} catch (Exception e) {
				}
			}

			@Override
			public void TrackLevelInfo(String eventName, int level, float time) {
				try {
					Bundle bundle=new Bundle();
					bundle.putInt("level",level);
					bundle.putInt("time",(int)time);
					analytics.logEvent( eventName, bundle);
				} catch (Exception e) {
				}
			}

			@Override
			public void log(String eventExceptionNonFatal) {
				Log.i("Game",eventExceptionNonFatal);
			}

			@Override
			public void TrackScreen(String screen) {
				// Posted to the UI thread; a null analytics instance is caught and the event
				// dropped.
				runOnUiThread(()->{
					try {
						analytics.logEvent(screen, new Bundle());
					} catch (Exception e) {
					}
				});

			}
			@Override
			public void CrashLog(String key) {

			}

			@Override
			public void CrashKey(String key, String value) {
			}

			@Override
			public void CancelDailyNotification(int nid) {
			}

			@Override
			public int GetNotifyId() {
				return 0;
			}

			@Override
			public void SetDailyNotification(int nid, String notifyTitle, String notifyItem, int hour, int minute) {

			}

			@Override
			public void Restart() {

			}

			@Override
			public String GetConfigStringValue(String name, String dv) {
				try {
					String v =remoteConfig.getString(name);
					Log.i("remoteConfig","name="+name+" v="+v);
					// An empty value counts as unset and yields the default.
					if(v.equals(""))return  dv;
					return  v;
				} catch (Exception e) {
					return  dv;
				}
			}

			@Override
			public int GetConfigIntValue(String name, int dv) {
				try {
					// Reads through the string path with an empty default, so missing, empty or
					// unparsable values all yield dv. For example, "90000" gives 90000 and "abc"
					// gives dv.
					String v=GetConfigStringValue(name,"");
					if(v.equals(""))return dv;
					return Integer.parseInt(v);
				} catch (Exception e) {

					return dv;
				}
			}


			@Override
			public void OpenStore() {
				try {
					// Opens the store page for this package as a web URL. If no app can handle it,
					// the exception is ignored.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
					startActivity(intent);
				} catch (Exception e) {

				}

			}


		};
		View v = initializeForView(new LoadingScreen(platform,720, 1280, 720, 2600,"jk.tilematch",false), config);
		// The container holds the game view first; AdsManager adds the banner layout on top, so
		// the container must exist before init.
		container = new FrameLayout(this);
		container.addView(v);
		setContentView(container);

		adsManager.init(this,platform,container);
		// Remote Config is set up after ads start. Until it is ready, showFullscreen's delay read
		// falls back to its default.
		initRemoteConfig();
		initAnalytics();
	}
	/**
	 * Parent of both the game view and the banner layout, shared with AdsManager.
	 */
	FrameLayout container;
}
