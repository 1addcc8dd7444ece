/*
 * Contract that game code calls to reach the native platform layer. It covers analytics tracking,
 * rewarded and fullscreen ads with readiness checks, remote config lookups with caller-supplied
 * defaults, daily notifications, store opening, restart, and crash logging. The ad display calls
 * and isFullScreenReady hand their result to an AdsClose callback, while the other readiness
 * checks return a boolean directly.
 */
package sdk.extend.protocols;

/**
 * a protocol communicate for Native Platform Code
 * call through SDK</br>
 */
public interface IPlat {

    void TrackPlaneInfo(String wave, int lives, int score);

    void TrackLevelInfo(String level, int seeds, float time);

    void TrackPlayerInfo(String setupChars, int level, int characters);

    void TrackPlayerDead(String wave, int level, int lives, int score, int coins, int combo, boolean boss);

    void TrackCustomEvent(String event);

    void TrackScreen(String screen);

    void ShowVideoReward(AdsClose closeListener);

    void ShowRewardInterstitial(AdsClose closeListener);

    void isFullScreenReady(AdsClose c);

    void ShowFullscreen();

    void OpenStore();

    void Restart();

    void log(String message);

    void ShowBanner(boolean top);

    void CrashLog(String msg);

    void CrashKey(String key, String data);

    void TrackVideoReward(String placement);

    boolean isVideoRewardReady();

    boolean isRewardInterstitialReady();

    String GetDefaultLanguage();

    /**
     * The caller supplies def alongside the key; the string variant below takes one the same way.
     */
    int GetConfigIntValue(String key, int def);

    String GetConfigStringValue(String key, String def);

    /**
     * The id given here is the one CancelDailyNotification takes to remove the notification.
     */
    void SetDailyNotification(int id, String title, String msg, int hour, int minute);

    void CancelDailyNotification(int id);

    int GetNotifyId();
}
