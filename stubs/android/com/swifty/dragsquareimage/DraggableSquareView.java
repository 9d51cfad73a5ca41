// Stand-in for SwiftyWang's DraggableSquareView (not served by any registry here). The app only
// binds it and calls nothing on it, so it is a plain container.
package com.swifty.dragsquareimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggableSquareView extends FrameLayout {

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
