/*
 * Checks that toYuan turns cents into a yuan string with two decimals (12345 gives "123.45", 5
 * gives "0.05"). It also checks that null and -1 each throw ServerException with the shown
 * message.
 */
package com.bribedex.util.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.rmi.ServerException;

import org.junit.Test;

public class MoneyUtilTest {

    @Test
    public void toYuanTurnsCentsIntoYuan() throws ServerException {
        assertEquals("123.45", MoneyUtil.toYuan(12345L));
        assertEquals("0.05", MoneyUtil.toYuan(5L));
    }

    @Test
    public void toYuanRefusesNullAndNegative() {
        for (Long money : new Long[] {null, -1L}) {
            try {
                MoneyUtil.toYuan(money);
                // fail is reached only if toYuan did not throw. Its AssertionError is not a
                // ServerException, so the catch below does not swallow it.
                fail("refused: " + money);
            } catch (ServerException e) {
                assertEquals("无效的金额", e.getMessage());
            }
        }
    }

}
