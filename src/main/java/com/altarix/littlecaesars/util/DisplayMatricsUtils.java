/*
 * Captures the default display size once and offers widths scaled down by a fixed divisor per
 * image type, for sizing image requests.
 */
package com.altarix.littlecaesars.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

public class DisplayMatricsUtils {

    private static DisplayMatricsUtils instance;

    private final int width;
    private final int height;

    /**
     * Each type carries a divisor applied to the screen width; for example, 1080 pixels with
     * TYPE_SHOWCASE gives 1080 / 5 = 216.
     */
    public enum ImageType {

        TYPE_NO_SIZE(1),
        TYPE_FULL_SCREEN(1),
        TYPE_PRODUCT_DETAILS(2),
        TYPE_SHOWCASE(5),
        TYPE_THUMBNAIL(6),
        TYPE_CUSTOM(-1);

        private int sizeRatio = 1;

        ImageType(int sizeRatio) {
            this.sizeRatio = sizeRatio;
        }

        public int getSizeRatio() {
            return sizeRatio;
        }
    }


    /**
     * The context must be an Activity, because it is cast to one in order to reach the window
     * manager.
     */
    public DisplayMatricsUtils(Context context) {

        Display mdispDefault = ((Activity) context).getWindowManager().getDefaultDisplay();

        width = mdispDefault.getWidth();
        height = mdispDefault.getHeight();
    }

    /**
     * The first context passed fixes the stored size; later calls ignore their context and return
     * the cached values.
     */
    public static DisplayMatricsUtils getInstance(Context  context){

        if(instance == null){
            instance = new DisplayMatricsUtils(context);
        }

        return instance;
    }

    public int getWidth(ImageType imageType) {
        return width / imageType.getSizeRatio();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
