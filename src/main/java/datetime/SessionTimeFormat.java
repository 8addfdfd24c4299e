/*
 * Turns a millisecond timestamp into display text whose shape depends on how many calendar days
 * lie between it and now, the device's 24-hour setting and whether the UI language is Chinese.
 * formatSessionTime, formatShortTime, formatRelativeTime and formatRecentTime first ask
 * dayCategory for a bucket: 1 today, 2 yesterday, 3 same year under 180 days, 4 same year 180 days
 * or more, 5 another year. They then pick small private builders that join a date part to a clock
 * part with fixed spacing. The class has no fields, and each formatter builds new SimpleDateFormat
 * objects in the default time zone and locale.
 */
package datetime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.meltara.zh.yst.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化<br>
 * 根据距今的天数分类、24小时制设置和语言环境输出不同的时间格式
 */
@SuppressLint("SimpleDateFormat")
public class SessionTimeFormat {

  /**
   * List-row variant: only today's entries show a clock. Yesterday becomes a bare word and older
   * entries a date without time of day, so the 24-hour flag matters only for today.
   */
  public static String formatSessionTime(Context context, long time) {
    String timeStr = "";
    int category = dayCategory(time);
    boolean is24Format = DateFormat.is24HourFormat(context);
    boolean local = isChineseLocale(context);
    switch (category) {
      case 1:
        // 今天
        if (is24Format) {
          timeStr = formatHHmm(time);
        } else {
          if (local) {
            // On a 12-hour Chinese UI a period word replaces AM/PM, e.g. 14:05 becomes 下午  02:05.
            timeStr = formatPeriodClock(time);
          } else {
            timeStr = formatAmPmClock(time);
          }
        }
        break;
      case 2:
        // 昨天
        if (local) {
          timeStr = yesterdayLabel();
        } else {
          timeStr = yesterdayEnglish();
        }
        break;
      case 3:
        // 同一年内180天以内
        timeStr = formatDateWithoutYear(context, time);
        break;
      case 4:
      case 5:
      case 6:
        // 180天及以上或不同年
        timeStr = formatDateWithYear(context, time);
        break;
      default:
        break;
    }
    return timeStr;
  }

  @SuppressLint("SimpleDateFormat")
  public static String formatFullDateTime(long time) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
  }

  public static String formatShortTime(Context context, long time) {
    int category = dayCategory(time);
    String timeStr= "";
    switch (category) {
      case 1:
        timeStr = formatHHmm(time);
        break;
      default:
        // Any bucket other than today gives the time, a newline, then the date. M is unpadded
        // while dd keeps its leading zero.
        timeStr = formatHourMinuteDate(time);
        break;
    }

    return timeStr;
  }

  /**
   * 时:分 换行 年/月/日
   *
   * @param time
   * @return
   */
  private static String formatHourMinuteDate(long time) {
    return new SimpleDateFormat("HH:mm\nyyyy/M/dd").format(new Date(time));
  }

  /**
   * 时:分（24小时格式）
   *
   * @param time
   * @return
   */
  public static String formatHourMinute(long time) {
    return formatHHmm(time);
  }


  public static String formatChineseDate(long time) {
    return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
  }

  /**
   * 毫秒转换时长
   * 例如： 1小时1分钟
   */
  public static String formatDuration(long time) {
    // Seconds are dropped by integer division before splitting: 3,720,000 ms is 62 minutes, so h =
    // 1, m = 2 and the result is 1小时2分钟. Exactly 60 minutes gives 1小时. Under one minute, or any
    // negative input, neither part is positive and the result is an empty string.
    long totalMin = time / 1000 / 60;
    int h = (int) (totalMin / 60);
    int m = (int) (totalMin - h * 60);
    String result = "";
    if (h > 0) {
      result = h + "小时";
    }
    if (m > 0) {
      result += m + "分钟";
    }
    return result;
  }

  /**
   * 带时刻的时间格式化<p/>
   * 如果是当天，则显示时刻，例如10:32<br>
   * 如果是昨天，则显示“昨天&nbsp;10:32”<br>
   * 如果是同一年内180天以内，则显示不带年份的日期和时刻<br>
   * 其余时间显示带年份的日期和时刻<br>
   */
  public static String formatRelativeTime(Context context, long time) {
    //得到时间的天数分类
    String timeStr = "";
    int category = dayCategory(time);

    boolean is24Format = DateFormat.is24HourFormat(context);
    boolean local = isChineseLocale(context);

    switch (category) {
      case 1:
        // 今天
        if (is24Format) {
          timeStr = formatHHmm(time);
        } else {
          if (local) {
            timeStr = formatPeriodClock(time);
          } else {
            timeStr = formatAmPmClock(time);
          }
        }
        break;
      case 2:
        // 昨天
        if (is24Format && local) {
          timeStr = yesterdayWithTime(time);
        } else if (is24Format) {
          timeStr = yesterdayEnglishWithTime(time);
        } else {
          if (local) {
            timeStr = yesterdayPeriodTime(time);
          } else {
            timeStr = yesterdayAmPmTime(time);
          }
        }
        break;
      case 3:
        // 同一年内180天以内
        if (is24Format) {
          timeStr = formatDateWithClock(context, time);
        } else {
          if (local) {
            timeStr = formatDateWithPeriod(context, time);
          } else {
            timeStr = formatDateWithAmPm(context, time);
          }
        }
        break;
      case 4:
      case 5:
      case 6:
        // 180天及以上或不同年，带年份的日期和时刻
        if (is24Format) {
          timeStr = formatDateWithYearClock(context, time);
        } else {
          if (local) {
            timeStr = formatDateWithYearPeriod(context, time);
          } else {
            timeStr = formatDateWithYearAmPm(context, time);
          }
        }
        break;
      default:
        break;
    }
    return timeStr;
  }

  public static String formatPeriodTime(Context context, long time) {
    return formatDateWithPeriod(context, time);
  }

  private static String formatHHmm(long time) {
    return new SimpleDateFormat("HH:mm").format(new Date(time));
  }

  private static String yesterdayLabel() {
    return "昨天";
  }

  private static String yesterdayEnglish() {
    return "Yesterday";
  }

  private static String formatDateWithoutYear(Context context, long time) {
    return new SimpleDateFormat(context.getString(R.string.session_list_date_without_year_fromat)).format(new Date(time));
  }

  private static String formatDateWithYear(Context context, long time) {
    return new SimpleDateFormat(context.getString(R.string.session_list_date_format)).format(new Date(time));
  }

  /**
   * 一天内的时钟， 4：xx 凌晨， 8：xx 上午， 12：xx 中午， 14：xx 下午， 18：xx 晚上
   */
  private static String formatPeriodClock(long time) {
    // Ranges are chosen by comparing zero-padded HH:mm text as strings, which orders like time
    // because both sides have fixed width. The printed clock is the 12-hour hh:mm form, so 00:30
    // shows as 12:30.
    SimpleDateFormat formatHHmm = new SimpleDateFormat("HH:mm");
    SimpleDateFormat formatmm = new SimpleDateFormat("hh:mm");
    String phhmm = formatmm.format(new Date(time));
    String today = formatHHmm.format(new Date(time));
    if (today.compareTo("00:00") > 0 && today.compareTo("06:00") < 0) {
      return "凌晨" + "  " + phhmm;
    } else if (today.compareTo("06:00") >= 0 && today.compareTo("12:00") < 0) {
      return "上午" + "  " + phhmm;
    } else if (today.compareTo("12:00") >= 0 && today.compareTo("13:00") < 0) {
      return "中午" + "  " + phhmm;
    } else if (today.compareTo("13:00") >= 0 && today.compareTo("18:00") < 0) {
      return "下午" + "  " + phhmm;
    } else {
      return "晚上" + "  " + phhmm;
    }
  }

  private static String formatAmPmClock(long time) {
    SimpleDateFormat formatHHmm = new SimpleDateFormat("HH:mm");
    SimpleDateFormat formatmm = new SimpleDateFormat("hh:mm");
    String phhmm = formatmm.format(new Date(time));
    String today = formatHHmm.format(new Date(time));
    // Midnight ("00:00") through 11:59 is AM. 12:00 noon is PM.
    if (today.compareTo("00:00") >= 0 && today.compareTo("12:00") < 0) {
      // hh prints 12 for both the midnight and noon hours, so only the suffix tells 12:15 AM from
      // 12:15 PM.
      return phhmm + "  AM";
    } else {
      return phhmm + "  PM";
    }
  }

  private static String yesterdayWithTime(long time) {
    return "昨天" + "   " + formatHHmm(time);
  }

  private static String yesterdayEnglishWithTime(long time) {
    return "Yesterday" + "  " + formatHHmm(time);
  }

  private static String yesterdayPeriodTime(long time) {
    return "昨天" + "   " + formatPeriodClock(time);
  }

  private static String yesterdayAmPmTime(long time) {
    return "Yesterday" + "  " + formatAmPmClock(time);
  }

  private static String formatDateWithClock(Context context, long time) {
    return formatDateWithoutYear(context, time) + "  " + formatHHmm(time);
  }

  private static String formatDateWithPeriod(Context context, long time) {
    return formatDateWithoutYear(context, time) + "  " + formatPeriodClock(time);
  }

  private static String formatDateWithAmPm(Context context, long time) {
    return formatDateWithoutYear(context, time) + "  " + formatAmPmClock(time);
  }

  private static String formatDateWithYearClock(Context context, long time) {
    return formatDateWithYear(context, time) + "  " + formatHHmm(time);
  }

  private static String formatDateWithYearPeriod(Context context, long time) {
    return formatDateWithYear(context, time) + "  " + formatPeriodClock(time);
  }

  private static String formatDateWithYearAmPm(Context context, long time) {
    return formatDateWithYear(context, time) + "  " + formatAmPmClock(time);
  }

  /**
   * 是否为中文语言环境
   *
   * @param context
   * @return
   */
  private static boolean isChineseLocale(Context context) {
    // Only the language code is checked, and zh_CN and zh_TW share the language zh, so the region
    // is ignored.
    return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
  }

  /**
   * 时间的天数分类<br>
   * 1：今天<br>
   * 2：昨天<br>
   * 3：同一年内，相差180天以内<br>
   * 4：同一年内，相差180天及以上<br>
   * 5：不同年
   */
  private static int dayCategory(long time) {
    // Works on calendar fields, not elapsed milliseconds, so an entry made at 23:59 counts as
    // yesterday one minute later.
    Calendar target = Calendar.getInstance();
    target.setTimeInMillis(time);

    Calendar now = Calendar.getInstance();

    if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
      //同一年
      int dayspan = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);

      // A zero span means the same day and falls through to the final return 1.
      if (dayspan != 0) {
        if (dayspan == 1) {//跨天，而且是昨天
          return 2;
        } else if (dayspan < 180) {//180天以内，那就按日期算
          return 3;
        } else {//更加更前的时间
          return 4;
        }
      }

    } else {//不同年
      // Day-of-year subtraction fails across a year boundary, so a copy of the target is moved one
      // day forward and compared with today. A time on the last day of the previous year, seen on
      // the first day of this one, becomes 2.
      Calendar next = (Calendar) target.clone();
      next.add(Calendar.DAY_OF_YEAR, 1);
      if (next.get(Calendar.YEAR) == now.get(Calendar.YEAR)
          && next.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {//跨年的昨天
        return 2;
      }
      return 5;
    }

    return 1;
  }

  /**
   * Builds a chat-style label as date prefix, period prefix, then clock text. Anything no more
   * than five minutes old, including a time ahead of now, becomes just 刚刚.
   */
  public static String formatRecentTime(long time) {
    int category = dayCategory(time);
    StringBuffer ret = new StringBuffer();
    String clockText;
    boolean recent = false;
    long now = System.currentTimeMillis();
    if (now - time <= 5 * 60 * 1000) {// 5分钟内
      clockText = "刚刚";
      recent = true;
    } else {
      SimpleDateFormat formatmm = new SimpleDateFormat("h:mm");
      clockText = formatmm.format(new Date(time));
    }
    String datePrefix;
    switch (category) {
      case 1:
        datePrefix = "";
        break;
      default:
        // A just-now time skips the date prefix even in yesterday's bucket, which can happen just
        // after midnight.
        if ("刚刚".equals(clockText)) {
          datePrefix = "";
        } else if (category == 2) {
          datePrefix = "昨天 ";
        } else if (category == 5) {
          datePrefix = new SimpleDateFormat("yyyy-M-d").format(new Date(time)) + " ";
        } else {
          datePrefix = new SimpleDateFormat("M-d").format(new Date(time)) + " ";
        }
        break;
    }
    String today;
    SimpleDateFormat formatHHmm = new SimpleDateFormat("HH:mm");
    today = formatHHmm.format(new Date(time));
    String periodPrefix;
    if (recent) {
      periodPrefix = "";
    } else if (today.compareTo("00:00") >= 0 && today.compareTo("12:00") < 0) {
      if (today.compareTo("00:00") >= 0 && today.compareTo("00:59") <= 0) {
        periodPrefix = "凌晨 ";
        // From 00:00 to 00:59, h:mm prints the hour as 12, so the first 12 is replaced: 00:12
        // prints as 12:12, then becomes 0:12 under 凌晨.
        clockText = clockText.replaceFirst("12", "0");
      } else {
        periodPrefix = "上午 ";
      }
    } else {
      periodPrefix = "下午 ";
    }
    // E.g. yesterday at 15:05 yields 昨天 下午 3:05.
    ret.append(datePrefix).append(periodPrefix).append(clockText);
    return ret.toString();
  }
}
