// Stand-in for RangeSeekBar 3.x (com.github.Jay-Goo:RangeSeekBar, com.jaygoo.widget; not served):
// one thumb of a RangeSeekBar: its value and the text shown above it.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    float value;
    String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        rangeSeekBar.invalidate();
    }
}
