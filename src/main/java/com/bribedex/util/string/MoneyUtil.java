/*
 * Converts a non-negative whole amount in hundredths to a two-decimal string by dividing by 100,
 * rejecting null or negative input with ServerException.
 */
package com.bribedex.util.string;

import java.math.BigDecimal;
import java.rmi.ServerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MoneyUtil {

    private static final Log LOGGER = LogFactory.getLog(MoneyUtil.class);

    public MoneyUtil() {
    }

    /**
     * 金额减去精度转化成元（处理分单位金额的通用方法）
     */
    public static String toYuan(Long money) throws ServerException {
        if (null == money || money < 0) {
            throw new ServerException("无效的金额");
        }

        String amount = null;
        try {
            // Division by 100 at scale 2 is always exact, so rounding never applies: 12345 gives
            // "123.45", 5 gives "0.05".
            amount = BigDecimal.valueOf(money).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_DOWN).toString();
        } catch (Exception e) {
            LOGGER.error("金额转化成元异常 输入值money=" + money);
            throw new ServerException("金额转化成元异常 输入值money=" + money, e);
        }

        return amount;
    }

}
