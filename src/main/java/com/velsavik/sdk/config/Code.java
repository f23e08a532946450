/*
 * Groups numeric status codes as String constants, each named after its own value.
 */
package com.velsavik.sdk.config;

public class Code {

    public final static String CODE_430 = "430";
    public final static String CODE_200 = "200";
    public final static String CODE_1001 = "1001";
    public final static String CODE_500 = "500";
    public final static String CODE_501 = "501";
}
