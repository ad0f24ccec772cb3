/*
 * A CheckBox used as an arrow: checked shows the expand-less icon and unchecked the expand-more
 * icon, both tinted with the plain check box colour. Each constructor calls initView after super
 * to load and tint the icons. The overridden setChecked swaps the icon before handing the state to
 * CheckBox, so the arrow follows any change made through setChecked.
 */
package epic.app.cleaner.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;

import epic.app.cleaner.R;

/**
 * Extends {@link CheckBox} widget
 */
public class ExtendExpandView extends CheckBox {
    private Drawable cbDrawableOn, cbDrawableOff;

    public ExtendExpandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public ExtendExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ExtendExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtendExpandView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        cbDrawableOn = ContextCompat.getDrawable(context, R.drawable.ic_expand_less_white_24dp);
        cbDrawableOff = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_white_24dp);

        cbDrawableOn.setColorFilter(getResources().getColor(R.color.check_box_color), PorterDuff.Mode.SRC_ATOP);
        cbDrawableOff.setColorFilter(getResources().getColor(R.color.check_box_color), PorterDuff.Mode.SRC_ATOP);

        setButtonDrawable(cbDrawableOn);
        // Every new view starts unchecked, showing the expand-more icon, whatever checked value
        // the superclass constructor applied.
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
