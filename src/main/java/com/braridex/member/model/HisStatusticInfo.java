package com.braridex.member.model;

/**
 * 历史统计 (HistoryStatusticsFragment 只声明该类型, 数据直接写入视图)
 */
public class HisStatusticInfo {
}
