// Stand-in for the material slider widget the app was built with: a SeekBar that counts from a
// minimum value, which may be negative, and tells every change of value to its listener.
package views.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider slider, float oldPos, float newPos, int oldValue, int newValue);
    }

    private int minValue = 0;
    private int maxValue = 100;
    private int value = 0;
    private OnPositionChangeListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        setMax(maxValue - minValue);
    }

    public void setMinValue(int min) {
        minValue = min;
        setMax(maxValue - minValue);
        value = getProgress() + minValue;
    }

    /**
     * The animate flag is ignored, so the value jumps at once. The float is rounded to an int
     * before it is offset by minValue.
     */
    public void setValue(float newValue, boolean animate) {
        setProgress(Math.round(newValue) - minValue);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    private float position(int v) {
        return maxValue == minValue ? 0f : (v - minValue) / (float) (maxValue - minValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int oldValue = value;
        value = progress + minValue;
        if (listener != null) {
            listener.onPositionChanged(this, position(oldValue), position(value), oldValue, value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
