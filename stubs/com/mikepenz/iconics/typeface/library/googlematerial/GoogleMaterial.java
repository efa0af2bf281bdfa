package com.mikepenz.iconics.typeface.library.googlematerial;

import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Material icon font of Iconics (com.mikepenz:google-material-typeface, which
 * the registry does not serve): the icons the app names, with their Material code points, drawn with
 * the platform's default typeface.
 */
public final class GoogleMaterial implements ITypeface {
    public static final GoogleMaterial INSTANCE = new GoogleMaterial();

    public enum Icon implements IIcon {
        gmd_build('\ue869'),
        gmd_camera_alt('\ue3b0'),
        gmd_camera_roll('\ue3b3'),
        gmd_description('\ue873'),
        gmd_language('\ue894'),
        gmd_location_on('\ue0c8'),
        gmd_scanner('\ue329');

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
        return "gmd";
    }

    @Override
    public String getFontName() {
        return "Google Material";
    }

    @Override
    public String getVersion() {
        return "4.0.0.3";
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
        return "Google";
    }

    @Override
    public String getUrl() {
        return "https://github.com/google/material-design-icons";
    }

    @Override
    public String getDescription() {
        return "Material design icons";
    }

    @Override
    public String getLicense() {
        return "Apache 2.0";
    }

    @Override
    public String getLicenseUrl() {
        return "https://www.apache.org/licenses/LICENSE-2.0";
    }

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }
}
