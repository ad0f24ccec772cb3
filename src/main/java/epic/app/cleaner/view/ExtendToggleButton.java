/*
 * A ToggleButton that recolours its background instead of swapping images: the overridden
 * setChecked applies the checked colour or the plain colour as a filter on the background
 * drawable, then passes the state on. Each constructor calls initView, which sets the unchecked
 * colour and state.
 */
package epic.app.cleaner.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import epic.app.cleaner.R;

/**
 * Extends {@link ToggleButton} widget
 */
public class ExtendToggleButton extends ToggleButton {

    public ExtendToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public ExtendToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ExtendToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExtendToggleButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            // SRC_ATOP keeps the background's own alpha and paints the colour only over its
            // visible pixels.
            getBackground().setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.SRC_ATOP);
        } else {
            getBackground().setColorFilter(getResources().getColor(R.color.check_box_color), PorterDuff.Mode.SRC_ATOP);
        }
        super.setChecked(checked);
    }
}
