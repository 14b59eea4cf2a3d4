/*
 * Time helpers: getWebsiteDatetime reads the Date header of a request to Constant.BASE_URL on a
 * new thread and hands it to a CurrentDate callback, getCurrentData splits the device's local time
 * into named fields, and converToDate parses yyyy-MM-dd HH:mm:ss strings.
 */
package com.alsavo.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeUtil {

    /**
     * Callback for getWebsiteDatetime; getDate is called on the worker thread, not on the UI
     * thread.
     */
    public interface CurrentDate{
        void getDate(long currentTimeMillis);
    }

    /**
     * 读取网络服务器时间
     */
    public static void getWebsiteDatetime(final CurrentDate dateListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(com.alsavo.Constant.BASE_URL);// 取得资源对象
                    URLConnection uc = url.openConnection();// 生成连接对象
                    try {
                        uc.connect(); // 发出连接
                        // getDate returns 0 when the response has no Date header; on a connection
                        // or I/O error the callback is never called.
                        long ld = uc.getDate(); // 读取网站日期时间
                        dateListener.getDate(ld);
                    } finally {
                        // The connection is released whether the read succeeded or threw.
                        if (uc instanceof HttpURLConnection) {
                            ((HttpURLConnection) uc).disconnect();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }



    public static Map<String, Integer> getCurrentData(){

        Map<String,Integer>  map = new HashMap<>();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); //获取年
        int month = c.get(Calendar.MONTH)+1;//month从0开始算起，所以这里要加1
        int day = c.get(Calendar.DAY_OF_MONTH);//从1开始算起
        // HOUR runs from 0 to 11, so 3 PM gives hour 3 and hour24 15.
        int hour12 = c.get(Calendar.HOUR);//HOUR_OF_DAY则是24小时制，HOUR表示12小时
        int hour24 = c.get(Calendar.HOUR_OF_DAY);//HOUR_OF_DAY则是24小时制，HOUR表示12小时
        int minute = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);

        map.put("year",year);
        map.put("month",month);
        map.put("day",day);
        map.put("hour",hour12);
        map.put("hour24",hour24);
        map.put("minute",minute);
        map.put("second",sec);

        return  map;
    }

    public static Date converToDate(String time) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            // Returns null for null or empty input and for text that does not match the pattern.
            if(!TextUtils.isEmpty(time))
             return  dateFormat.parse(time);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return  null;
    }
}
