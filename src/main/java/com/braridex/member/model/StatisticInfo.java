package com.braridex.member.model;

/**
 * 今日统计 (TodayStatisticsFragment 只声明该类型, 数据直接写入视图)
 */
public class StatisticInfo {
}
