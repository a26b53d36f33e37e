/*
 * Runs the capture flow end to end under Robolectric. The main screen's capture item opens
 * CameraActivity, photos are taken through the shadowed camera, and accepting them opens
 * DocumentModifierUpdated on the new scan, where pages are cropped, enhanced, rotated, reordered,
 * removed and saved as a PDF. PageCamera and its decode shadow are registered in @Config and
 * installed before AppRun.start. After each action, AppRun.settle waits for loaders, AsyncTasks
 * and loopers to go quiet before the test asserts. Robolectric only records the intents an
 * activity starts, so the helpers build the next activity from the recorded intent and hand
 * results back with receiveResult. Pages and files are read back through ScanStore, EntryStore and
 * PathConfig paths.
 */
package com.welverex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.mobeta.android.dslv.DragSortListView;
import com.welverex.AppState;
import com.welverex.Views.RectangleSelectionSurface;
import com.welverex.config.PathConfig;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.store.EntryStore;
import com.welverex.store.ScanStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageCamera.class, PageCamera.SampledDecode.class})
public class CaptureTest {

    private MainMenuActivity main;
    // Intent the main screen started the camera with; savesTheScanAsAPdfInTheChosenCategory
    // delivers the editor's result to main against it.
    private Intent cameraIntent;

    @Before
    public void startBrowser() throws Exception {
        AppState.reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirstRun", false).commit();
        PageCamera.install();
        main = AppRun.start().get();
    }

    @Test
    public void capturesPagesWithTheCamera() throws Exception {
        CameraActivity camera = openCamera(main);
        assertTrue(shadowOf(camera.camera).isPreviewing());

        // Each click moves the flash mode one step; from the camera's starting mode the modes seen
        // are off, on, then auto.
        for (String flash : new String[] {"off", "on", "auto"}) {
            camera.findViewById(R.id.main_flashIcon).performClick();
            AppRun.settle();
            assertEquals(flash, camera.camera.getParameters().getFlashMode());
        }
        camera.findViewById(R.id.main_settingsIcon).performClick();
        // Picks the second entry of the settings list, after which the camera's picture width is
        // expected to be 800.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.settle();
        assertEquals(800, camera.camera.getParameters().getPictureSize().width);

        long scan = accept(takePhotos(camera, 2));
        List<Page> pages = pages(scan);
        assertEquals(2, pages.size());
        for (Page page : pages) {
            BitmapFactory.Options photo = new BitmapFactory.Options();
            photo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + page.getFileName(), photo);
            // Decoding bounds only reads a photo's size without loading pixels; each saved photo
            // must be 600 pixels high.
            assertEquals(600, photo.outHeight);
        }
    }

    @Test
    public void findsThePageAndCropsEnhancesAndRotatesIt() throws Exception {
        DocumentModifierUpdated editor = editor(2);
        View page = editor.pageModifierFragment.getView();
        RectangleSelectionSurface surface = (RectangleSelectionSurface) page.findViewById(R.id.rectangleSelectionSurface1);
        // Scale from surface pixels to photo pixels, treating the photo as 640 wide, because
        // PageCamera.PAGE gives the corners in photo pixels.
        double toPhoto = 640.0 / surface.getWidth();
        for (int[] corner : PageCamera.PAGE) {
            assertTrue(near(surface.getPointCoordinates(), corner, toPhoto));
        }

        page.findViewById(R.id.btnEnhance).performClick();
        AppRun.settle();
        Bitmap cropped = shown(page, R.id.enhancedImage);
        // The centre of the cropped page must read about 174 (±12), and a pixel 2 pixels in from
        // the corner must match it to within 12.
        int paper = gray(cropped, cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertEquals(174, paper, 12);
        assertEquals(paper, gray(cropped, 2, 2), 12);

        SeekBar brightness = (SeekBar) page.findViewById(R.id.frag_dewarp_options_brightness_seekbar);
        brightness.setProgress(180);
        // setProgress alone does not fire onStopTrackingTouch, so the test calls the listener
        // itself; a progress of 180 is expected to lift the centre by about 60 levels.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        AppRun.settle();
        assertEquals(paper + 60, gray(shown(page, R.id.enhancedImage), cropped.getWidth() / 2, cropped.getHeight() / 2), 12);

        editor.enhanceClickListener.onMenuItemClick(
                editor.enhanceMenuItem.getSubMenu().findItem(R.id.document_modifier_actionbar_enhance_bw));
        AppRun.settle();
        Bitmap blackAndWhite = shown(page, R.id.enhancedImage);
        for (int x = 0; x < blackAndWhite.getWidth(); x += 7) {
            int g = gray(blackAndWhite, x, blackAndWhite.getHeight() / 3);
            // In black-and-white mode, every 7th pixel along a row one third of the way down must
            // be pure 0 or 255.
            assertTrue(g == 0 || g == 255);
        }
        editor.enhanceClickListener.onMenuItemClick(
                editor.enhanceMenuItem.getSubMenu().findItem(R.id.document_modifier_actionbar_enhance_simple));
        AppRun.settle();
        // Switching back to simple enhancement must show the brightened result again, so the
        // slider value survives the mode change.
        assertEquals(paper + 60, gray(shown(page, R.id.enhancedImage), cropped.getWidth() / 2, cropped.getHeight() / 2), 12);

        Page first = pages(scanOf(editor)).get(0);
        page.findViewById(R.id.rotateRightButton).performClick();
        page.findViewById(R.id.btnForward).performClick();
        AppRun.settle();
        assertEquals("2 / 2", editor.getSupportActionBar().getTitle());
        // The right rotation takes effect on the saved page: the stored photo is 480 high, and its
        // thumbnail is 200 high and wider than it is high.
        assertEquals(480, size(first.getFileName()).outHeight);
        BitmapFactory.Options thumbnail = size(first.getThumbnailName());
        assertEquals(200, thumbnail.outHeight);
        assertTrue(thumbnail.outWidth > thumbnail.outHeight);

        int[][] corners = surface.getPointCoordinates();
        // Picks the corner nearest the surface origin by the smallest x + y, starting from the
        // smaller of points 0 and 1; for example, corners (10,10), (300,12), (298,400) and (8,390)
        // have sums 20, 312, 698 and 398, so the result is 0.
        int topLeft = corners[0][0] + corners[0][1] < corners[1][0] + corners[1][1] ? 0 : 1;
        for (int i = 2; i < 4; i++) {
            topLeft = corners[i][0] + corners[i][1] < corners[topLeft][0] + corners[topLeft][1] ? i : topLeft;
        }
        // Point coordinates are relative to the surface's lower bounds, so those bounds are added
        // to get view coordinates for the touch.
        int x = corners[topLeft][0] + surface.getxLowerBound();
        int y = corners[topLeft][1] + surface.getyLowerBound();
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        // Dragging that corner out to the surface's top-left bound widens the crop to take in
        // background, so after enhancing, the corner pixel reads about 42 instead of paper.
        touch(surface, MotionEvent.ACTION_MOVE, surface.getxLowerBound(), surface.getyLowerBound());
        touch(surface, MotionEvent.ACTION_UP, surface.getxLowerBound(), surface.getyLowerBound());
        page.findViewById(R.id.btnEnhance).performClick();
        AppRun.settle();
        assertEquals(42, gray(shown(page, R.id.enhancedImage), 2, 2), 12);
    }

    @Test
    public void savesTheScanAsAPdfInTheChosenCategory() throws Exception {
        DocumentModifierUpdated editor = editor(2);
        View page = editor.pageModifierFragment.getView();
        // Two forward taps pass both pages, and leaving the last page opens the PDF info dialog.
        page.findViewById(R.id.btnForward).performClick();
        AppRun.settle();
        page.findViewById(R.id.btnForward).performClick();
        AppRun.settle();
        DialogFragment info = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("createdPdfInfoDialog");
        EditText name = (EditText) info.getView().findViewById(R.id.pdf_info_fileNameField);

        // An empty name must be refused with the fileNameWrongInput alert while the info dialog
        // stays open.
        name.setText("");
        info.getView().findViewById(R.id.okButton).performClick();
        AppRun.settle();
        assertEquals(editor.getString(R.string.fileNameWrongInput), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(info.getDialog().isShowing());

        name.setText("Lease");
        Spinner categories = (Spinner) info.getView().findViewById(R.id.pdf_info_categoriesSpinner);
        for (int i = 0; i < categories.getCount(); i++) {
            if (((Category) categories.getItemAtPosition(i)).getName().equals("Invoices")) {
                categories.setSelection(i);
            }
        }
        info.getView().findViewById(R.id.okButton).performClick();
        AppRun.settle();
        // The PDF is written under the chosen category's folder, named after the typed name plus
        // .pdf.
        File pdf = new File(PathConfig.getExternalPath() + "WelverexScanner/pdf/Invoices/Lease.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        for (int i = 1; i <= 2; i++) {
            // Each of the two pages must measure about 350 × 395 points, within 15.
            assertEquals(350, reader.getPageSize(i).getWidth(), 15);
            assertEquals(395, reader.getPageSize(i).getHeight(), 15);
        }
        reader.close();

        assertTrue(editor.isFinishing());
        // Robolectric does not return a finished activity's result to its caller, so the editor's
        // result is passed to main under the camera request.
        shadowOf(main).receiveResult(cameraIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppRun.settle();
        AdapterView<?> documents = (AdapterView<?>) main.findViewById(R.id.mainMenuCentralGridView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < documents.getAdapter().getCount(); i++) {
            titles.add(((Document) documents.getAdapter().getItem(i)).getTitle());
        }
        assertTrue(titles.contains("Lease"));
        // Once the document is saved, the working scan no longer exists in ScanStore.
        assertTrue(ScanStore.getAllScans().isEmpty());
    }

    @Test
    public void reordersRemovesAndAddsPages() throws Exception {
        DocumentModifierUpdated editor = editor(2);
        long scan = scanOf(editor);
        List<Page> before = pages(scan);
        DragSortListView list = (DragSortListView) editor.findViewById(R.id.dragSortList);
        // The drag starts at the centre of the second row's handle, with the position made
        // relative to the list's top-left corner.
        View handle = list.getChildAt(1).findViewById(R.id.drag_handle);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        drag(list, origin, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 16 px upward, 160 px in all, carry the row above the first so the two pages
        // swap.
        for (int step = 1; step <= 10; step++) {
            drag(list, origin, down, MotionEvent.ACTION_MOVE, x, y - step * 16);
        }
        drag(list, origin, down, MotionEvent.ACTION_UP, x, y - 160);
        AppRun.settle();
        assertEquals(before.get(1).getId(), pages(scan).get(0).getId());
        assertEquals(before.get(0).getId(), pages(scan).get(1).getId());

        // Path captured before the removal so the test can check afterwards that the file was
        // deleted.
        File thumbnail = new File(PathConfig.getThumbPath() + EntryStore.getInstance().getEntryById(before.get(0).getId()).getThumbnailName());
        assertTrue(thumbnail.exists());
        // Removing the shown page must delete the first original page from the scan, together with
        // its photo and its thumbnail.
        removeShownPage(editor);
        assertEquals(1, pages(scan).size());
        assertFalse(new File(PathConfig.getFullPhotoPath() + before.get(0).getFileName()).exists());
        assertFalse(thumbnail.exists());

        // The bottom bar starts the camera for more pages; the camera is built from that intent,
        // and its result is handed back to the editor.
        editor.findViewById(R.id.bottom_bar).performClick();
        Intent more = shadowOf(editor).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, more).setup().get();
        AppRun.settle();
        takePhotos(camera, 1).findViewById(R.id.main_acceptButton).performClick();
        AppRun.settle();
        shadowOf(editor).receiveResult(more, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppRun.settle();
        assertEquals(2, pages(scan).size());
        assertEquals(1, ScanStore.getAllScans().size()); // the added pages' own scan is dropped
        assertEquals("1 / 2", editor.getSupportActionBar().getTitle());

        // Removing both remaining pages empties the scan, so the editor finishes with
        // RESULT_CANCELED and the scan is deleted.
        removeShownPage(editor);
        removeShownPage(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(ScanStore.getInstance().getScan(scan));
    }

    @Test
    public void backTwiceLeavesTheCameraAndTheEditor() throws Exception {
        CameraActivity camera = takePhotos(openCamera(main), 1);
        // With a photo taken, the first back press on the camera keeps it open and the second
        // press closes it.
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());

        DocumentModifierUpdated editor = editor(1);
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        // After 2 s of looper time the first press no longer counts, so two more presses are
        // needed, and leaving the editor this way also deletes the scan.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertTrue(ScanStore.getAllScans().isEmpty());
    }

    /** The camera as the capture item of the main screen's action bar opens it. */
    private CameraActivity openCamera(MainMenuActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.main_actionbar_capture);
        // Kept in the field so a later result can be delivered to main under this request.
        cameraIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        AppRun.settle();
        return camera;
    }

    private static CameraActivity takePhotos(CameraActivity camera, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            camera.findViewById(R.id.main_takePhotoButton).performClick();
            // The photo counter only advances after the autofocus callback fires, and the shadow
            // camera fires it only when told.
            shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
            AppRun.settle();
            assertEquals(String.valueOf(i), ((TextView) camera.findViewById(R.id.camera_page_counter_textview)).getText());
        }
        return camera;
    }

    /** Accepts the photos; returns the scan the editor is opened on. */
    private long accept(CameraActivity camera) throws Exception {
        camera.findViewById(R.id.main_acceptButton).performClick();
        AppRun.settle();
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(DocumentModifierUpdated.class.getName(), editor.getComponent().getClassName());
        // Reads the scan id extra, which is -1 when the extra is missing.
        return editor.getLongExtra(camera.getString(R.string.DOCUMENT_ID_KEY), -1);
    }

    private DocumentModifierUpdated editor(int photos) throws Exception {
        CameraActivity camera = takePhotos(openCamera(main), photos);
        camera.findViewById(R.id.main_acceptButton).performClick();
        AppRun.settle();
        DocumentModifierUpdated editor = Robolectric.buildActivity(DocumentModifierUpdated.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        AppRun.settle();
        return editor;
    }

    private static void removeShownPage(DocumentModifierUpdated editor) throws Exception {
        editor.pageModifierFragment.getView().findViewById(R.id.btnCancel).performClick();
        AppRun.settle();
        DialogFragment remove = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("Page remove dialog");
        remove.getView().findViewById(R.id.okButton).performClick();
        AppRun.settle();
    }

    private static long scanOf(DocumentModifierUpdated editor) {
        return editor.getIntent().getLongExtra(editor.getString(R.string.DOCUMENT_ID_KEY), -1);
    }

    private static List<Page> pages(long scan) {
        return EntryStore.getInstance().getEntriesOf(ScanStore.getInstance().getScan(scan));
    }

    private static BitmapFactory.Options size(String name) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PathConfig.getFullPhotoPath() + name, bounds);
        return bounds;
    }

    private static Bitmap shown(View page, int id) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int gray(Bitmap bitmap, int x, int y) {
        // The green channel stands for the gray level, since R, G and B are equal on a gray pixel.
        return Color.green(bitmap.getPixel(x, y));
    }

    /** Whether a point of the crop surface lies within 12 photo pixels of the corner. */
    private static boolean near(int[][] points, int[] corner, double toPhoto) {
        for (int[] point : points) {
            // Converts a surface point to photo pixels; with a surface 320 wide, toPhoto is 2.0,
            // so (50,40) maps to (100,80), which matches the corner (105,75).
            if (Math.abs(point[0] * toPhoto - corner[0]) <= 12 && Math.abs(point[1] * toPhoto - corner[1]) <= 12) {
                return true;
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A touch on the list at (x, y) of the list, with the screen position Android gives it as raw. The list's
     * drop animation runs until the clock has moved on, which Robolectric's clock does only when told.
     */
    private static void drag(View list, int[] origin, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + origin[0], y + origin[1], 0);
        // The event is built with screen coordinates and then shifted back by the list's origin,
        // so getX and getY are relative to the list while the raw values stay on screen.
        event.offsetLocation(-origin[0], -origin[1]);
        list.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        // Idling after every event lets the list handle each move before the next one arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
