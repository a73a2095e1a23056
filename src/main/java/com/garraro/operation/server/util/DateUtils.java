package com.garraro.operation.server.util;

public class DateUtils {

    // secUnit is an elapsed time in minutes; returns a relative "... ago" label
    public static String getDateStr(Integer secUnit){

        // A null argument throws NullPointerException on unboxing; twenty minutes or less yields
        // an empty label.
        if (secUnit <= 20){
            return "";
        }else if (20 <secUnit && secUnit <= 60){
            return secUnit+"分钟前";
        }else if (secUnit > 60 && secUnit<=24*60 ){

            // For example, 125 minutes gives h=2, m=5.
            int h = secUnit/60;
            int m = secUnit % 60;

            return h+"小时"+m+"分钟前";

        }else {

            // Truncates to whole days: 2879 minutes gives 1.
            int d = secUnit / (60*24);
            return d+"天前";
        }
    }

    // Buckets an elapsed time in minutes: 0 (none), 1 (up to 30), 2 (up to 60), 3 (longer)
    public static int getDateInt(Integer secUnit){
        if (secUnit <= 0){
            return 0;
        }else if (secUnit <= 30){
            return 1;
        }else if (secUnit > 30 && secUnit<=60 ){
            return 2;
        }else {

            return 3;
        }
    }
}
