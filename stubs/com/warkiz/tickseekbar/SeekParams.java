// Stand-in for TickSeekBar's SeekParams (not served by any registry here): which bar moved and its progress.
package com.warkiz.tickseekbar;

public class SeekParams {

    public TickSeekBar seekBar;
    public int progress;

    SeekParams(TickSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
