/*
 * Formats and parses dates, timestamps and durations with SimpleDateFormat, and maps second-level
 * timestamps to status labels and colors for activities and live streams. Most helpers build a new
 * SimpleDateFormat on each call in the default time zone, while toDate and friendly_times share
 * two ThreadLocal formatters. friendly_times first passes a millisecond string to
 * refFormatNowDate, which turns it into yyyy-MM-dd HH:mm:ss text. It then parses that text back
 * with toDate and compares the result with the current calendar day. The three status methods read
 * the clock through timeStamp and compare whole seconds as Int values.
 */
package com.garmetra.common.utils

import android.annotation.SuppressLint
import com.garmetra.common.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

@SuppressLint("SimpleDateFormat")
object TimerUtils {

    private val emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")

    /**
     * ThreadLocal gives each thread its own SimpleDateFormat, because one instance cannot be
     * shared across threads; toDate parses with this full date-time pattern.
     */
    private val dateFormatter = object : ThreadLocal<SimpleDateFormat>() {
        public override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
    }
    /**
     * Day-only formatter that friendly_times uses to test whether two instants fall on the same
     * local calendar date.
     */
    private val dateFormat2 = object : ThreadLocal<SimpleDateFormat>() {
        public override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd")
        }
    }

    // 当前秒级时间戳
    private fun timeStamp(): String = (System.currentTimeMillis() / 1000).toString()

    private val ONE_HOUR_MILLISECONDS = (1 * 60 * 60 * 1000).toLong()

    private val ONE_MIN_MILLISECONDS = (1 * 60 * 1000).toLong()

    /**
     * Equals 86,400,000 ms; the Int product still fits before it is widened to Long.
     */
    private val ONE_DAY_MILLISECONDS = (1 * 60 * 60 * 24 * 1000).toLong()

    fun dataToString(date: Date?): String {
        val dateformat =  SimpleDateFormat("yyyy/MM/dd HH:mm")
        return  dateformat.format(date)
    }

    // 日期转时:分格式
    fun format(date: Date?): String {
        val dateformat = SimpleDateFormat("HH:mm")
        return dateformat.format(date)
    }
    // 日期转时:分:秒格式
    fun formats(date: Date?): String {
        val dateformat = SimpleDateFormat("HH:mm:ss")
        return dateformat.format(date)
    }
    // 日期转月-日格式
    fun formatMo(date: Date?): String {
        val dateformat = SimpleDateFormat("MM-dd")
        return dateformat.format(date)
    }
    // 毫秒时间戳转 月-日 时:分 格式，0 返回空串
    fun formatFreshDateTime(time: Long): String {
        val mSimpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
        return if (0L == time) "" else mSimpleDateFormat.format(Date(time))
    }
    // 毫秒时长按 GMT 转时:分:秒格式
    fun formatDateTime(time: Long): String {
        val mDateFormat = SimpleDateFormat("HH:mm:ss")
        // Formatting in GMT keeps the local offset out, so a duration of 3,661,000 ms prints
        // 01:01:01; values of 24 hours or more wrap around.
        mDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return mDateFormat.format(time)
    }
    // 返回文字描述的日期
    fun friendly_times(sdate: String?): String {
        var time = ""
        // The input is a millisecond timestamp string that is formatted to text and parsed back,
        // so date keeps only second precision.
        var date: Date? = toDate(refFormatNowDate(sdate))

        if (date == null) {
            return "Unknown"
        }

        val cal = Calendar.getInstance()

        // When the date is on the same local calendar date as now, the result is the time of day.
        if (dateFormat2.get().format(cal.time) == dateFormat2.get().format(date)) {
             var formatDate = formats(date)
            time = formatDate
        } else {
            // Days are counted by dividing each epoch time by the day length, so day boundaries
            // fall at midnight UTC; for example, now at day 19,001.2 and date at day 19,000.9
            // gives 1. A future date gives a negative count that matches no branch, so time stays
            // empty.
            val days = ((cal.timeInMillis / ONE_DAY_MILLISECONDS - date
                    .time / ONE_DAY_MILLISECONDS).toInt())

            if (days == 0) {
                var formatDate = formats(date)
                time = formatDate
            }

            if (days == 1) {
                time = "昨天"
            }
            if (days == 2) {
                time = "前天"
            }

            if (days > 2) {
                var formatDate = formatMo(date)
                time = formatDate
            }
        }
        return time
    }

    /**
     * Returns null for null input or for text that fails the yyyy-MM-dd HH:mm:ss parse.
     */
    fun toDate(sdate: String?): Date? {
        if (sdate == null) {
            return null
        }
        try {
            val dateFormat = dateFormatter.get()
            if (dateFormat != null) {
                return dateFormat!!.parse(sdate)
            }
        } catch (e: ParseException) {
            return null
        }

        return null
    }

    /**
     * 将毫秒时间戳转为 yyyy-MM-dd HH:mm:ss 格式
     */
    fun refFormatNowDate(date: String?): String {
        //传进来的时间戳
        val nowTime = java.lang.Long.valueOf(date)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //格式化
        return sdf.format(Date(nowTime))
    }

    // 将时间戳转为字符串
    fun refFormatNowDates(date: String?): String {
        val nowTime = java.lang.Long.valueOf(date)
        val sdf = SimpleDateFormat("HH:mm:ss")
        return sdf.format(Date(nowTime))
    }

    /**
     * Returns the whole hours until dateStr, truncated, so 90 minutes gives 1. It returns -1 when
     * that moment has passed, equals now, or fails to parse.
     */
    fun getExpiredHour(dateStr: String?): Int {
        var con = -1
        val format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        try {
            val days = format.parse(dateStr)
            val d = Date()
            val diff = days.time - d.time
            val millisecond = 60 * 1000
            val hour = millisecond * 60
            if (diff > 0) {
                con = (diff / hour).toInt()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return con
    }

    /**
     * 秒级时间戳转日期字符串，默认格式：yyyy-MM-dd HH:mm:ss
     */
    fun timeStamp2Date(seconds: String?, format: String?): String {
        var format = format
        // Returns empty for null, for empty input or for the literal text "null"; a null or empty
        // format falls back to the full date-time pattern.
        if (seconds == null || seconds.isEmpty() || seconds == "null") {
            return ""
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss"
        }
        val sdf = SimpleDateFormat(format)

        // Appending "000" turns seconds into milliseconds as text, so "1700" becomes 1,700,000 ms.
        return sdf.format(Date(java.lang.Long.valueOf(seconds+ "000")!!))
    }

    /**
     * 获取当前时间
     * @return Long
     */
    fun getTimeSample(): Long {
        return System.currentTimeMillis()
    }

    /** 时间格式转时间戳
     * @param date_str:时间
     * @param format => yyyy:年  MM:月  dd:日  HH:小时 mm:分 ss:秒
     * @return 秒级时间戳字符串
     */
    fun date2TimeStamp(date_str: String?, format: String?): String {
        try {
            val sdf = SimpleDateFormat(format)
            // A null date_str gives "0"; any exception, including a parse failure, falls through
            // to the empty-string return.
            val time = if (date_str != null) sdf.parse(date_str)?.time ?: 0L else 0L
            return (time / 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     *判断是否今天
     * True已经是今天 反之False
     * @param time
     * @return
     */
    fun isToday(time: Long): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Both sides are reduced to yyyy-MM-dd in the default time zone, so any time on the same
        // local date counts as today.
        val tar = dateFormat.format(time)
        val now = dateFormat.format(Date())
        return now == tar
    }


    /**
     * 邮箱验证
     */
    fun isEmail(email: String?): Boolean {
        if (email != null) {
            // Blank input is rejected before matching, and the pattern must match the whole
            // string.
            val newString = email.trim { it <= ' ' }
            if (newString.isEmpty()) {
                return false
            }
            return emailPattern.matcher(email).matches()
        }


        return false
    }
    /**
     * 活动开始、结束状态
     */
    fun activityTime(startTime: Int, endTime: Int):String{

        // The current time in whole seconds is parsed to Int so it can be compared with the Int
        // bounds.
        val currentTime = Integer.parseInt(timeStamp())

        // With start 100 and end 200, now below 100 is not started, 101 to 199 is in progress and
        // above 200 is ended; exactly 100 or 200 matches none and returns the last label.
        return if (startTime > currentTime) {
            "未开始"

        } else if (startTime + 1 <= currentTime && currentTime < endTime) {
            "进行中"

        } else if (currentTime > endTime) {
            "已结束"

        } else
            "活动"
    }
    /**
     * 直播开始、结束状态
     */
    fun liveTime(startTime: Int, endTime: Int):String{

        val currentTime = Integer.parseInt(timeStamp())

        return if (startTime > currentTime) {
            "未开始"

        } else if (startTime + 1 <= currentTime && currentTime < endTime) {
            "直播中"

        } else if (currentTime > endTime) {
            "已结束"

        } else
            "直播"
    }

    /**
     * 直播开始、结束状态对应的颜色
     */
    fun liveColor(startTime: Int, endTime: Int):Int{

        val currentTime = Integer.parseInt(timeStamp())

        // Returns a color resource id using the same branch boundaries as liveTime; the
        // not-started and fallback cases both use colorPrimary.
        return if (startTime > currentTime) {
            R.color.colorPrimary

        } else if (startTime + 1 <= currentTime && currentTime < endTime) {
            R.color.grey_600

        } else if (currentTime > endTime) {
            R.color.black

        } else
            R.color.colorPrimary
    }




    /**
     * 转换倒计时显示 短视频转换
     */
    fun stringForTime(timeMs: Int): String {
        // Values of zero or less, or at or above 86,400,000, show 00:00.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00"
        }
        // The value is split as seconds: 3725 gives 1:02:05, and 125 gives 02:05 with no hour
        // field.
        val seconds = timeMs % 60
        val minutes = timeMs / 60 % 60 //显示分钟
        val hours = timeMs / 3600 //是否显示小时
        val stringBuilder = StringBuilder()
        val mFormatter = Formatter(stringBuilder, Locale.getDefault())
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
