/*
 * Builds an int table once, at class load, indexed by AuthStage ordinal, which gives switch
 * statements a dense case number for each stage.
 */
package app.remotedownload;

import app.cardauth.AuthOutcome;
import app.cardauth.AuthStage;

/**
 * Ordinal lookup tables used by switch statements over these enums.
 */
public abstract class LogLevelSwitchMaps {
    public static final int[] $SwitchMap$app$cardauth$AuthStage;

    static {
        // The table is sized by the stage count, so every ordinal is a valid index. Slots that are
        // not written keep 0, which no case number uses.
        int[] stages = new int[AuthStage.values().length];
        try {
            stages[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stages[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stages[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stages[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stages[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Index 5 is not written, so the stage at that ordinal maps to 0, while ordinals 6 and
            // 7 map to 6 and 7.
            stages[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            stages[7] = 7;
        } catch (NoSuchFieldError e) {}
        int[] outcomes = new int[AuthOutcome.values().length];
        try {
            outcomes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            outcomes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            outcomes[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$cardauth$AuthStage = stages;
    }
}
