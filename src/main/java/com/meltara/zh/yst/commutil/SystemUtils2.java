/*
 * Assorted device and text helpers: external storage state and free space, duration formatting in
 * two styles, screen size lookups, a URL pattern for a custom scheme, manual line wrapping of
 * TextView text by measured width, and a blank-string test.
 */
package com.meltara.zh.yst.commutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.common.util.ToastUtils;

import java.io.File;
import java.util.regex.Pattern;

public class SystemUtils2 {
    /**
     * limitSize is in megabytes; free space is available blocks times block size, divided by
     * 1,048,576 and truncated. Example: 1,000,000 blocks of 4096 bytes give 3906 MB. An unmounted
     * card returns false.
     */
    public static boolean isStorageLow(int limitSize) {
        boolean result = false;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long freeSpace = (availableBlocks * blockSize) / (1024 * 1024);
            if (freeSpace < limitSize) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Up to 59 seconds prints the number plus ″, such as 45″. Longer durations print two-digit
     * minutes and seconds, so 125 gives 02:05, while 6000 gives 100:00.
     */
    public static String formatTimeColon(int duration) {
        String timeText = "";
        if (duration > 59) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            StringBuilder sb = new StringBuilder();
            if (minutes > 9) {
                sb.append(String.valueOf(minutes)).append(":");
            } else {
                sb.append("0").append(String.valueOf(minutes)).append(":");
            }
            if (seconds > 9) {
                sb.append(String.valueOf(seconds));
            } else {
                sb.append("0").append(String.valueOf(seconds));
            }
            timeText = sb.toString();
        } else {
            timeText = String.valueOf(duration) + "″";
        }
        return timeText;
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean checkSdcard(Context context) {
        // Same check as isSdcardMounted, but it also shows the no_sdcard toast when the card is
        // missing.
        boolean me = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!me) {
            ToastUtils.showShortToast(context, R.string.no_sdcard);
            return false;
        }
        return true;
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * No zero padding: 125 gives 2分 5秒 and 30 gives 30秒.
     */
    public static String formatTimeText(int duration) {
        String timeText = "";
        if (duration > 59) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(minutes)).append("分 ")
                    .append(String.valueOf(seconds)).append("秒");
            timeText = sb.toString();
        } else {
            timeText = String.valueOf(duration) + "秒";
        }
        return timeText;
    }

    /**
     * Returns {width, height} in pixels of the activity's default display as reported by
     * getMetrics.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int[] size = new int[2];
        size[0] = outMetrics.widthPixels;
        size[1] = outMetrics.heightPixels;
        return size;
    }

    /**
     * Same pair taken from the application resources, so no activity is needed.
     */
    public static int[] getAppScreenSize() {
        DisplayMetrics outMetrics = SDKApi.inst().getAppContext().getResources().getDisplayMetrics();
        int[] size = new int[2];
        size[0] = outMetrics.widthPixels;
        size[1] = outMetrics.heightPixels;
        return size;
    }

    /**
     * Matches the scheme in any letter case followed by a run of non-whitespace, so a match stops
     * at the first space or line break; a new Pattern is compiled on each call.
     */
    public static Pattern getUrlPattern() {
        String regex = "CMBMobileOA://\\S*";
        Pattern urlPattern ;
        urlPattern  = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return urlPattern;
    }

    /**
     * Returns the text with explicit newlines wherever a line would overflow the view's content
     * width; before layout the width is 0 or less and the text comes back unchanged.
     */
    public static String wrapText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return text;
        }

        // Carriage returns are dropped and the text split into source lines; split discards
        // trailing empty strings.
        String[] tokens = text.replaceAll("\r", "").split("\n");
        StringBuilder newText = new StringBuilder();
        for (String line : tokens) {
            if (paint.measureText(line) <= width) {
                newText.append(line);
            } else {
                float lineWidth = 0;
                // Greedy fill, character by character. Example: width 100, each character 30 wide,
                // line abcd. a, b and c reach 90, and d would make 120, so a newline is added, i
                // steps back and d starts the next line at 30, giving abc then d.
                for (int i = 0; i != line.length(); ++i) {
                    char ch = line.charAt(i);
                    float chWidth = paint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // A character wider than the whole line is kept alone on its own line.
                    if (lineWidth <= width || lineWidth == chWidth) {
                        newText.append(ch); // 如果还可以塞得下当前字符，继续塞
                    } else {
                        // 如果已经塞不下当前字符了，添加换行，并把刚才的字符算在下一行
                        newText.append("\n");
                        --i;
                        lineWidth = 0;
                    }
                }
            }
            newText.append("\n");
        }

        // The last appended newline is removed unless the original text itself ended with one; an
        // empty text thus comes back empty.
        if (!text.endsWith("\n")) {
            newText.deleteCharAt(newText.length() - 1);
        }
        text = newText.toString();

        return text;
    }

    public static boolean isBlank(final CharSequence cs) {
        // True for null, empty, or text made only of characters at or below the space character,
        // which getTrimmedLength trims.
        return cs == null || TextUtils.getTrimmedLength(cs) == 0;
    }
}
