/*
 * Builds the table of wheel segments in WheelDto.wheelMap when that nested class is first
 * initialized. The entries come either from a JSON array supplied by GameConfig or from eight
 * built-in entries. Each segment records an item type, a region name, an id, a quantity and a
 * percent value.
 */
package model.dto;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import app.layout.GameConfig;

import java.util.HashMap;

import sdk.utils.component.view.SpinComponent;

public class WheelData {
    public static class WheelDto {
        /**
         * Keys start at 1 in both branches, while the id field starts at 0. In the built-in table
         * the key and the id therefore differ by one.
         */
        public static HashMap<Integer, WheelDto> wheelMap = new HashMap<>();

        static {
            // Configured wheel JSON takes precedence; otherwise fall back to the built-in table
            String json = GameConfig.getEmptyString();
            if (!json.isEmpty()) {
                JsonReader reader = new JsonReader();
                // The JSON root is read as an array, and each element needs itemType, region, id,
                // quantity and percent. itemType indexes ItemType.values(), so a value outside
                // that range throws while the class is being initialized.
                JsonValue root = reader.parse(json);
                for (int i = 0; i < root.size; i++) {
                    JsonValue item = root.get(i);
                    wheelMap.put(i+1,WheelDto.of(SpinComponent.ItemType.values()[item.getInt("itemType")],item.getString("region"),item.getInt("id"),item.getInt("quantity"),item.getInt("percent")));
                }
            } else {
                // The built-in percent values add up to 10000, so the 2000 given to the ten-coin
                // entry is one fifth of the total.
                wheelMap.put(1, WheelDto.of(SpinComponent.ItemType.ITEM_BOMB,"spin_item_1",0, 2, 1500));
                wheelMap.put(2, WheelDto.of(SpinComponent.ItemType.COIN,"spin_item_5",1, 10, 2000));
                wheelMap.put(3, WheelDto.of(SpinComponent.ItemType.ITEM_LINE,"spin_item_2",2, 2, 1000));
                wheelMap.put(4, WheelDto.of(SpinComponent.ItemType.COIN,"spin_item_6",3, 20, 1500));
                wheelMap.put(5, WheelDto.of(SpinComponent.ItemType.ITEM_COLOR,"spin_item_3",4, 2, 1000));
                wheelMap.put(6, WheelDto.of(SpinComponent.ItemType.COIN,"spin_item_7",5, 50, 1000));
                wheelMap.put(7, WheelDto.of(SpinComponent.ItemType.ITEM_FIRE,"spin_item_4",6, 1, 1000));
                wheelMap.put(8, WheelDto.of(SpinComponent.ItemType.COIN,"spin_item_8",7, 100, 1000));
            }
        }

        public static WheelDto of(SpinComponent.ItemType itemType,String region, int id, int quantity, int percent) {
            WheelDto wheelDto = new WheelDto();
            wheelDto.itemType = itemType;
            wheelDto.region = region;
            wheelDto.id = id;
            wheelDto.quantity = quantity;
            wheelDto.percent = percent;
            return wheelDto;
        }
        public SpinComponent.ItemType itemType;
        public String region;
        public int id;
        public int quantity;
        public int percent;
    }
}
