/*
 * Holds only seven distinct int codes, 0 through 6. The class is final and has nothing else, so a
 * new state needs its own unused number.
 */
package com.valriza.watchdog.pip.golf;

/**
 * State byte sent to the watch with each plugin update.
 */
final class DeviceState {
    static final int DEV_STATE_NOLOCATION = 0;
    static final int DEV_STATE_CLUBDETECT = 1;
    static final int DEV_STATE_HOLEDETECT = 2;
    static final int DEV_STATE_MANUALSET = 3;
    static final int DEV_STATE_PLAYING = 4;
    static final int DEV_STATE_AUTOPLAY = 5;
    static final int DEV_STATE_MANUALPLAY = 6;
}
