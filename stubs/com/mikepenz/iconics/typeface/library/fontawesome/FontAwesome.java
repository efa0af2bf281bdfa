package com.mikepenz.iconics.typeface.library.fontawesome;

import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Font Awesome icon font of Iconics (com.mikepenz:fontawesome-typeface, which the
 * registry does not serve): the icons the app names, with their Font Awesome code points, drawn with
 * the platform's default typeface.
 */
public final class FontAwesome implements ITypeface {
    public static final FontAwesome INSTANCE = new FontAwesome();

    public enum Icon implements IIcon {
        faw_align_left('\uf036'),
        faw_archway('\uf557'),
        faw_car('\uf1b9'),
        faw_file_alt('\uf15c'),
        faw_file_code('\uf1c9'),
        faw_file_image('\uf1c5'),
        faw_file_pdf('\uf1c1'),
        faw_file_powerpoint('\uf1c4'),
        faw_file_word('\uf1c2'),
        faw_folder('\uf07b'),
        faw_home('\uf015'),
        faw_list('\uf03a'),
        faw_lock('\uf023'),
        faw_play('\uf04b'),
        faw_plus('\uf067'),
        faw_server('\uf233'),
        faw_tasks('\uf0ae'),
        faw_trash('\uf1f8'),
        faw_undo('\uf0e2'),
        faw_volume_up('\uf028');

        private final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            return INSTANCE;
        }
    }

    @Override
    public Typeface getRawTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int getFontRes() {
        return 0;
    }

    @Override
    public Map<String, Character> getCharacters() {
        Map<String, Character> map = new LinkedHashMap<>();
        for (Icon icon : Icon.values()) {
            map.put(icon.name(), icon.character);
        }
        return map;
    }

    @Override
    public String getMappingPrefix() {
        return "faw";
    }

    @Override
    public String getFontName() {
        return "FontAwesome";
    }

    @Override
    public String getVersion() {
        return "5.9.0.1";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public List<String> getIcons() {
        return new ArrayList<>(getCharacters().keySet());
    }

    @Override
    public String getAuthor() {
        return "Fonticons";
    }

    @Override
    public String getUrl() {
        return "https://fontawesome.com";
    }

    @Override
    public String getDescription() {
        return "Font Awesome icons";
    }

    @Override
    public String getLicense() {
        return "SIL OFL 1.1";
    }

    @Override
    public String getLicenseUrl() {
        return "https://scripts.sil.org/OFL";
    }

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }
}
