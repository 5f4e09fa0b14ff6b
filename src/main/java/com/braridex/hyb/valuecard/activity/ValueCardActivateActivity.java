package com.braridex.hyb.valuecard.activity;

/**
 * 激活一段编号的卡 (extra startNum/endNum) 或一张卡 (extra cardSeq), flag 说明从哪里来; 现有代码里没有激活的请求: 显示要激活的卡
 */
public class ValueCardActivateActivity extends ValueCardActivateDetailActivity {
}
