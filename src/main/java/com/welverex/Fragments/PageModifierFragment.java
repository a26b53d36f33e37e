/*
 * Edits one scanned page in two modes. In crop mode corner points are dragged on a
 * RectangleSelectionSurface; in enhance mode brightness, contrast, an extra parameter and rotation
 * are set. loadPage resets the state and splits the incoming option map, moving key 1 into
 * cropCorners and key 5 into rotation and setting the sliders from keys 4 and 3. applyEnhancement
 * runs an ImageProcessingTask on a copy of originalBitmap. onBitmap shows each result as a preview
 * or, once saveEdits has asked for a final run, passes the options and bitmap to the hosting
 * activity. The listener classes in this package change its fields directly.
 */
package com.welverex.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welverex.BitmapCallback;
import com.welverex.ImageProcessingTask;
import com.welverex.ProcessedCallback;
import com.welverex.Views.PointClickListener;
import com.welverex.Views.RectangleSelectionSurface;
import com.welverex.config.PhotoConstants;
import com.welverex.config.PathConfig;
import com.welverex.store.EntryStore;
import com.welverex.model.entity.Page;
import com.welverex.scanner.DocumentModifierUpdated;
import com.welverex.scanner.R;
import com.welverex.util.PointUtils;

import java.util.HashMap;

public class PageModifierFragment extends Fragment implements PointClickListener, BitmapCallback
{
    //  Konfiguracja okna kadrowania
    static double[] cropCorners = null;

    /**
     * Static flags reset by loadPage; cropStored becomes true only when the loaded options contain
     * key 1.
     */
    public static boolean processingActive = false;
    public static boolean cropStored = false;
    /**
     * The smaller of the stored display width and height, set in onCreateView.
     */
    static int minDisplaySize = 0;
    public int fittedTop;
    private TextView enhanceButton;
    private RelativeLayout rootLayout;
    RelativeLayout cropView;
    RelativeLayout enhanceView;


    private TextView cropButton;
    ImageView enhancedImage = null;
    ImageView croppedImage = null;
    private ImageView forwardButton = null;
    private ImageView cancelButton = null;
    private ImageView rotateLeftButton = null;
    private ImageView rotateRightButton = null;
    RectangleSelectionSurface selectionSurface = null;
    private SeekBar brightnessSeekBar = null;
    private SeekBar contrastSeekBar = null;
    private SeekBar optionalSeekBar = null;

    // Klucze: 1 - punkty kadrowania, 2 - parametr dodatkowy, 3 - kontrast, 4 - jasność, 5 - obrót
    HashMap<Integer, double[]> optionsMap = null;
    long pageId = -1;
    Page pageRecord = null;
    Bitmap originalBitmap = null;
    /**
     * Degrees applied to enhancedImage by the rotate listeners. loadPage sets 1 as its no-rotation
     * default, and saveEdits stores key 5 only when the value is neither 0 nor 1.
     */
    int rotation = 0;
    /**
     * True while a save run is expected. applyEnhancement then does not count its run as a
     * preview, so onBitmap treats the result as the save.
     */
    boolean awaitingResult = false;
    /**
     * Count of preview runs whose results are still due; onBitmap checks it and counts it down.
     */
    private int pendingPreviews = 0;

    int[] imageSize = null;
    int[] cropSize = null;

    int pointIndexA = -1;
    int pointIndexB = -1;

    /**
     * The image size fitted to the surface, from computeSurfaceLayout. loadPage resets these to -1.
     * onBitmap and saveEdits pass them to scalePoints paired with the imageSize field.
     */
    int fittedWidth = -1;
    int fittedHeight = -1;

    TextView optionalText = null;

    EntryStore repository = EntryStore.getInstance();
    int editMode = 1;

    /**
     * Set when a selection point is pressed, while modified is set by the sliders and rotate
     * buttons. saveEdits reprocesses only when one of the two is true.
     */
    private boolean touched = false;
    boolean modified = false;
    /**
     * The crop points loaded from key 1, put back unchanged when saveEdits finds nothing touched
     * or modified.
     */
    double[] originalCrop = null;

    PointClickListener selectionListener = null;

    /**
     * The animation always starts at 0 degrees with zero duration and fillAfter. Angle is
     * therefore an absolute rotation of the view that takes effect at once and stays.
     */
    void rotateView(View target, int angle)
    {
        RotateAnimation anim = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(0);
        anim.setFillAfter( true );
        target.startAnimation(anim);
    }

    /**
     * Fits the image to the surface width minus horizontal padding, keeps its aspect ratio for the
     * height and centres it vertically. Example: a 1000x1600 surface with 20 px padding on each
     * side and a 3000x4000 image gives width 960, height 1280 and top (1600-40-1280)/2 = 140. An
     * imageWidth of 0 throws ArithmeticException.
     */
    final int[] computeSurfaceLayout(int imageWidth, int imageHeight, RectangleSelectionSurface surface)
    {
        int[] surfaceLayoutSettings = new int[3];

        int hPadding = surface.getPaddingLeft() + surface.getPaddingRight();
        int vPadding = surface.getPaddingTop() + surface.getPaddingBottom();

        int width = surface.getWidth() - hPadding;
        int height = (width*imageHeight) / imageWidth;

        int top = (surface.getHeight() - vPadding - height)/2;

        surfaceLayoutSettings[0] = width;
        surfaceLayoutSettings[1] = height;
        surfaceLayoutSettings[2] = top;

        return surfaceLayoutSettings;
    }

    final void applyEnhancement()
    {
        // Maps slider progress to -100..100 around the middle. With max 100, progress 75 gives
        // (75-50)/50*100 = 50, and progress 0 gives -100.
        int brightness = (int)((((double)(brightnessSeekBar.getProgress() - brightnessSeekBar.getMax()/2))/((double)(brightnessSeekBar.getMax()/2))) * 100.0);
        // Contrast runs from 0 to 3: progress 50 of 100 gives 1.5, and 0 is replaced by 0.03
        // below.
        double contrast = ((double)contrastSeekBar.getProgress()/(double)contrastSeekBar.getMax())*3.0;

        if(contrast==0.0)
            contrast = 0.03;

        optionsMap.put(4, new double[]{brightness});
        optionsMap.put(3, new double[]{contrast});

        if (editMode==2)
        {
            double optionalValue = (double) optionalSeekBar.getProgress() / (double) optionalSeekBar.getMax();
            optionsMap.put(2, new double[]{optionalValue});
        }

        HashMap<Bitmap, HashMap<Integer, double[]>> input = new HashMap<Bitmap, HashMap<Integer, double[]>>();
        // The task gets a mutable copy, so originalBitmap itself is never handed to the processing
        // task.
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        input.put(bitmap, optionsMap);

        // Results come back in the order the runs started; previews started before a save are
        // counted, so that their results are not taken for the save's.
        if (!awaitingResult)
            pendingPreviews++;
        new ImageProcessingTask(this.getActivity(), this).execute(new HashMap[] {input});
    }

    final void saveCorners()
    {
        // The four surface points are sorted by PointUtils and flattened into x0,y0,...,x3,y3. An
        // existing static array is reused, so anything holding a reference to it sees the new
        // values.
        int[][] sortedPoints = PointUtils.sortPoints(selectionSurface.getPointCoordinates());

        if (cropCorners==null)
            cropCorners = new double[8];

        cropCorners[0] = sortedPoints[0][0];
        cropCorners[1] = sortedPoints[0][1];

        cropCorners[2] = sortedPoints[1][0];
        cropCorners[3] = sortedPoints[1][1];

        cropCorners[4] = sortedPoints[2][0];
        cropCorners[5] = sortedPoints[2][1];

        cropCorners[6] = sortedPoints[3][0];
        cropCorners[7] = sortedPoints[3][1];
    }

    private void resetRotation()
    {
        // Undoes the view rotation left by the previous page; loadPage then sets rotation to 1.
        if(rotation!=0)
        {
            rotateView(enhancedImage, 0);
            rotation = 0;
        }
    }

    /**
     * Detaches the bitmaps from all three image holders without recycling them, unlike
     * releaseBitmaps.
     */
    final void clearImages()
    {
        croppedImage.setImageBitmap(null);
        enhancedImage.setImageBitmap(null);
        selectionSurface.setMagnifiedImage(null);
    }

    public long getPageId()
    {
        return this.pageId;
    }

    /**
     * Reprocesses only when key 2 must be added or dropped. Switching between two modes other than
     * 2 leaves the image as it is; the slider of mode 2 is shown or hidden in every case. loadPage
     * must have set optionsMap first.
     */
    public void setEditMode(int mode)
    {
        this.editMode = mode;

        if(editMode==2 && !optionsMap.containsKey(2))
        {
            updateOptionsVisibility();
            this.applyEnhancement();
        }
        else if(editMode!=2 && optionsMap.containsKey(2))
        {
            updateOptionsVisibility();
            optionsMap.remove(Integer.valueOf(2));
            this.applyEnhancement();
        }
        else
        {
            updateOptionsVisibility();
        }
    }

    public void loadPage(long id, HashMap<Integer, double[]> options)
    {
        clearImages();
        resetRotation();

        if(this.getActivity()!=null)
            ((DocumentModifierUpdated)this.getActivity()).hideEnhanceMenu();

        showCropView();

        pageId = id;
        // A shallow clone, so keys can be added and removed without changing the caller's map.
        optionsMap = (HashMap) options.clone();
        pageRecord = repository.getEntryById(id);

        fittedWidth = -1;
        fittedHeight = -1;

        cropStored = false;
        processingActive = false;
        cropCorners = null;
        originalCrop = null;
        rotation = 1;
        touched = false;
        modified = false;

        int progressValue = 0;

        // If the options lack key 4 or key 3, the matching slider keeps its previous position.
        if(optionsMap.containsKey(4))
        {
            // Inverse of applyEnhancement: brightness 50 with max 100 gives 50*100/2/100 + 50 =
            // 75.
            progressValue = (int)((optionsMap.get(4)[0])*(double)brightnessSeekBar.getMax()/2.0/100.0 + (brightnessSeekBar.getMax()/2));
            brightnessSeekBar.setProgress(progressValue);
        }

        if(optionsMap.containsKey(3))
        {
            // Contrast 1.5 with max 100 gives 1.5/3*100 = 50.
            progressValue = (int)((optionsMap.get(3)[0]/(3.0))*(double)contrastSeekBar.getMax());
            contrastSeekBar.setProgress(progressValue);
        }

        if(optionsMap.containsKey(1))
        {
            cropStored = true;
            originalCrop = optionsMap.get(1);
            cropCorners = optionsMap.get(1);
            // Key 1 is taken out, so previews run without crop points; saveEdits or onBitmap puts
            // crop points back.
            optionsMap.remove(Integer.valueOf(1));
        }

        if(optionsMap.containsKey(5))
        {
            rotation = (int)optionsMap.get(5)[0];
            // Key 5 likewise leaves the map and lives in rotation until saveEdits writes it back.
            optionsMap.remove(Integer.valueOf(5));
            Log.d("misc15", "DPMF SET ROTATION IS ACTIVE "+String.valueOf(rotation));
        }
        else
        {
            Log.d("misc15", "DPMF SET ROTATION IS NO ACTIVE");
        }

        // SurfaceSetupTask prepares the surface from the page record and the map, now without keys
        // 1 and 5.
        new SurfaceSetupTask(this, optionsMap, selectionSurface).execute(pageRecord);
    }

    @Override
    public void onBitmap(Bitmap bitmap)
    {
        // A positive count means this result belongs to a preview started earlier. Otherwise it is
        // the save run that was started with awaitingResult set.
        if (pendingPreviews > 0)
        {
            pendingPreviews--;
            enhancedImage.setImageBitmap(null);
            enhancedImage.setImageBitmap(bitmap);
        }
        else
        {
            Log.d("misc8", "SAVING");
            awaitingResult = false;
            // The hosting activity must implement ProcessedCallback, or this cast fails.
            ProcessedCallback callback = (ProcessedCallback)this.getActivity();

            if(cropCorners!=null)
            {
                // Crop points are scaled from the fitted surface size to imageSize before being
                // reported, replacing any key 1 already in the map.
                double[] p = PointUtils.scalePoints(cropCorners, fittedWidth, imageSize[0], fittedHeight, imageSize[1]);
                optionsMap.put(1, p);
            }

            callback.onPageThumbnailReady(this.pageId, optionsMap, bitmap);
        }
    }

    @Override
    public void onPointPressed(MotionEvent event)
    {
        touched = true;
        if (selectionListener!=null)
        {
            selectionListener.onPointPressed(event);
        }
    }

    public void setSelectionListener(PointClickListener listener)
    {
        // A null listener is ignored, so a listener that is set cannot be cleared here.
        if(listener!=null)
            this.selectionListener = listener;
    }

    public void clearAwaitingResult()
    {
        awaitingResult = false;
    }

    public void saveEdits()
    {
        // Rotation is written back before either branch, so it is saved whether or not an image
        // run follows.
        if(rotation!=1 && rotation!=0)
            optionsMap.put(5, new double[]{(double)rotation});
        if(modified || touched)
        {
            if(modified)
            {
                // Only keys already present are refreshed from the sliders here. A missing key 4
                // or key 3 is not added, though applyEnhancement adds both before processing.
                if(optionsMap.containsKey(4))
                {
                    int brightness = (int) ((((double) (brightnessSeekBar.getProgress() - brightnessSeekBar.getMax() / 2)) / ((double) (brightnessSeekBar.getMax() / 2))) * 100.0);
                    optionsMap.put(4, new double[]{brightness});
                }

                if(optionsMap.containsKey(3))
                {
                    double contrast = ((double) contrastSeekBar.getProgress() / (double) contrastSeekBar.getMax()) * 3.0;
                    if (contrast == 0.0)
                        contrast = 0.03;

                    optionsMap.put(3, new double[]{contrast});
                }

                if (editMode==2)
                {
                    double optionalValue = (double) optionalSeekBar.getProgress() / (double) optionalSeekBar.getMax();
                    optionsMap.put(2, new double[]{optionalValue});
                }
            }

            // Crop points go into key 1 here only if the user moved them while the crop panel is
            // showing.
            if(cropCorners!=null && touched && cropView.getVisibility()==View.VISIBLE)
            {
                saveCorners();
                double[] p = cropCorners.clone();
                int[] surfaceLayout = computeSurfaceLayout(originalBitmap.getWidth(), originalBitmap.getHeight(), selectionSurface);

                // The points are on the fitted surface and are scaled to the bitmap, whether the
                // bitmap is smaller or larger.
                p = PointUtils.scalePoints(p, surfaceLayout[0], originalBitmap.getWidth(), surfaceLayout[1], originalBitmap.getHeight());
                optionsMap.put(1, p);
            }

            // saveCorners runs in this branch whether or not the block above ran, so cropCorners
            // is not null when the result reaches onBitmap.
            saveCorners();
            // Set before applyEnhancement so that this run is not counted as a preview.
            this.awaitingResult = true;
            applyEnhancement();
        }
        else
        {
            // With nothing changed, no image run is made and the activity gets a null bitmap with
            // the options restored.
            this.awaitingResult = false;
            ProcessedCallback callback = (ProcessedCallback)this.getActivity();

            if(cropCorners!=null && touched)
            {
                double[] p = PointUtils.scalePoints(cropCorners, fittedWidth, imageSize[0], fittedHeight, imageSize[1]);
                optionsMap.put(1, p);
            }
            else if(originalCrop!=null)
            {
                // Restores the crop that loadPage removed from the map.
                optionsMap.put(1, originalCrop);
            }

            callback.onPageThumbnailReady(this.pageId, optionsMap, null);
        }
    }

    public void showEnhanceView()
    {
        cropView.setVisibility(View.GONE);
        selectionSurface.setVisibility(View.GONE);
        enhanceView.setVisibility(View.VISIBLE);

        enhanceButton.setClickable(false);
        cropButton.setClickable(true);

        enhanceButton.setBackgroundColor(this.getResources().getColor(R.color.semiLightActionBarColor));
        cropButton.setBackgroundResource(R.drawable.button_selector);
    }

    public void showCropView()
    {
        // Either group is skipped while its views are still null, as they are before onCreateView.
        if(enhanceView!=null && cropView!=null && selectionSurface!=null)
        {
            enhanceView.setVisibility(View.GONE);
            cropView.setVisibility(View.VISIBLE);
            selectionSurface.setVisibility(View.VISIBLE);
        }

        if(cropButton!=null && enhanceButton!=null)
        {
            cropButton.setClickable(false);
            enhanceButton.setClickable(true);

            cropButton.setBackgroundColor(this.getResources().getColor(R.color.semiLightActionBarColor));
            enhanceButton.setBackgroundResource(R.drawable.button_selector);
        }
    }

    public void releaseBitmaps()
    {
        croppedImage.setImageBitmap(null);
        enhancedImage.setImageBitmap(null);
        selectionSurface.setMagnifiedImage(null);

        // After this, originalBitmap can no longer be copied or drawn until a new one is assigned.
        if(originalBitmap!=null && !originalBitmap.isRecycled())
            originalBitmap.recycle();
    }

    @Override
    public void onPointReleased(MotionEvent event)
    {
        if (selectionListener!=null)
        {
            selectionListener.onPointReleased(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_page_modifier_layout, null);

        cropView = (RelativeLayout)rootLayout.findViewById(R.id.cropView);
        enhanceView = (RelativeLayout)rootLayout.findViewById(R.id.enhanceView);

        cropButton = (TextView)rootLayout.findViewById(R.id.btnCrop);
        enhanceButton = (TextView)rootLayout.findViewById(R.id.btnEnhance);
        forwardButton = (ImageView)rootLayout.findViewById(R.id.btnForward);
        cancelButton = (ImageView)rootLayout.findViewById(R.id.btnCancel);
        enhancedImage = (ImageView)rootLayout.findViewById(R.id.enhancedImage);
        croppedImage = (ImageView)rootLayout.findViewById(R.id.croppedImage);
        rotateLeftButton = (ImageView)rootLayout.findViewById(R.id.rotateLeftButton);
        rotateRightButton = (ImageView)rootLayout.findViewById(R.id.rotateRightButton);

        brightnessSeekBar = (SeekBar)rootLayout.findViewById(R.id.frag_dewarp_options_brightness_seekbar);
        contrastSeekBar = (SeekBar)rootLayout.findViewById(R.id.frag_dewarp_options_contrast_seekbar);
        optionalSeekBar = (SeekBar)rootLayout.findViewById(R.id.frag_dewarp_options_optional_parameter_seekbar);
        optionalText = (TextView)rootLayout.findViewById(R.id.frag_dewarp_options_optional_text);

        // The sliders start at the middle, which applyEnhancement reads as brightness 0, contrast
        // 1.5 and extra value 0.5.
        brightnessSeekBar.setProgress((int)(brightnessSeekBar.getMax()*0.5));
        contrastSeekBar.setProgress((int)(contrastSeekBar.getMax()*0.5));
        optionalSeekBar.setProgress((int)(optionalSeekBar.getMax()*0.5));

        updateOptionsVisibility();

        selectionSurface = (RectangleSelectionSurface) rootLayout.findViewById(R.id.rectangleSelectionSurface1);
        selectionSurface.setZOrderOnTop(true);
        // Point presses and releases reach onPointPressed and onPointReleased, which set touched
        // and forward to selectionListener.
        selectionSurface.setOnPointClickListener(this);

        cropView.setVisibility(View.VISIBLE);
        enhanceView.setVisibility(View.GONE);
        int displayWidth = PathConfig.getPrefs().getInt("displayWidth", PhotoConstants.MAX_SIZE);
        int displayHeight = PathConfig.getPrefs().getInt("displayHeight", PhotoConstants.MAX_SIZE);
        // Takes the smaller stored dimension; PhotoConstants.MAX_SIZE is used for any dimension
        // not present in the prefs.
        minDisplaySize = displayWidth>=displayHeight?displayHeight:displayWidth;

        cropButton.setOnClickListener(new CropClickListener(this));
        enhanceButton.setOnClickListener(new EnhanceClickListener(this));
        forwardButton.setOnClickListener(new SaveClickListener(this));
        cancelButton.setOnClickListener(new RemovePageClickListener(this));
        rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
        rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        contrastSeekBar.setOnSeekBarChangeListener(new ContrastSeekListener(this));
        optionalSeekBar.setOnSeekBarChangeListener(new OptionalSeekListener(this));

        return rootLayout;
    }

    private void updateOptionsVisibility()
    {
        if (editMode!=2)
        {
            optionalText.setVisibility(View.GONE);
            optionalSeekBar.setVisibility(View.GONE);
        }
        else
        {
            optionalText.setVisibility(View.VISIBLE);
            optionalSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
