/*
 * A CheckBox that draws its own button image: initView loads a selected and an unselected drawable
 * and tints both with the same checked colour. The overridden setChecked swaps between them before
 * passing the state to CheckBox. Every constructor runs initView after super, so both drawables
 * exist for later state changes, and each new view starts unchecked.
 */
package epic.app.cleaner.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;

import epic.app.cleaner.R;

/**
 * Extends {@link CheckBox} widget
 */
public class ExtendCheckBox extends CheckBox {
    private Drawable cbDrawableOn, cbDrawableOff;

    @RequiresApi(21)
    public ExtendCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ExtendCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ExtendCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtendCheckBox(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        cbDrawableOn = ContextCompat.getDrawable(context, R.drawable.selected_checkbox);
        cbDrawableOff = ContextCompat.getDrawable(context, R.drawable.unselect_checkbox);

        cbDrawableOn.setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.SRC_ATOP);
        cbDrawableOff.setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.SRC_ATOP);

        setButtonDrawable(cbDrawableOn);
        // Forces the unchecked state, so any checked value applied during super construction is
        // reset to false; this call also replaces the selected image set just above with the
        // unselected one.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            setButtonDrawable(cbDrawableOn);
        } else {
            setButtonDrawable(cbDrawableOff);
        }
        super.setChecked(checked);
    }
}
