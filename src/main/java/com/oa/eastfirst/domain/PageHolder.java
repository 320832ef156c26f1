/*
 * Static flags and counters shared across the whole process for side menu and paging state.
 */
package com.oa.eastfirst.domain;

public class PageHolder {
	public static boolean sIsShowMenu = false;// 是否显示侧滑菜单
	public static boolean sIsHomeInner = true;// 是否为栏目内容页面
	public static int sCurPositionInner;// 当前侧滑菜单条目的位置
	public static int state;
	//翻页页数标识
	public static int page=0;
}
