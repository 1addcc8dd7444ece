/*
 * Lists nine daily gifts keyed 1 to 9 in a static IntMap. Each one is built by of(), which turns a
 * comma-separated text into the integer effect list.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

import java.util.List;

import sdk.utils.StringUtils;

public class DailyGiftDto {

    public static IntMap<DailyGiftDto> gifts = new IntMap<>();

    static {
        // Only the third number of each effect text changes, rising by 50 per day from 100 on day
        // 1 to 500 on day 9. resKey changes every three days.
        gifts.put(1, DailyGiftDto.of(1, "1,1,100,0", "Day 1", "daily_coin_1"));
        gifts.put(2, DailyGiftDto.of(2, "1,1,150,0", "Day 2", "daily_coin_1"));
        gifts.put(3, DailyGiftDto.of(3, "1,1,200,0", "Day 3", "daily_coin_1"));
        gifts.put(4, DailyGiftDto.of(4, "1,1,250,0", "Day 4", "daily_coin_2"));
        gifts.put(5, DailyGiftDto.of(5, "1,1,300,0", "Day 5", "daily_coin_2"));
        gifts.put(6, DailyGiftDto.of(6, "1,1,350,0", "Day 6", "daily_coin_2"));
        gifts.put(7, DailyGiftDto.of(7, "1,1,400,0", "Day 7", "daily_coin_3"));
        gifts.put(8, DailyGiftDto.of(8, "1,1,450,0", "Day 8", "daily_coin_3"));
        gifts.put(9, DailyGiftDto.of(9, "1,1,500,0", "Day 9", "daily_coin_3"));
    }

    public int id;
    public List<Integer> effect;
    public String desc;
    public String resKey;

    public static DailyGiftDto of(int id, String effectText, String desc, String resKey) {
        DailyGiftDto dto = new DailyGiftDto();
        dto.id = id;
        dto.desc = desc;
        dto.resKey = resKey;
        // effect holds whatever list parseListInt returns for the text, for example for
        // "1,1,100,0" on day 1. The text itself is not kept.
        dto.effect = StringUtils.parseListInt(effectText);
        return dto;
    }
}
