package com.belnevio.chat.bean;

/**
 * 订单查询结果，transStatus 为 "A001" 表示已支付
 */
public class Pay_message {
    /**
     * Null when the key is absent, so compare with "A001".equals(transStatus).
     */
    private String transStatus;

    public String getTransStatus() {
        return transStatus;
    }
}
