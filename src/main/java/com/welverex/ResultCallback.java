package com.welverex;

import java.util.HashMap;

/**
 * Reports the result type with processing modes keyed by a long id.
 */
public interface ResultCallback {
    void onProcessed(long resultType, HashMap<Long, HashMap<Integer, double[]>> mode);
}
