package com.brimezo.meivliao.wdiget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. A tap selects or unselects a tag (shown through
 * the tag view's selected state). With a maximum set, a tap on an unselected tag is ignored once
 * that many are selected, except that a maximum of 1 moves the single selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /**
     * Insertion-ordered, so the listener and getSelectedList report positions in tap order.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    /**
     * -1, or any value of 0 or below, means no limit.
     */
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the selection because positions referred to the old tags. Child index equals adapter
     * position, which toggle relies on in getChildAt(position).
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(false);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            getChildAt(position).setSelected(false);
        } else {
            // With a maximum of 1, the old tag is unselected and the new one is taken instead of
            // ignoring the tap.
            if (maxSelectCount == 1 && selected.size() == 1) {
                int old = selected.iterator().next();
                selected.clear();
                getChildAt(old).setSelected(false);
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                // A tap over the limit changes nothing and does not reach the listener.
                return;
            }
            selected.add(position);
            getChildAt(position).setSelected(true);
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so changing it leaves the selection untouched.
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
