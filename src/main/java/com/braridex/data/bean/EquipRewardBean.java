package com.braridex.data.bean;

/**
 * 设备奖励结果 (设备奖励页的数据由上一页带入)
 */
public class EquipRewardBean {
}
