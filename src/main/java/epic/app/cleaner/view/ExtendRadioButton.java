/*
 * A RadioButton that draws tinted icons for its two states: initView loads a checked and an
 * unchecked icon, tinting the checked one with the checked colour and the unchecked one with the
 * plain colour. Each constructor calls initView after super, and the overridden setChecked swaps
 * the icon before delegating, so any state change made through setChecked also updates the
 * picture.
 */
package epic.app.cleaner.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;

import epic.app.cleaner.R;

/**
 * Extends {@link RadioButton} widget
 */
public class ExtendRadioButton extends RadioButton {
    private Drawable cbDrawableOn, cbDrawableOff;

    public ExtendRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ExtendRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ExtendRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtendRadioButton(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        cbDrawableOn = ContextCompat.getDrawable(context, R.drawable.ic_radio_button_checked_white_24dp);
        cbDrawableOff = ContextCompat.getDrawable(context, R.drawable.ic_radio_button_unchecked_white_24dp);

        // Unlike the two check box classes, the states use different colours, so checked and
        // unchecked differ in tint as well as in icon.
        cbDrawableOn.setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.SRC_ATOP);
        cbDrawableOff.setColorFilter(getResources().getColor(R.color.check_box_color), PorterDuff.Mode.SRC_ATOP);

        // Draws the state the button already has, such as android:checked from XML.
        setButtonDrawable(isChecked() ? cbDrawableOn : cbDrawableOff);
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
