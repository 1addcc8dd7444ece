/*
 * Sound, music, vibration and language settings. ofDefault, reBalance and setLocaleId each derive
 * the locale code from localeId through LangDto.langs, which keeps the two fields in step.
 */
package model.composite;

import model.dto.LangDto;
import model.protocols.Model;

public class Setting implements Model<Setting> {
    public boolean soundOn;    // bat tat sound
    public boolean musicOn;    // bat tat music
    public String locale;      // ngon ngu
    public int localeId;
    public boolean vibrateOn;

    public static Setting ofDefault() {
        Setting setting = new Setting();
        setting.soundOn = true;
        setting.musicOn = true;
        setting.vibrateOn = false;
        setting.localeId = 1;
        setting.locale = LangDto.langs.get(setting.localeId).code;
        return setting;
    }

    public String getI18nKey() {
        return "lang_" + LangDto.langs.get(localeId).code;
    }


    public void reBalance() {
        // Ids outside 1..6 fall back to 1 before the lookup.
        if (localeId < 1 || localeId > 6) {
            localeId = 1;
        }
        locale = LangDto.langs.get(localeId).code;
    }

    public void setLocaleId(int localeId) {
        this.localeId = localeId;
        this.locale = LangDto.langs.get(localeId).code;
    }
}
