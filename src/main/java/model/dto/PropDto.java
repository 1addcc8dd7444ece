/*
 * Defines four props in a static IntMap keyed 1 to 4. of() parses each effect text into an integer
 * list and stores the other arguments unchanged.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

import java.util.List;

import sdk.utils.StringUtils;

public class PropDto {
    public static IntMap<PropDto> props = new IntMap<>();
    static {
        // Every effect text starts with 300, and its second number here equals the prop's id. desc
        // is empty for all four props.
        props.put(1, PropDto.of(1, "it_1", 300, "300,1,0,0", "Boom",""));
        props.put(2, PropDto.of(2, "it_2", 100, "300,2,0,0", "Line", ""));
        props.put(3, PropDto.of(3, "it_3", 400, "300,3,0,0", "Color", ""));
        props.put(4, PropDto.of(4, "it_3", 400, "300,4,0,0", "Fire", ""));
    }

    public static PropDto of(int id, String key, int price, String effectText, String name, String desc) {
        PropDto dto = new PropDto();
        dto.id = id;
        dto.name = name;
        dto.desc = desc;
        dto.effect = StringUtils.parseListInt(effectText);
        dto.key = key;
        dto.price = price;
        return dto;
    }
    public int id;
    public List<Integer> effect;
    public String name;
    public String desc;
    public String key;
    public int price;
}
