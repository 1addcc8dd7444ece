/*
 * Holds a fixed catalogue of 22 background entries in a static IntMap keyed by id. The map is
 * filled once, when the class is first initialized, and every entry is made through of() so that
 * id, bgKey, iconKey and price are set together.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

public class BgDto {
    /**
     * Each map key equals the id field of its entry. IntMap.get returns null for an unknown id,
     * and putting an existing key replaces the earlier entry.
     */
    public static IntMap<BgDto> bgs = new IntMap<>();
    static {
        // Ids 2 and 4 to 22 all share bgKey bg_1 while iconKey differs per id, so bgKey alone does
        // not identify an entry. Every price in this table is 1000.
        bgs.put(1, BgDto.of(1, "bg_2", "ic_bg_2", 1000));
        bgs.put(2, BgDto.of(2, "bg_1", "ic_bg_1", 1000));
        bgs.put(3, BgDto.of(3, "bg_3", "ic_bg_3", 1000));
        bgs.put(4, BgDto.of(4, "bg_1", "ic_bg_4", 1000));
        bgs.put(5, BgDto.of(5, "bg_1", "ic_bg_5", 1000));
        bgs.put(6, BgDto.of(6, "bg_1", "ic_bg_6", 1000));
        bgs.put(7, BgDto.of(7, "bg_1", "ic_bg_7", 1000));
        bgs.put(8, BgDto.of(8, "bg_1", "ic_bg_8", 1000));
        bgs.put(9, BgDto.of(9, "bg_1", "ic_bg_9", 1000));
        bgs.put(10, BgDto.of(10, "bg_1", "ic_bg_10", 1000));
        bgs.put(11, BgDto.of(11, "bg_1", "ic_bg_11", 1000));
        bgs.put(12, BgDto.of(12, "bg_1", "ic_bg_12", 1000));
        bgs.put(13, BgDto.of(13, "bg_1", "ic_bg_13", 1000));
        bgs.put(14, BgDto.of(14, "bg_1", "ic_bg_14", 1000));
        bgs.put(15, BgDto.of(15, "bg_1", "ic_bg_15", 1000));
        bgs.put(16, BgDto.of(16, "bg_1", "ic_bg_16", 1000));
        bgs.put(17, BgDto.of(17, "bg_1", "ic_bg_17", 1000));
        bgs.put(18, BgDto.of(18, "bg_1", "ic_bg_18", 1000));
        bgs.put(19, BgDto.of(19, "bg_1", "ic_bg_19", 1000));
        bgs.put(20, BgDto.of(20, "bg_1", "ic_bg_20", 1000));
        bgs.put(21, BgDto.of(21, "bg_1", "ic_bg_21", 1000));
        bgs.put(22, BgDto.of(22, "bg_1", "ic_bg_22", 1000));
    }

    /**
     * Private, so code outside the class can only get instances through of().
     */
    private BgDto() { }

    public static BgDto of(int id, String bgKey, String iconKey, int price) {
        BgDto dto = new BgDto();
        dto.id = id;
        dto.bgKey = bgKey;
        dto.iconKey = iconKey;
        dto.price = price;
        return dto;
    }

    public int id;
    public String bgKey;
    public String iconKey;
    public int price;
}
