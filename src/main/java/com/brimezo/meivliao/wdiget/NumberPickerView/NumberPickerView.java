/*
 * Every change to the quantity, from the minus or plus button or from typing, goes through
 * applyNum. applyNum clamps the value, warns the listener, stores the result in currentNum and
 * calls showNum to write it back into the EditText. Writing the text fires the TextWatcher again,
 * so showNum raises the updating flag around setText to stop that echo from re-entering applyNum.
 * currentNum is what getNumText returns; the text field only mirrors it.
 */
package com.brimezo.meivliao.wdiget.NumberPickerView;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity picker built in code: "-", an editable number and "+". The number stays between the
 * minimum and the maximum (and the stock); trying to go past a limit keeps the number at the
 * limit and tells the OnClickInputListener.
 */
public class NumberPickerView extends LinearLayout {

    /**
     * Gets a warning each time applyNum has to cut the requested number, along with the limit it
     * was cut to.
     */
    public interface OnClickInputListener {
        void onWarningForInventory(int inventory);

        void onWarningMinInput(int minValue);

        void onWarningMaxInput(int maxValue);
    }

    private int minDefaultNum = 1;
    /**
     * Both upper limits start at Integer.MAX_VALUE, so by default only the minimum can cut a
     * number.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int currentInventory = Integer.MAX_VALUE;
    private int currentNum = 1;
    private final EditText numText;
    private OnClickInputListener listener;
    /**
     * True only while showNum replaces the text, so the TextWatcher can ignore that change.
     */
    private boolean updating;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 30 dp in pixels, used for the height of all three children and the width of the buttons;
        // at density 2 the buttons are 60 px and the number field is at least 90 px wide.
        int size = (int) (30 * context.getResources().getDisplayMetrics().density);

        TextView minus = button(context, "-");
        numText = new EditText(context);
        numText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numText.setGravity(Gravity.CENTER);
        numText.setBackground(null);
        numText.setMinWidth(size * 3 / 2);
        numText.setPadding(0, 0, 0, 0);
        TextView plus = button(context, "+");
        addView(minus, new LayoutParams(size, size));
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(plus, new LayoutParams(size, size));

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyNum(currentNum - 1);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyNum(currentNum + 1);
            }
        });
        numText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone so the user can clear it and type a new number;
                // currentNum keeps its last value meanwhile.
                if (updating || s.length() == 0) {
                    return;
                }
                try {
                    applyNum(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    // Digits that do not fit in an int fail to parse and are treated as a request
                    // for maxValue.
                    applyNum(maxValue);
                }
            }
        });
        showNum();
    }

    private static TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Keeps n within the limits, warning the listener when it had to be cut. */
    private void applyNum(int n) {
        if (n < minDefaultNum) {
            n = minDefaultNum;
            if (listener != null) {
                listener.onWarningMinInput(minDefaultNum);
            }
        } else if (n > currentInventory && currentInventory <= maxValue) {
            n = currentInventory;
            if (listener != null) {
                listener.onWarningForInventory(currentInventory);
            }
        } else if (n > maxValue) {
            n = maxValue;
            if (listener != null) {
                listener.onWarningMaxInput(maxValue);
            }
        }
        currentNum = n;
        showNum();
    }

    private void showNum() {
        String text = String.valueOf(currentNum);
        // An unchanged text is not rewritten, so the cursor is not reset while the user types a
        // number that is already valid.
        if (!text.equals(numText.getText().toString())) {
            updating = true;
            numText.setText(text);
            numText.setSelection(text.length());
            updating = false;
        }
    }

    public NumberPickerView setMinDefaultNum(int min) {
        // Only stores the minimum; the shown number is checked against it at the next change or
        // setCurrentNum.
        minDefaultNum = min;
        return this;
    }

    public NumberPickerView setCurrentNum(int num) {
        // Raises a number below the minimum without calling the listener, and does not check the
        // upper limits.
        currentNum = Math.max(num, minDefaultNum);
        showNum();
        return this;
    }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        this.listener = listener;
        return this;
    }

    public int getNumText() {
        return currentNum;
    }
}
