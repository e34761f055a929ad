/*
 * Hands out distinct increasing ints from one shared atomic counter: 1, 2, 3, and so on.
 */
package com.quarolio.lbcx.uniplugin.util;

import java.util.concurrent.atomic.AtomicInteger;

public class RandomUtil {
    final static AtomicInteger intGenerator = new AtomicInteger();

    public static int getInt() {
        return intGenerator.incrementAndGet();
    }

}
