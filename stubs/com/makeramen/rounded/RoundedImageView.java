// Stand-in for RoundedImageView under the package the code imports (com.makeramen.rounded): the served
// roundedimageview 1.3.0 has it as com.makeramen.RoundedImageView, which this hands on to unchanged.
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
