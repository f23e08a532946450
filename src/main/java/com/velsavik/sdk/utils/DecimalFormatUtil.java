/*
 * Formats numbers for display using BigDecimal rounding: fixed decimal places, trailing-zero
 * trimming, thousands with a k suffix, and byte sizes in units of 1024.
 */
package com.velsavik.sdk.utils;

import java.math.BigDecimal;

public class DecimalFormatUtil {


    /**
     * ROUND_DOWN truncates toward zero, so 4.99 gives "4.9" and -1.25 gives "-1.2".
     */
    public static String format(double d) {
        return BigDecimal.valueOf(d).setScale(1,BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * Rounds to two places, then trims zeros: 1.50 becomes "1.5", 2.00 becomes "2", and 1.25 stays
     * "1.25".
     */
    public static String formatMax2Decimal(double d) {
        String showNumber=BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
        if (showNumber.endsWith(".0")) {
            showNumber=showNumber.substring(0,showNumber.length()-2);
        }else if(showNumber.endsWith(".00")){
            showNumber=showNumber.substring(0,showNumber.length()-3);
        }else if(showNumber.endsWith("0")&&showNumber.length()>1){
            showNumber=showNumber.substring(0,showNumber.length()-1);
        }
        return showNumber;
    }

    public static String format2Decimal(double d) {
        return BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }

    public static double formatRoundHalfUp(double d) {
        return BigDecimal.valueOf(d).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatZero(double d) {
        return BigDecimal.valueOf(d).setScale(0,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Below 1000 the plain number is returned; otherwise thousands with up to two decimals, e.g.
     * 1500 gives "1.5k" and 1000 gives "1k".
     */
    public static String getSimpleNumberString(long num){
        String numText="";
        if(num<1000){
            numText=numText+num;
        }else{
            numText=DecimalFormatUtil.formatMax2Decimal((double)num/1000)+"k";
        }
        return numText;
    }

    /**
     * Picks B, KB, MB or GB by powers of 1024 and keeps two decimals, so 1536 gives "1.50KB".
     */
    public static String getSizeString(long size){
        String numText="";
        if(BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024))<0){
            numText=size+"B";
        }else if(BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024*1024))<0){
            numText=BigDecimal.valueOf(size).divide(new BigDecimal(1024),2, BigDecimal.ROUND_HALF_DOWN)+"KB";
        }else if(BigDecimal.valueOf(size).compareTo(BigDecimal.valueOf(1024*1024*1024))<0){
            numText=BigDecimal.valueOf(size).divide(new BigDecimal(1024*1024),2, BigDecimal.ROUND_HALF_DOWN)+"MB";
        }else{
            numText=BigDecimal.valueOf(size).divide(new BigDecimal(1024*1024*1024),2, BigDecimal.ROUND_HALF_DOWN)+"GB";
        }

        return numText;
    }
}
