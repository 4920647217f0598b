/*
 * Reuses every BgmSettings field and accessor in a second singleton, so its values stay
 * independent of BgmSettings.getInstance().
 */
package com.welbetec.kiki.widget.ugc.common;

/**
 * The confirmed settings of the recording (its background music and record options), copied from
 * BgmSettings when an edit is confirmed: the same values as the working copy, in a singleton of
 * its own.
 */
public class RecordSettings extends BgmSettings {
    private static RecordSettings instance;

    /**
     * Private, yet the implicit super() still runs clear(), so the instance starts with the
     * not-stored markers.
     */
    private RecordSettings() {
    }

    public static synchronized RecordSettings getInstance() {
        if (instance == null) {
            instance = new RecordSettings();
        }
        return instance;
    }
}
