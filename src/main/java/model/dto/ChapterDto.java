/*
 * Defines 30 chapters in a static IntMap keyed by id, filled once at class initialization through
 * the of() factory. Every chapter here has milestone 26 and a resKey made of lv followed by its
 * id; for example, id 7 gives lv7.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

public class ChapterDto {
    /**
     * Keys run from 1 to 30 with no gaps and match each entry's id. IntMap.get returns null for
     * any id outside that range, so stepping past chapter 30 yields null rather than an entry.
     */
    public static IntMap<ChapterDto> chapters = new IntMap<>();
    static {
        chapters.put(1, ChapterDto.of(1, 26, "lv1"));
        chapters.put(2, ChapterDto.of(2, 26, "lv2"));
        chapters.put(3, ChapterDto.of(3, 26, "lv3"));
        chapters.put(4, ChapterDto.of(4, 26, "lv4"));
        chapters.put(5, ChapterDto.of(5, 26, "lv5"));
        chapters.put(6, ChapterDto.of(6, 26, "lv6"));
        chapters.put(7, ChapterDto.of(7, 26, "lv7"));
        chapters.put(8, ChapterDto.of(8, 26, "lv8"));
        chapters.put(9, ChapterDto.of(9, 26, "lv9"));
        chapters.put(10, ChapterDto.of(10, 26, "lv10"));
        chapters.put(11, ChapterDto.of(11, 26, "lv11"));
        chapters.put(12, ChapterDto.of(12, 26, "lv12"));
        chapters.put(13, ChapterDto.of(13, 26, "lv13"));
        chapters.put(14, ChapterDto.of(14, 26, "lv14"));
        chapters.put(15, ChapterDto.of(15, 26, "lv15"));
        chapters.put(16, ChapterDto.of(16, 26, "lv16"));
        chapters.put(17, ChapterDto.of(17, 26, "lv17"));
        chapters.put(18, ChapterDto.of(18, 26, "lv18"));
        chapters.put(19, ChapterDto.of(19, 26, "lv19"));
        chapters.put(20, ChapterDto.of(20, 26, "lv20"));
        chapters.put(21, ChapterDto.of(21, 26, "lv21"));
        chapters.put(22, ChapterDto.of(22, 26, "lv22"));
        chapters.put(23, ChapterDto.of(23, 26, "lv23"));
        chapters.put(24, ChapterDto.of(24, 26, "lv24"));
        chapters.put(25, ChapterDto.of(25, 26, "lv25"));
        chapters.put(26, ChapterDto.of(26, 26, "lv26"));
        chapters.put(27, ChapterDto.of(27, 26, "lv27"));
        chapters.put(28, ChapterDto.of(28, 26, "lv28"));
        chapters.put(29, ChapterDto.of(29, 26, "lv29"));
        chapters.put(30, ChapterDto.of(30, 26, "lv30"));
    }

    /**
     * Private, so code outside the class can only build a chapter through of(). The fields stay
     * public and can still be changed afterwards.
     */
    private ChapterDto() { }

    /**
     * Copies the three arguments into a new instance as given, with no range checks on id or
     * milestone.
     */
    public static ChapterDto of(int id, int milestone, String resKey) {
        ChapterDto dto = new ChapterDto();
        dto.id = id;
        dto.milestone = milestone;
        dto.resKey = resKey;
        return dto;
    }

    public int id;
    public int milestone;
    public String resKey;
}
