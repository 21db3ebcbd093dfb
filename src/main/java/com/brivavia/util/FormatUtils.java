/*
 * Static helpers for checking and masking mobile numbers, and for converting compact date, time
 * and money strings to and from their display forms. Dates and times use the yyyyMMdd and HHmmss
 * layouts in the device's default locale and time zone, and each call builds its own
 * SimpleDateFormat. Money goes from a cents string through centsToYuan into formatMoney, while
 * yuanToCents goes the other way with BigDecimal.
 */
package com.brivavia.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * 验证手机号码
     */
    public static boolean isMobileNumber(String mobile) {
        // Accepts exactly 11 digits: one of the listed three-digit prefixes (the narrower groups
        // allow only 170, 176–178, 145 and 147), then any eight digits.
        String regex = "^(13[0-9]|15[0-9]|17[06-8]|18[0-9]|14[57])[0-9]{8}$";
        Pattern  p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();

    }

    /**
     * 屏蔽手机号码中间4位
     */
    public static String maskMobileNumber(String mobile){
        if(mobile==null){
            mobile="";
        }else {
            // "13812345678" becomes "138****5678"; a number of any other length is returned
            // unchanged.
            if(mobile.length()==11){
                StringBuilder  sb=new StringBuilder();
                sb.append(mobile.substring(0,3));
                sb.append("****");
                sb.append(mobile.substring(7));
                mobile=sb.toString();
            }
        }
        return mobile ;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isDigits(String value){
        Pattern pat =Pattern.compile("^\\d+");
        // matches() needs the whole string to be digits, so "" and "12a" both give false.
        Matcher m = pat.matcher(value);
        return m.matches();
    }

    public static String currentDateTime(){
        SimpleDateFormat  sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    public static String currentDate(){
        SimpleDateFormat  sdf=new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * 20160701 - > 2016-07-01
     */
    public static String toDashDate(String value) {
        DateFormat sourceFormat = new SimpleDateFormat ("yyyyMMdd");
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        String  result="";
        try {
            // On a parse failure the stack trace is printed and the empty result is returned.
            result= targetFormat.format(sourceFormat.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 101112 -> 10:11:12
     */
    public static String toColonTime(String value) {
        DateFormat sourceFormat = new SimpleDateFormat("HHmmss");
        DateFormat targetFormat = new SimpleDateFormat("HH:mm:ss");
        String  result="";
        try {
            result=targetFormat.format(sourceFormat.parse(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 金额格式化,整数位按顺序从小数点开始每隔3位添加","分隔,例如: 10000 --> 10,000.00
     */
    public  static String formatMoney(Double totalAmount) {
        // 价格格式化
        DecimalFormat format = new DecimalFormat();
        String price = "";
        // Zero gives "0.00"; values below 1, negatives included, go through Double.toString
        // without the pattern, so 0.5 gives "0.5".
        if (totalAmount == 0) {
            price = "0.00";
        } else if (totalAmount < 1) {
            price = Double.toString(totalAmount);
        } else {
            // The pattern adds grouping commas and always two decimals; for example 1234.5 gives
            // "1,234.50".
            format.applyPattern("##,###.00");
            Log.i(FormatUtils.class.getName(), "===>fomatMoney  " + format.format(totalAmount));
            price = format.format(totalAmount);
        }
        return price;
    }


    /**
     * 分转元货币格式化
     *  （200000）->(2,000.00)
     */

    public static String centsToYuan(String cents){
        String result="0";
        // Null, empty and "0" go straight to "0.00"; text that is not a number throws
        // NumberFormatException.
        if(cents==null|| "".equals(cents) || "0".equals(cents)){
            result="0.00";
        }else{
            Double src=Double.valueOf(Double.parseDouble(cents));
            // "200000" gives 2000.0, which is formatted as "2,000.00"; "50" gives 0.5 and so
            // returns "0.5".
            result=formatMoney(src/100);
        }
        return result;
    }

    /**
     *  元转分
     *  2000.00->200000
     */
    public static  String yuanToCents(String yuan){
        String result;
        if(yuan==null||"".equals(yuan.trim())){
            result="0";
        }else{
            // movePointRight(2) leaves a scale of max(scale - 2, 0), so "2000.00" gives "200000",
            // "12.5" gives "1250" and "12.345" gives "1234.5"; text that is not a number throws
            // NumberFormatException.
            result=new java.math.BigDecimal(yuan.trim()).movePointRight(2).toString();
        }
        return result ;
    }

    /**
     * 从日期获取星期几
     */

    public static String getWeekdayName(String date) throws Exception {
        String  result="";

        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        // A date that cannot be parsed is passed up to the caller as a ParseException.
        cal.setTime(sdf.parse(date));
        int day = cal.get(cal.DAY_OF_WEEK);
        // Calendar numbers the days Sunday 1 through Saturday 7; this step renumbers them Monday 1
        // through Sunday 7. For example, "20160701" is a Friday, so 6 becomes 5 and the result is
        // 周五.
        if (day == 1) {
            day = 7;
        } else {
            day -= 1;
        }
        switch (day){
            case 7:
                result="周日";
                break;
            case 1:
                result="周一";
                break;
            case 2:
                result="周二";
                break;
            case 3:
                result="周三";
                break;
            case 4:
                result="周四";
                break;
            case 5:
                result="周五";
                break;
            case 6:
                result="周六";
                break;
        }

        return result;
    }

    /**
     * 获得当月的第一天日期
     */
    public static String getFirstDayOfMonth(String yearmonth) {
        String result="";
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        // Only the first six characters are read, as yyyyMM; shorter input throws.
        int year=Integer.parseInt(yearmonth.substring(0,4));
        int month=Integer.parseInt(yearmonth.substring(4,6));
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH,month-1);
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        result=sf.format(cal.getTime());
        return  result ;
    }


    /**
     * 获得当月的最后一天日期
     */
    public static String getLastDayOfMonth(String yearmonth) {
        String result="";
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        // Clearing first sets the day to 1, so the current day of the month cannot roll the month
        // forward before the maximum is read; for example "202402" gives "20240229".
        cal.clear();
        int year=Integer.parseInt(yearmonth.substring(0,4));
        int month=Integer.parseInt(yearmonth.substring(4,6));
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH,month-1);
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        result=sf.format(cal.getTime());
        return result ;
    }

    public static Date parseDate(String pattern,String dateStr){
        Date date = null;
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current time is returned instead of null.
            date = new Date();
        }
        return date;
    }


}
