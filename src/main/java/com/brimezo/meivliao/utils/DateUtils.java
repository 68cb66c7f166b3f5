/*
 * Formats timestamps and durations into short Chinese display strings and answers date questions
 * such as age in years and whether two instants fall on different days. Relative formatting
 * buckets the gap into just now, 5, 10, 15 or 30 minutes, whole hours, or 1 to 3 days, and falls
 * back to fixed date text otherwise. Most calendar fields are read in a fixed GMT+8 zone, while
 * getAgeYears and the text formatters use the device default zone. The formatter fields are shared
 * statics, while formatPostTime and formatChatTime build their own formatter per call.
 */
package com.brimezo.meivliao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {
    /**
     * Fixed zone for calendar field reads, so buckets follow GMT+8 wall-clock time whatever the
     * device zone.
     */
    public static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8:00");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd");

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M.d");

    /**
     * Input must match yyyy-MM-dd HH:mm:ss; a parse failure or null lands in the catch.
     */
    public static String formatRelativeTime(String timeStr) {
        try {
            Calendar inputCal = Calendar.getInstance(GMT8);
            inputCal.setTimeInMillis(dateTimeFormat.parse(timeStr).getTime());

            long curTime = System.currentTimeMillis();
            Calendar nowCal = Calendar.getInstance(GMT8);
            nowCal.setTimeInMillis(curTime);

            int day = inputCal.get(Calendar.DATE);
            int hour = inputCal.get(Calendar.HOUR_OF_DAY);
            int minute = inputCal.get(Calendar.MINUTE);

            int nowDay = nowCal.get(Calendar.DATE);
            int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCal.get(Calendar.MINUTE);

            boolean sameMonth = nowCal.get(Calendar.YEAR) == inputCal.get(Calendar.YEAR)
                    && nowCal.get(Calendar.MONTH) == inputCal.get(Calendar.MONTH);

            // Days are compared only within the same year and month, so a month boundary such as
            // the 31st against the 1st falls through to the full date.
            if (sameMonth && nowDay == day) {
                if (nowHour == hour) {
                    // Minutes are compared within one clock hour, so the span is 0 to 59: 14:08
                    // against now 14:20 gives 12, which reads 10分钟前, and any span from 30 up reads
                    // 30分钟前.
                    int minuteSpan = nowMinute - minute;
                    if (minuteSpan < 5) {
                        return "刚刚";
                    } else if (minuteSpan >= 5 && minuteSpan < 10) {
                        return "5分钟前";
                    } else if (minuteSpan >= 10 && minuteSpan < 15) {
                        return "10分钟前";
                    } else if (minuteSpan >= 15 && minuteSpan < 30) {
                        return "15分钟前";
                    } else {
                        return "30分钟前";
                    }
                } else {
                    // A different hour on the same day reports the raw hour difference and ignores
                    // minutes, so 13:58 against 14:05 gives 1小时前.
                    int hourSpan = nowHour - hour;
                    return hourSpan + "小时前";
                }
            } else if (sameMonth && nowDay == (day + 1)) {
                return "1天前";
            } else if (sameMonth && nowDay == (day + 2)) {
                return "2天前";
            } else if (sameMonth && nowDay == (day + 3)) {
                return "3天前";
            } else {
                // Parsing with the date-only format reads the leading yyyy-MM-dd and ignores the
                // rest, so the result is the input's date part.
                Date date = dateFormat.parse(timeStr);
                return dateFormat.format(date);
            }
        } catch (Exception e) {
            // Any failure yields today's date rather than an error.
            Date date = new Date(System.currentTimeMillis());
            return dateFormat.format(date);
        }
    }

    public static int getCurrentYear() {
        long curTime = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        // The current year as seen in GMT+8, which can differ from the device's local year near
        // midnight on New Year.
        Calendar nowCal = Calendar.getInstance(GMT8);
        nowCal.setTimeInMillis(curTime);
        return nowCal.get(Calendar.YEAR);
    }

    /**
     * Compares calendar year, month and day in GMT+8, so 23:59 and 00:01 the next day there count
     * as different, while two instants hours apart on one GMT+8 day do not.
     */
    public static boolean isDifferentDay(long oldTime, long newTime) {
        Calendar oldCal = Calendar.getInstance();
        oldCal = Calendar.getInstance(GMT8);
        oldCal.setTimeInMillis(oldTime);
        int oldYear = oldCal.get(Calendar.YEAR);
        int oldMonth = oldCal.get(Calendar.MONTH) + 1;
        int oldDay = oldCal.get(Calendar.DAY_OF_MONTH);

        Calendar newCal = Calendar.getInstance();
        newCal = Calendar.getInstance(GMT8);
        newCal.setTimeInMillis(newTime);
        int newYear = newCal.get(Calendar.YEAR);
        int newMonth = newCal.get(Calendar.MONTH) + 1;
        int newDay = newCal.get(Calendar.DAY_OF_MONTH);

        if (oldYear != newYear) {
            return true;
        }
        if (oldMonth != newMonth) {
            return true;
        }
        if (oldDay != newDay) {
            return true;
        }

        return false;
    }

    /**
     * Current time as 14 digits, yyyyMMddHHmmss, in the device default zone.
     */
    public static String getCompactTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        return compactDateTimeFormat.format(date);
    }

    /**
     * Uses the device default zone; a birth date after now returns 0.
     */
    public static int getAgeYears(Date birthDate) throws Exception {
        int age = 0;

        Calendar birth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        if (today.getTime().before(birthDate)) {
            return age;
        } else {
            int todayYear = today.get(Calendar.YEAR);
            int todayMonth = today.get(Calendar.MONTH);
            int todayDay = today.get(Calendar.DATE);

            birth.setTime(birthDate);
            int birthYear = birth.get(Calendar.YEAR);
            int birthMonth = birth.get(Calendar.MONTH);
            int birthDay = birth.get(Calendar.DATE);

            age = todayYear - birthYear;
            // The year difference drops by one while this year's birthday is still ahead: a gap of
            // 24 in the birth month, with birth day 15 and today the 10th, gives 23.
            if (todayMonth <= birthMonth) {
                //月份回退，
                if (todayMonth == birthMonth) {
                    //同年同月 但是日期小于生日，则年龄——
                    if (todayDay < birthDay) {
                        age--;
                    }
                } else {
                    //月份小于生日月，说明没过生日，年龄——
                    age--;
                }
            }
            return age;
        }

    }

    public static String formatPostTime(Long postTime) {
        // Under one minute reads 刚刚; a future postTime gives a negative gap and lands here too. A
        // null postTime throws on unboxing.
        if (System.currentTimeMillis() - postTime < 60 * 1000) {
            return "刚刚";
        }

        String time = "";
        String day = "";

        try {
            Date date = new Date();
            date.setTime(postTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            time = dateFormat.format(date);
            // In yyyy-MM-dd HH:mm:ss, positions 11 to 16 hold HH:mm and 5 to 16 hold MM-dd HH:mm.
            day = time.substring(11, 16);
            time = time.substring(5, 16);
        } catch (Exception e) {
            return "";
        }

        // Within 24 hours only the clock time shows, even for a post on the previous calendar day;
        // older posts show month, day and time.
        if (System.currentTimeMillis() - postTime < 24 * 60 * 60 * 1000) {
            return day;
        }

        return time;
    }

    public static String formatDuration(Long duration) {
        // Unit sizes in milliseconds; a day is 86,400,000, which fits an Integer.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit takes what the larger units leave: 90,061,000 ms gives 1 day, 1 hour, 1 minute
        // and 1 second, printed as 1天1小时1分1秒.
        Long day = duration / dd;
        Long hour = (duration - day * dd) / hh;
        Long minute = (duration - day * dd - hour * hh) / mi;
        Long second = (duration - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        // Zero units are left out, so 3,600,000 gives 1小时, and anything under one second, 0
        // included, gives an empty string.
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }

        return sb.toString();
    }

    //仅允许中文、字母、数字、下划线及部分标点
    public static boolean isValidText(String text) {
        // The anchors plus + make find() act as a whole-string match: every character must be a
        // CJK ideograph from U+4E00 to U+9FA5, an ASCII letter or digit, underscore, comma,
        // period, full-width comma or period, or a quote, and an empty string fails.
        String regEx = "^[\u4E00-\u9FA5a-zA-Z0-9_,.。，\'\"]+$";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        if (m.find()) {
            return true;
        }

        return false;
    }

    /**
     * Same buckets as formatRelativeTime but from epoch milliseconds; older times show MM-dd HH:mm
     * from the default-zone text, and any exception yields a single space.
     */
    public static String formatChatTime(long postTime) {
        String time = "";
        try {
            Date date = new Date();
            date.setTime(postTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            time = dateFormat.format(date);

            Calendar inputCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            inputCal.setTimeInMillis(postTime);

            long curTime = System.currentTimeMillis();
            Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            nowCal.setTimeInMillis(curTime);

            int year = inputCal.get(Calendar.YEAR);
            int month = inputCal.get(Calendar.MONTH) + 1;
            int day = inputCal.get(Calendar.DATE);
            int hour = inputCal.get(Calendar.HOUR_OF_DAY);
            int minute = inputCal.get(Calendar.MINUTE);

            int nowYear = nowCal.get(Calendar.YEAR);
            int nowMonth = nowCal.get(Calendar.MONTH) + 1;
            int nowDay = nowCal.get(Calendar.DATE);
            int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCal.get(Calendar.MINUTE);

            if (nowYear == year) {
                if (nowMonth == month) {
                    if (nowDay == day) {
                        if (nowHour == hour) {
                            int minuteSpan = nowMinute - minute;
                            if (minuteSpan < 5) {
                                return "刚刚";
                            } else if (minuteSpan >= 5 && minuteSpan < 10) {
                                return "5分钟前";
                            } else if (minuteSpan >= 10 && minuteSpan < 15) {
                                return "10分钟前";
                            } else if (minuteSpan >= 15 && minuteSpan < 30) {
                                return "15分钟前";
                            } else {
                                return "30分钟前";
                            }
                        } else {
                            int hourSpan = nowHour - hour;
                            return hourSpan + "小时前";
                        }
                    } else if (nowDay == (day + 1)) {
                        return "1天前";
                    } else if (nowDay == (day + 2)) {
                        return "2天前";
                    } else if (nowDay == (day + 3)) {
                        return "3天前";
                    } else {
                        // Day gaps above 3, and any month or year change, fall back to month, day
                        // and time.
                        return time.substring(5, 16);
                    }
                } else {
                    return time.substring(5, 16);
                }
            } else {
                return time.substring(5, 16);
            }
        } catch (Exception e) {
            return " ";
        }
    }
}
