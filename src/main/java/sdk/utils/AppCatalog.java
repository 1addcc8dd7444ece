/*
 * Loads a list of apps' images over HTTP and turns each one into a Texture, then reports the
 * outcome once through a Callback. init creates a fresh Loading for each call, and that Loading
 * sends one GET per app. Each response or failure is posted to the render thread, where Loading
 * counts down remaining. The last successful image triggers finish with the same list, which now
 * holds textures. The first failure sets remaining to -1, so error fires once and later responses
 * are dropped. The singleton holds no state, so overlapping init calls run independently.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

/**
 * Other-games catalogue: downloads each app's image from its url in the background and builds the
 * textures on the render thread, then reports the whole list through finish, or the first failure
 * through error.
 */
public class AppCatalog {
    private static final AppCatalog inst = new AppCatalog();

    public static AppCatalog inst() {
        return inst;
    }

    public interface Callback {
        void error(Throwable e);

        void finish(ArrayList<AppInfo> appList);
    }

    public static class AppInfo {
        public int id;
        public String url;
        public String displayName;
        public String androidStoreUri;
        public String iosStoreUri;
        public String fiStoreUri;
        /**
         * Package-private, so only the loader sets it; it stays null for an app whose image failed
         * or has not arrived.
         */
        Texture itemTexture;

        public static AppInfo newInst(int id, String url, String displayName, String androidStoreUri, String iosStoreUri, String fiStoreUri) {
            AppInfo info = new AppInfo();
            info.id = id;
            info.url = url;
            info.displayName = displayName;
            info.androidStoreUri = androidStoreUri;
            info.iosStoreUri = iosStoreUri;
            info.fiStoreUri = fiStoreUri;
            return info;
        }

        /**
         * Null until the image has loaded.
         */
        public Texture getItemTexture() {
            return itemTexture;
        }

        public String getAndroidStoreURI() {
            return androidStoreUri;
        }
    }

    /**
     * Returns at once and the callback runs later on the render thread, except for an empty list,
     * which gets finish straight away from inside this call.
     */
    public void init(Callback callback, ArrayList<AppInfo> appList) {
        new Loading(callback, appList).start();
    }

    /**
     * One init call: counts the images still to load; a failure stops the count for good.
     */
    private static class Loading {
        final Callback callback;
        final ArrayList<AppInfo> appList;
        /**
         * Counts down from the list size to 0 on success, and -1 marks a failure. Example: with
         * three apps, two loads leave 1, and the third gives 0 and finish.
         */
        int remaining;

        Loading(Callback callback, ArrayList<AppInfo> appList) {
            this.callback = callback;
            this.appList = appList;
            this.remaining = appList.size();
        }

        void start() {
            if (remaining == 0) callback.finish(appList);
            for (AppInfo app : appList) {
                Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(app.url).build();
                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        // The body is read here on the network thread; only the texture work is
                        // posted, because GL objects must be made on the render thread.
                        byte[] bytes = httpResponse.getResult();
                        Gdx.app.postRunnable(() -> loaded(app, bytes));
                    }

                    @Override
                    public void failed(Throwable t) {
                        Gdx.app.postRunnable(() -> fail(t));
                    }

                    @Override
                    public void cancelled() {
                        // A cancel is handled as a failure that names the url.
                        failed(new GdxRuntimeException("cancelled: " + app.url));
                    }
                });
            }
        }

        // Render thread.
        void loaded(AppInfo app, byte[] bytes) {
            // Skips responses that arrive after a failure or after finish, so neither callback
            // fires twice.
            if (remaining <= 0) return;
            try {
                Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                app.itemTexture = new Texture(pixmap);
                pixmap.dispose();
            } catch (Exception e) {
                fail(e);
                return;
            }
            if (--remaining == 0) callback.finish(appList);
        }

        // Render thread.
        void fail(Throwable t) {
            if (remaining <= 0) return;
            remaining = -1;
            callback.error(t);
        }
    }
}
