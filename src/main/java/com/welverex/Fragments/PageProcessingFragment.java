/*
 * Starts the detection and save tasks and forwards their outcomes to the hosting activity:
 * detection maps go to its ResultCallback and the save flag to its FlagCallback. It also owns the
 * ImageProcessor that both tasks use, which is created in onCreate, so the tasks can only run
 * after onCreate.
 */
package com.welverex.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welverex.ImageProcessor;
import com.welverex.ResultCallback;
import com.welverex.scanner.R;

import java.util.HashMap;

public class PageProcessingFragment extends Fragment implements FlagCallback, ResultCallback {

    ImageProcessor processor;

    public PageProcessingFragment() {

    }


    @Override
    public void onProcessed(long documentId, HashMap<Long, HashMap<Integer, double[]>> results) {
        // The activity has to implement ResultCallback, or this cast throws ClassCastException.
        ResultCallback callback = (ResultCallback) getActivity();

        callback.onProcessed(documentId, results);
    }


    public void detectPages(Context context, long documentId, int width, int height) {

        // The fragment is the callback, so the results come back through onProcessed above.
        PageDetectionTask task = new PageDetectionTask(this, context, height, this);
        task.execute(documentId);
    }

    public void savePages(Context context, long documentId, HashMap<Long, HashMap<Integer, double[]>> results) {
        PageSaveTask task = new PageSaveTask(this, context, this);
        task.execute(results);
    }


    @Override
    public void onResult(boolean result) {


        // The activity has to implement FlagCallback as well.
        FlagCallback listener = (FlagCallback) getActivity();
        listener.onResult(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Shared by PageDetectionTask and PageSaveTask through the processor field.
        processor = new ImageProcessor(getActivity().getResources().getStringArray(R.array.imageProcessingModes));
    }


    @Override
    public void onPause() {
        super.onPause();

    }

}
