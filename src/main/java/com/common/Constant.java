/*
 * Public mutable statics shared across the app: a base URL, an app id, colour hex strings and a
 * tab count that starts at 0.
 */
package com.common;

public class Constant {
public static String BASE_URL="http://shop.example/";
    public static  String WX_API="YOUR_WX_APP_ID";
    public static String COLOR_BAR="#FFFFFF";//主题栏颜色
    public static String COLOR_TAB="#f8f8f8";//Tab背景色
    public static String COLOR_BUTTON="#ff9900";//按钮颜色
    public static String COLOR_BUTTON_PRESS="#90ff9900";//按下效果颜色
    public static int TAB_Number;//Tab显示个数

}
