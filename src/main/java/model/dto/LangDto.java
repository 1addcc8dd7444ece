/*
 * Maps six language ids to a language code and a resource key in a static IntMap filled at class
 * load.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

public class LangDto {
    public static IntMap<LangDto> langs = new IntMap<>();
    static {
        langs.put(1, LangDto.of(1, "en", "lang_en"));
        langs.put(2, LangDto.of(2, "vi", "lang_vi"));
        // For ids 3 to 5 the resKey suffix differs from the code (in and lang_id, ja and lang_jp,
        // ko and lang_kr), so neither value can be derived from the other.
        langs.put(3, LangDto.of(3, "in", "lang_id"));
        langs.put(4, LangDto.of(4, "ja", "lang_jp"));
        langs.put(5, LangDto.of(5, "ko", "lang_kr"));
        langs.put(6, LangDto.of(6, "pt", "lang_pt"));
    }

    public static LangDto of(int id, String code, String resKey) {
        LangDto dto = new LangDto();
        dto.id = id;
        dto.code = code;
        dto.resKey = resKey;
        return dto;
    }

    public int id;
    public String code;
    public String resKey;
}
