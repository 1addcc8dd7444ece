/*
 * Builds a panel holding a grid of app cards. The constructor parses the JSON array in
 * GameConfig.crossPanelConfig into AppCatalog.AppInfo entries and passes them to AppCatalog
 * together with a callback. When the catalog calls finish, each app it returns becomes a card from
 * createItemCard and is added to the grid. The grid is attached to the panel right away, so the
 * cards appear whenever finish runs. Clicking a card opens that app's Android store URI.
 */
package app.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import app.layout.GameConfig;

import sdk.extend.GameApp;
import sdk.utils.AppCatalog;
import sdk.utils.component.AlignGroup;
import sdk.utils.component.ItemGroup;
import sdk.utils.component.ProgressGrid;

public class AppDownloadPanel extends AlignGroup {
    public AppDownloadPanel(boolean isLeft) {


        // The grid uses column setting 0 when isLeft is true and 2 otherwise.
        final ProgressGrid grid = (ProgressGrid) GameApp.asset().dtoGrid()
                .col(isLeft ? 0 : 2)
                .pad(13)
                .origin(Align.center)
                .build();

        ArrayList<AppCatalog.AppInfo> list = new ArrayList<>();
        JsonReader reader = new JsonReader();
        JsonValue jsonData = reader.parse((GameConfig.crossPanelConfig));
        // Each element must carry all six keys; JsonValue.get returns null for a missing key, so
        // the chained asInt or asString throws and the constructor fails.
        for (JsonValue inApp : jsonData) {
            list.add(AppCatalog.AppInfo.newInst(inApp.get("id").asInt(),
                    inApp.get("url").asString(),
                    inApp.get("display_name").asString(),
                    inApp.get("android_store_uri").asString(),
                    inApp.get("ios_store_uri").asString(),
                    inApp.get("fi_store_uri").asString()
            ));
        }

        AppCatalog.inst().init(new AppCatalog.Callback() {
            @Override
            public void error(Throwable e) {
                // Errors are only printed, so on failure the grid stays empty.
                e.printStackTrace();
            }

            @Override
            public void finish(ArrayList<AppCatalog.AppInfo> appList) {
                // Cards take ids 0, 1, 2 and so on, in the order of the list AppCatalog returns.
                int i = 0;

                for (AppCatalog.AppInfo app : appList) {
                    grid.addGrid(createItemCard(i++, app));
                }
            }
        }, list);

        setOrigin(Align.center);
        // Added before the callback has necessarily run, so cards filled in later still appear.
        addActor(grid, 20, 25, Align.bottomLeft);
    }

    public ItemGroup createItemCard(int i, AppCatalog.AppInfo app) {
        // Each card is a 176 by 230 group built from a bottom panel, a content frame, a localized
        // "download" label and the app image.
        ItemGroup itemGroup = GameApp.asset().dtoGroup(176,  230);
        itemGroup.id = i;

        GameApp.asset().img().region("mg_pn_2")
                .group(itemGroup, 0f, 0f, Align.center | Align.bottom)
                .idx(2)
                .build();


        Image contentImg = GameApp.asset().img().region("mg_pn_1")
                .group(itemGroup, 0f, 0f, Align.center | Align.top)
                .idx(1)
                .build();

        GameApp.asset().lbl()
                .fontScale(0.6f)
                .locale(true)
                .text(GameApp.asset().getI18NBundle(GameApp.session().setting.getI18nKey()).get("download"))
                .group(itemGroup, 0, -itemGroup.getHeight()/2 + 25, Align.center)
                .idx(3)
                .build();

        Image itemImage = new Image(app.getItemTexture());
        // The app image covers 91% of the frame's width and 93% of its height and is centred on
        // the frame.
        itemImage.setSize(contentImg.getWidth() * 0.91f, contentImg.getHeight() * 0.93f);
        itemImage.setOrigin(Align.center);
        itemImage.setPosition(contentImg.getX(Align.center), contentImg.getY(Align.center), Align.center);

        // Inserted at child index 1 rather than appended.
        itemGroup.addActorAt(1, itemImage);

        itemGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The Android store URI is opened on every platform.
                String realUrl = app.getAndroidStoreURI();
                Gdx.net.openURI(realUrl);
            }
        });

        return itemGroup;
    }
}
