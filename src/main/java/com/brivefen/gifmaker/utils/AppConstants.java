package com.brivefen.gifmaker.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

public class AppConstants {
    /**
     * Where the made GIFs are kept: beside the frames folder BrivefenGIFMaker, which the editor
     * and SaveGifActivity empty, never inside it.
     */
    public static final String GIF_FOLDER = Environment.getExternalStorageDirectory() + "/BrivefenGIFs/";

    /**
     * Puts the icon text on the view.
     */
    public static void setFontStyle(Context context, TextView textView, String text) {
        AppUtils.setFontStyle(textView, text);
    }

    /**
     * The filters the editor offers, in FilterFragment's order.
     */
    public enum Type {
        ColorFilter, ColorFilter1, ColorFilter2, ColorFilter3, Grayscale, Blur, Toon, Sepia, Contrast,
        Invert, Pixel, Sketch, Swirl, Brightness, Vignette, Vignette1, Vignette2, Vignette3
    }

    /**
     * The shapes the editor offers, in ShapesFragment's order.
     */
    public enum SHAPES {
        Apple, Circle, RoundedCorners, Diamond, Star, Heart, Butterfly, Eagle, Rabbit, Monkey, Lion, PawPrint
    }
}
