package com.welverex;

import java.util.HashMap;

/**
 * Reports a document id with the processing modes of its pages, keyed by page id.
 */
public interface ResultCallback {
    void onProcessed(long documentId, HashMap<Long, HashMap<Integer, double[]>> pageModes);
}
