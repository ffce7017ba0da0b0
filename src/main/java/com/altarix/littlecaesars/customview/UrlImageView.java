/*
 * An ImageView that carries a URL string alongside its image.
 */
package com.altarix.littlecaesars.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UrlImageView extends ImageView {
    private String imageUrl;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Only stores the string, with no loading or redraw; getImageUrl returns null until this is
     * called.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
