package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 上传品牌形象图片 (/MerchantNotice/addNotice.do) 的回答: status "1" 为成功, message
 */
public class BrandImageBean extends BaseBean<Object> {
}
