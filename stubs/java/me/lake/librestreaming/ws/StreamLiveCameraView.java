// Stand-in for librestreaming (lakeinchina/librestreaming with its ws wrapper; not served, and it needs a camera):
// the camera preview that records to a file. This machine has no camera, so the view shows a
// dark preview with a note, recording only tracks its state and no video file is written.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {
    private StreamAVOption option;
    private String filePath;
    private BaseHardVideoFilter hardVideoFilter;
    private boolean frontCamera;
    private boolean recording;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView note = new TextView(context);
        note.setTextColor(Color.GRAY);
        note.setText("摄像头不可用");
        addView(note, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** null removes the filter. */
    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        hardVideoFilter = filter;
    }

    public void startRecord() {
        if (option == null) {
            throw new IllegalStateException("init must be called before startRecord");
        }
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecord() {
        return recording;
    }

    /**
     * Only flips a flag here; the library switches between the front and back camera.
     */
    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    public void destroy() {
        recording = false;
        hardVideoFilter = null;
    }
}
