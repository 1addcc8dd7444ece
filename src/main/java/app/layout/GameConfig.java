/*
 * Holds layout sizes and remote-config lookups, each lookup going through GameApp.platform() with
 * a built-in default. The static fields are computed once when the class first loads, so GameApp
 * must already know its world size and platform by then, while the getters ask the platform again
 * on every call.
 */
package app.layout;

import com.badlogic.gdx.Gdx;

import sdk.extend.GameApp;

public class GameConfig {
    public static float ballSpacing = 20;
    public static float leftBound = 0;
    public static float rightBound = GameApp.getWorldWidth();
    /**
     * Eleven balls fit across the width between the bounds, truncated to int: a world width of 720
     * gives 65.
     */
    public static int ballSize = (int) ((GameApp.getWorldWidth() - GameConfig.leftBound * 2) / 11);

    /**
     * The bundled file is read even when a remote value exists, because Java evaluates the default
     * argument before the call.
     */
    public static String crossPanelConfig = GameApp.platform().GetConfigStringValue("cross_panel", Gdx.files.internal("data/other_games.json").readString());

    public static String getTrackUrl(){
        return  GameApp.platform().GetConfigStringValue("http_track_event", "https://api.gamehost.example/bb-event/");
    }

    public static int getPriceWheel() {
        return  GameApp.platform().GetConfigIntValue("price_wheel", 100);
    }

    public static boolean shouldShowAdsBanner() {
        // Only a value equal to "true", ignoring case, gives true; any other remote string hides
        // the banner.
        return Boolean.parseBoolean(GameApp.platform().GetConfigStringValue("showAdsBanner", "true"));
    }

    public static int getInterstitialRewardCount() {
        return  GameApp.platform().GetConfigIntValue("showInterstitialReward", 2);
    }

    public static String getEmptyString() {
        return "";
    }
}
