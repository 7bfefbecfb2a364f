/*
 * Turns a byte count into a short, readable size with a unit from B to PB, dividing by 1024 at
 * each step, with the number of decimals depending on how large the value is.
 */
package app.ads.core;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class ByteFormatter {
    public static final ByteFormatter instance = new ByteFormatter();

    /**
     * The size with a space before its unit, e.g. 1536000 gives "1.46 MB".
     */
    public static String formatFileSize(long bytes) {
        return formatFileSize(instance, bytes, true, 2);
    }

    /**
     * Bit 2 of mask forces the space on, whatever withSpace was passed; the byteFormatter argument
     * is not read.
     */
    public static String formatFileSize(ByteFormatter byteFormatter, long bytes, boolean withSpace, int mask) {
        if ((mask & 2) != 0) {
            withSpace = true;
        }
        String str = "B";
        float size = (float) bytes;
        // The unit changes once the value passes 900, not 1024. For example, 1000 bytes becomes
        // 1000/1024 ≈ 0.977, which prints as "0.98 KB" rather than "1000 B".
        if (size > 900.0f) {
            size /= 1024.0f;
            str = "KB";
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            str = "MB";
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            str = "GB";
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            str = "TB";
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            str = "PB";
        }
        String format;
        // Zero or negative input prints as "0", for example -5 gives "0 B".
        if (size <= 0.0f) {
            format = "0";
        } else if (size < 10.0f) {
            // Using English symbols keeps '.' as the decimal separator in every locale.
            DecimalFormat decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            format = decimalFormat.format(size);
        } else if (size < 100.0f) {
            DecimalFormat decimalFormat = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            format = decimalFormat.format(size);
        } else {
            if (Float.isNaN(size)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            format = String.valueOf(Math.round(size));
        }
        return withSpace ? format + ' ' + str : format + str;
    }
}
