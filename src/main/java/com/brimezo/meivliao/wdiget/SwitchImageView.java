package com.brimezo.meivliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with an on/off state. The state is shown through the view's selected state, so a
 * selector drawable with state_selected draws the "on" image.
 */
public class SwitchImageView extends ImageView {
    /**
     * Kept apart from the selected state. getSwitchStatue reads this field, so a direct
     * setSelected call does not show up in it.
     */
    private boolean switchStatue;

    public SwitchImageView(Context context) {
        super(context);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchStatue(boolean on) {
        switchStatue = on;
        setSelected(on);
    }

    public boolean getSwitchStatue() {
        return switchStatue;
    }

    public void changeSwitchStatue() {
        setSwitchStatue(!switchStatue);
    }
}
