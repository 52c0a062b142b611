/*
 * Stateless static helpers that keep no fields, so they can be called in any order from any screen
 * that has a Context or views at hand.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers the dialogs and screens share: texts from resources, dates, paths and sizes.
 */
public class DateUtils {

    public static void setText(Context context, int stringId, TextView textView) {
        textView.setText(context.getResources().getString(stringId));
    }

    /**
     * Does two separate steps in one call: it sets the drawable as the background, then returns
     * the view with viewId under root, or null if there is none.
     */
    public static View setBackgroundAndFindView(Context context, int drawableId, ImageView background, View root, int viewId) {
        background.setBackground(context.getResources().getDrawable(drawableId));
        return root.findViewById(viewId);
    }

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static StringBuilder prefix(String text) {
        return new StringBuilder(text);
    }

    /**
     * Parts are appended in order, and a null part is appended as the text "null".
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Multiplies before dividing, and integer division truncates. For example, scale(5, 3, 2, 1)
     * is 15 / 2 + 1 = 8. A zero denominator throws ArithmeticException, and a large product can
     * overflow int.
     */
    public static int scale(int value, int numerator, int denominator, int offset) {
        return value * numerator / denominator + offset;
    }
}
