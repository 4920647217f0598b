// Stand-in for TickSeekBar (not served by any registry here): a plain SeekBar (0..100) that reports
// to an OnSeekChangeListener and can recolour its thumb.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {

    private OnSeekChangeListener mSeekChangeListener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSeekChangeListener != null) {
                    SeekParams params = new SeekParams(TickSeekBar.this);
                    // Only progress is filled in; the library's SeekParams also carries fromUser
                    // and a float progress, which this stub lacks.
                    params.progress = progress;
                    mSeekChangeListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onStartTrackingTouch(TickSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onStopTrackingTouch(TickSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mSeekChangeListener = listener;
    }

    public void thumbColor(int thumbColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
    }
}
