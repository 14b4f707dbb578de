/*
 * A text view that replaces its typeface with a font file loaded from the app's assets. Each
 * constructor runs the parent constructor first and then calls applyCustomFont, so the typeface is
 * set after the parent has read its own attributes.
 */
package wink.brain.test.prank.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import wink.brain.test.prank.R;

public class MainTextFont extends AppCompatTextView {

    public MainTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public MainTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public MainTextFont(Context context) {
        super(context);
        applyCustomFont(null);
    }

    private void applyCustomFont(AttributeSet attrs) {
        // Without attributes, as from the single-argument constructor, the view keeps its default
        // typeface.
        if(attrs!=null) {

            TypedArray array = getContext().obtainStyledAttributes(attrs,
                     R.styleable.MyMainTextView);
            // determine the type of font to use
            String fontName = "imprisha.TTF";

            // get the targeted typeface
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontName);

            // set it to the text view
            setTypeface(customFont);
            // Recycling releases the TypedArray, which must not be used after this call.
            array.recycle();
        }

    }

}
