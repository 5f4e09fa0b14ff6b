package com.braridex.data.bean;

/**
 * 动态获取的机具型号的默认回答类型: 各列表由自己的 subscriber 解析, 这里不读取字段
 */
public class AddMachineGetBMaid {
}
