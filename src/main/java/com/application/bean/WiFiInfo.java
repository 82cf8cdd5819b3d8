package com.application.bean;

/**
 * 设备扫描到的wifi, DevHelper.getWifiLists 用 fastjson 从设备返回的列表解析
 */
public class WiFiInfo {
}
