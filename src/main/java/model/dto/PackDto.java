/*
 * Registers six packs keyed 1 to 6 in a static IntMap at class load. Each pack has its own key and
 * a price of 6999, and is built only through the private-constructor factory.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

public class PackDto {
    public static IntMap<PackDto> packs = new IntMap<>();
    static {
        packs.put(1, PackDto.of(1, "shop_tile_p1", 6999));
        packs.put(2, PackDto.of(2, "shop_tile_p2", 6999));
        packs.put(3, PackDto.of(3, "shop_tile_p3", 6999));
        packs.put(4, PackDto.of(4, "shop_tile_p4", 6999));
        packs.put(5, PackDto.of(5, "shop_tile_p5", 6999));
        packs.put(6, PackDto.of(6, "shop_tile_p6", 6999));
    }

    private PackDto() { }

    /**
     * Assigns the arguments as given. price stays a plain int, with no conversion applied here.
     */
    public static PackDto of(int id, String key, int price) {
        PackDto dto = new PackDto();
        dto.id = id;
        dto.key = key;
        dto.price = price;
        return dto;
    }

    public int id;
    public String key;
    public int price;
}
