// Stand-in for ViewPagerIndicator's CirclePageIndicator (not served here): the app only keeps a
// field of this type, so it is a plain View.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
