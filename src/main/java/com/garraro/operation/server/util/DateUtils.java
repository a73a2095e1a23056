package com.garraro.operation.server.util;

public class DateUtils {

    // minutes is an elapsed time; returns a relative "... ago" label
    public static String getDateStr(Integer minutes){

        // A null argument throws NullPointerException on unboxing; twenty minutes or less yields
        // an empty label.
        if (minutes <= 20){
            return "";
        }else if (20 <minutes && minutes <= 60){
            return minutes+"分钟前";
        }else if (minutes > 60 && minutes<=24*60 ){

            // For example, 125 minutes gives h=2, m=5.
            int h = minutes/60;
            int m = minutes % 60;

            return h+"小时"+m+"分钟前";

        }else {

            // Truncates to whole days: 2879 minutes gives 1.
            int d = minutes / (60*24);
            return d+"天前";
        }
    }

    // Buckets an elapsed time in minutes: 0 (none), 1 (up to 30), 2 (up to 60), 3 (longer)
    public static int getDateInt(Integer minutes){
        if (minutes <= 0){
            return 0;
        }else if (minutes <= 30){
            return 1;
        }else if (minutes > 30 && minutes<=60 ){
            return 2;
        }else {

            return 3;
        }
    }
}
