/*
 * Each of the three constructors applies the typeface that FontManager holds under the key "OS",
 * so views inflated from XML and views built in code both get it.
 */
package tv.nornevan.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's regular font.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        setTypeface(FontManager.getInstance().getTypeface("OS"));
    }
}
