/*
 * Hosts the page editor for one scanned document and turns its pages into a PDF. On create it
 * loads the scan's pages from ScanStore and EntryStore and adds a headless PageProcessingFragment
 * to compute per-page parameters, a PageModifierFragment for the content and a PageListFragment
 * inside a SlidingMenu. The first page appears only once onProcessed has delivered parameters and
 * the options menu exists, in whichever order those happen. Leaving a page runs a chain: saveEdits
 * leads to onPageThumbnailReady, then ScaleBitmapTask and onBitmapReady when scaling is needed,
 * then SaveBitmapsTask and onPathsReady, which shows the next page. When a PDF was requested, the
 * chain instead runs savePages, onResult, CreatePdfTask and onPdfSaved, which uploads the PDF,
 * deletes the scan and finishes with RESULT_OK.
 */
package com.welverex.scanner;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.tracking.Analytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welverex.Fragments.FlagCallback;
import com.welverex.Fragments.PageListFragment;
import com.welverex.Fragments.PageModifierFragment;
import com.welverex.Fragments.PageProcessingFragment;
import com.welverex.Fragments.PagesChangedListener;
import com.welverex.IdCallback;
import com.welverex.ProcessedCallback;
import com.welverex.ResultCallback;
import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.Views.PointClickListener;
import com.welverex.config.PathConfig;
import com.welverex.store.EntryStore;
import com.welverex.store.ScanStore;
import com.welverex.dialogs.PdfInfoListener;
import com.welverex.dialogs.PageRemoveListener;
import com.welverex.dialogs.PdfInfoDialog;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.tasks.BitmapCallback;
import com.welverex.tasks.CreatePdfTask;
import com.welverex.tasks.DeleteFilesTask;
import com.welverex.tasks.PathsCallback;
import com.welverex.tasks.PdfCallback;
import com.welverex.tasks.SaveBitmapsTask;
import com.welverex.tasks.ScaleBitmapTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentModifierUpdated extends SherlockFragmentActivity
        implements ActionBar.OnNavigationListener, FlagCallback, PagesChangedListener, TaskCallback,
        PointClickListener, ProcessedCallback, ResultCallback, IdCallback,  PageRemoveListener , PdfInfoListener, BitmapCallback, PathsCallback, PdfCallback {



    /**
     * Holds the page list behind the content; onPointPressed and onPointReleased switch its
     * sliding off and on.
     */
    private SlidingMenu slidingMenu;

    /**
     * Only written into the saved instance state under CATEGORY_LIST_KEY.
     */
    private ArrayList<Category> categoryList;

    //long id of  displayed document
    private long documentId;

    /**
     * Read from the intent extras or the saved state and exposed through getCurrentCategoryId.
     */
    private long currentCategoryId;

    //map used to store parameters of all pages, by page ids
    private HashMap<Long, HashMap<Integer, double[]>> documentParams = new HashMap<Long, HashMap<Integer, double[]>>();

    /**
     * Used only after a PDF is saved, to mark its category pending and start the upload.
     */
    private DocumentActions documentProvider;
    /**
     * Looked up by the tag "MainMenuView" in onCreate, so an instance the fragment manager
     * restored is reused instead of added twice.
     */
    PageModifierFragment pageModifierFragment;
    /**
     * Its positions and item ids drive all page navigation and the "n / total" title.
     */
    private PageListFragment pageListFragment;
    /**
     * Last thumbnail received in onPageThumbnailReady; onPathsReady recycles it once the save task
     * has finished.
     */
    private Bitmap thumbnail = null;


    private Document document = null;

    //data source for list view
    private LinkedList<Page> pages = null;

    private ScanStore documentStore = null;
    private EntryStore pageStore = null;
    /**
     * Page whose thumbnail is being saved; onBitmapReady builds the file path from it, so
     * onPageThumbnailReady must set it first.
     */
    private Page currentPage = null;



    //fragment doing all the image processing work
    PageProcessingFragment imageProcessingFragment = null;


    /**
     * Returned to the caller in the result intent under SYNC_STATE_KEY.
     */
    private Boolean syncState = false;

    private int savedPageIndex = -1;
    private int savedPageCount = -1;
    /**
     * Null until onCreateOptionsMenu runs, which is why showEnhanceMenu and hideEnhanceMenu check
     * it.
     */
    MenuItem enhanceMenuItem = null;

    //variables used to store next page to show
    private int nextPosition=-1;
    /**
     * -1 when the current page is the last one in the list.
     */
    private long nextPageId = -1;



    /**
     * Together with pagesLoaded, lets showFirstPage run from whichever of onCreateOptionsMenu and
     * onProcessed comes second.
     */
    private boolean menuCreated = false;
    private boolean pagesLoaded = false;

    /**
     * Keeps showFirstPage from reloading the first page after the user has moved on.
     */
    private boolean pagesInitialized = false;

    //dialog displayed when not enough memory to perform operations
    private AlertDialog memoryErrorDialog;

    //dialog used to choose pdf filename and directory
    private PdfInfoDialog pdfInfoDialog;
    /**
     * One listener shared by the black-and-white and simple filter menu items.
     */
    MenuItem.OnMenuItemClickListener enhanceClickListener = new EnhanceModeMenuListener(this);
    /**
     * Set by the first back press; a second press while it is true deletes all scans and exits.
     */
    boolean exitPressedOnce = false;
    /**
     * Decides where the thumbnail-save chain ends: false shows the next page, true saves all pages
     * and builds the PDF. onResult clears it on success.
     */
    private boolean pdfCreationRequested = false;
    /**
     * These four values come from PdfInfoDialog and are stored until CreatePdfTask runs in
     * onResult.
     */
    String pdfName;
    long pdfCategoryId;
    String pdfCategoryName;
    String pdfDescription;

    /**
     * pages.getFirst throws on an empty LinkedList, so the scan must hold at least one page here.
     * The title is position plus one, so the first page reads "1 / n".
     */
    private void showFirstPage() {
        if(!pagesInitialized){
            currentPage = pages.getFirst();
            if(currentPage!=null){
                HashMap<Integer, double[]> params = documentParams.get(currentPage.getId());
                pageModifierFragment.loadPage(currentPage.getId(), params);
                setPageTitle(pageListFragment.getPosition(currentPage.getId()) + 1, pages.size() );
            }
            pagesInitialized = true;
        }
    }


    /**
     * Drops the whole scan and returns RESULT_CANCELED, so the caller gets no
     * document id.
     */
    private void finishWithoutSaving(){
        ScanStore.deleteScan(documentId);

        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);

        finish();
    }

    /**
     * Frees the editor's bitmaps and the list adapter before savePages, which processes every page
     * of the document.
     */
    private void releaseMemory(){
        pageModifierFragment.releaseBitmaps();
        pageListFragment.clearAdapter();
        System.gc();
    }

    private void showOutOfMemoryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.document_modifier_out_of_memory_error);
        // Uses CancelDialogListener; the dialog is kept in memoryErrorDialog.
        builder.setPositiveButton("Ok", new CancelDialogListener(this) );
        memoryErrorDialog = builder.create();
        memoryErrorDialog.show();
    }

    /**
     * Recomputes the title from the position of the page currently open in the editor, since
     * adding or removing pages shifts positions.
     */
    @Override
    public void onPagesChanged() {
        setPageTitle(pageListFragment.getPosition(pageModifierFragment.getPageId()) + 1, pageListFragment.getCount() );
    }

    /**
     * Called when a page is chosen in the list. It records the target in nextPosition and calls
     * saveEdits; the save chain ends in showNextPage, which opens that position. Ids not in the
     * list (position -1) are ignored.
     */
    @Override
    public void onId(long id) {
        int position = pageListFragment.getPosition(id);
        if(position!=-1){
            nextPosition=position;
            slidingMenu.showContent(true);
            pageModifierFragment.saveEdits();
        }

        Log.d("misc", "IN MAIN ACTIVITY:  " + id);
    }

    /**
     * For example, the third of seven pages shows "3 / 7".
     */
    public void setPageTitle(long pageNumber, int pageCount){
        getSupportActionBar().setTitle(pageNumber + " / " + pageCount);


    }

    /**
     * Marks the category, starts the upload, then removes the scan's files and record, since the
     * PDF now replaces them.
     */
    @Override
    public void onPdfSaved(long scanId, long pdfDocumentId, long categoryId) {


        documentProvider.markCategoryPending(categoryId);
        documentProvider.uploadDocument(pdfDocumentId, this);
        documentStore.deleteScanFiles(scanId);
        ScanStore.deleteScan(scanId);
        Toast.makeText(this, getString(R.string.pdfCreated ), Toast.LENGTH_SHORT).show();

        Map<String, String> analyticsParams = new HashMap<String, String>();
        // Logs how many pages went into the document.
        analyticsParams.put("Page number",String.valueOf(pages.size() ));
        Analytics.logEvent("DOCUMENT CREATED", analyticsParams);
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        data.putExtra(getString(R.string.SYNC_STATE_KEY), syncState );
        data.putExtra(getString(R.string.DOCUMENT_ID_KEY), pdfDocumentId);
        finish();
    }

    /**
     * Null params mean detection ran out of memory. An id equal to documentId is the first
     * detection of this scan; any other id is a scan just taken with the camera whose pages are
     * merged in.
     */
    @Override
    public void onProcessed(long id, HashMap<Long, HashMap<Integer, double[]>> params) {
        if(params!=null){
            Log.d("misc7","PASSING DOCUMENT PARAMS hm size : " + params.size());
            if(id!=documentId){
                // Copies each new page's parameters into documentParams without replacing the
                // existing pages' entries.
                Set<Map.Entry<Long, HashMap<Integer, double[]>>> entries =  params.entrySet();
                long pageId;
                HashMap<Integer, double[]> pageParams;
                for(Map.Entry<Long, HashMap<Integer, double[]>> entry : entries){
                    pageId = entry.getKey();
                    pageParams = entry.getValue();
                    documentParams.put(pageId, pageParams);
                }
                loadDocumentPages(id);
            }

            else{

                // Reloads the page list and replaces all parameters with the fresh result.
                document = documentStore.getScan(id);
                List<Page> documentEntries = pageStore.getEntriesOf(document);
                pages = (LinkedList<Page>) documentEntries;
                documentParams = params;
                pagesLoaded = true;
                if(menuCreated){
                    showFirstPage();
                }

            }
            pageListFragment.reloadPages();
        }

        else{
            Log.d("misc16","DIALOG = " + memoryErrorDialog);
            showOutOfMemoryDialog();
        }
    }

    /**
     * Ids missing from documentParams belong to removed pages and are ignored. A null pageparam
     * keeps the stored parameters.
     */
    @Override
    public void onPageThumbnailReady(long id, HashMap<Integer, double[]> pageparam, Bitmap bitmap) {
       if(documentParams.containsKey(id)){
           currentPage = pageStore.getEntryById(id);
           if(pageparam!=null) documentParams.put(id, pageparam);
           if(bitmap!=null){
               thumbnail = bitmap;
               // Thumbnails are stored 200 px tall with width kept in proportion: 1200x1600 gives
               // 1200*200/1600 = 150. Multiplying before dividing keeps integer precision.
               if(bitmap.getHeight() != 200){
                   int thumbWidth = (((bitmap.getWidth() * 200)/bitmap.getHeight()));
                   new ScaleBitmapTask(this,thumbWidth,200, this ).execute(
                           bitmap);
               }
               else{
                   // A bitmap that is already 200 px tall is saved directly at quality 100, keyed
                   // by its full thumbnail path.
                   HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
                   bitmaps.put(PathConfig.getThumbPath() + currentPage.getThumbnailName(), bitmap);
                   SaveBitmapsTask.setQuality(100);
                   new SaveBitmapsTask(this, this).execute(bitmaps);
               }

           }
           else{
               // With no bitmap there is nothing to save, so the chain skips straight to its last
               // step.
               if(pdfCreationRequested){
                   releaseMemory();
                   imageProcessingFragment.savePages(this, documentId, documentParams);
               }
               else{
                   showNextPage();
               }

           }

       }

    }

    /**
     * Receives the scaled thumbnail from ScaleBitmapTask and saves it under currentPage's
     * thumbnail name, which onPageThumbnailReady set.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Log.d("misc", "SAVING THUMB OF PROCECSSED FILE");
        HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

        Log.d("DocumentModifierUpdated", "is currentPage null? " + (currentPage == null));

        bitmaps.put(PathConfig.getThumbPath() + currentPage.getThumbnailName() , bitmap);
        SaveBitmapsTask.setQuality(100);
        new SaveBitmapsTask(this, this).execute(bitmaps);

    }

    @Override
    public void onPointPressed(MotionEvent event) {
        slidingMenu.setSlidingEnabled(false);

    }

    //Method used to load all entry data for document
    public void loadDocumentPages(Long processedId){

        ScanStore documentStore = ScanStore.getInstance();
        EntryStore pageStore = EntryStore.getInstance();

        Document processedDocument = documentStore.getScan(processedId);
        document = documentStore.getScan(documentId);
        documentStore.mergeScan(document, processedDocument);
        List<Page> documentEntries = pageStore.getEntriesOf(document);
        pages = ( LinkedList<Page>) documentEntries;
        setPageTitle(pageListFragment.getPosition(pageModifierFragment.getPageId()) + 1, pages.size() );
    }

    @Override
    public void onPdfFailed(String fileName) {
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setMessage(getString(R.string.failedToCreateDocument) + " " + fileName).
                setPositiveButton("OK", new NoOpDialogListener(this))
                .show();
    }

    @Override
    public void onPdfInfoEntered(String pdfName, long pdfCategoryId, String pdfCategoryName, String pdfDescription) {
        pdfCreationRequested = true;
        this.pdfName = pdfName;
        this.pdfCategoryId = pdfCategoryId;
        this.pdfCategoryName = pdfCategoryName;
        this.pdfDescription = pdfDescription;
        pageModifierFragment.saveEdits();
    }

    @Override
    public void onPathsReady(List<String> paths) {
        thumbnail.recycle();
        thumbnail = null;
        if(!pdfCreationRequested){
            pageListFragment.reloadPages();  //SHOW UPDATED PAGES
            showNextPage();         //UPDATE PREVIEW RIGHT AFTER SAVING NEW PAGE
        }

        else{
            releaseMemory();
            imageProcessingFragment.savePages(this, documentId, documentParams);
        }
    }

    @Override
    public void onResult(boolean success) {
        if(success){
            pdfCreationRequested = false;
            (new CreatePdfTask(this,pdfName, this, pdfCategoryName, pdfCategoryId, pdfDescription)).execute(documentId);
        }
        else{
            showOutOfMemoryDialog();
        }
    }

    @Override
    public void onPageRemoveRequested(long removedPageId) {
        int pageToRemovePosition = pageListFragment.getPosition(removedPageId);
        long nextPageId = 0;
        Log.d("misc5", "pagecount " + pageListFragment.getCount() + " pagetoremoveposition " + pageToRemovePosition);
        if(pageListFragment.getCount() > pageToRemovePosition + 1 ){
            nextPageId = pageListFragment.getItemId(pageToRemovePosition + 1);
        }
        else if (pageToRemovePosition - 1 >= 0){
            nextPageId = pageListFragment.getItemId(pageToRemovePosition - 1 );
        }

        Log.d("misc5", "removedPageId " + removedPageId + "pageToRemovePosition " + pageToRemovePosition + "  nextPageId " + nextPageId);

        Page pageToRemove = pageStore.getEntryById(removedPageId);
        // documentParams is what the emptiness check below looks at, so it must lose the entry
        // first.
        documentParams.remove(removedPageId);
        pageStore.removePage(pageToRemove);
        Log.d("misc5", "PAGE COUNT AFTER REMOVE " +  pageListFragment.getCount());

        // Removing the last page discards the whole scan.
        if(documentParams.isEmpty()){

            finishWithoutSaving();
        }

        else{
            pageListFragment.reloadPages();
            // setNextPage runs first so that leaving the newly shown page moves on to its
            // successor.
            setNextPage(nextPageId);
            setPageTitle(pageListFragment.getPosition(nextPageId) + 1, pageListFragment.getCount() );
            pageModifierFragment.loadPage(nextPageId, documentParams.get(nextPageId));
        }

    }

    public long getCurrentCategoryId(){
        return currentCategoryId;
    }

    /**
     * Computes the page after id. With 4 pages, the id at position 3 gives -1, so showNextPage
     * will open the PDF dialog; the id at position 1 gives position 2 and its item id. Unknown ids
     * leave both fields unchanged.
     */
    public void setNextPage(long id){
        if(pageListFragment.getPosition(id)!=-1){
            int position= pageListFragment.getPosition(id);
            if(position +1 == pageListFragment.getCount()){
                this.nextPosition=-1;
                this.nextPageId=-1;
            }
            else{
                this.nextPosition=position+1;
                this.nextPageId=pageListFragment.getItemId(nextPosition);
            }

        }
        Log.d("DocumentModifierUpdated","setNextPage ( " + id + " ) " + nextPosition);

    }

    @Override
    public void onPointReleased(MotionEvent event) {
       slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRefresh() {

    }

    public void setSyncState(boolean state){
        syncState = state;
    }



    public void showNextPage(){
        // Past the last page, with no PDF pending, the user is asked for PDF details; the dialog
        // instance is reused. With a PDF pending and no next page it does nothing.
        if(nextPosition == -1 && !pdfCreationRequested){
            if(pdfInfoDialog == null ){
                pdfInfoDialog = new PdfInfoDialog();
                pdfInfoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
            }

            pdfInfoDialog.show(getSupportFragmentManager(), "createdPdfInfoDialog");
        }
        else if(nextPosition>-1){
            // The page id is read from the list at the moment of display, so changes made after
            // setNextPage are respected.
            long pageId = pageListFragment.getItemId(nextPosition);
            setPageTitle(nextPosition+1, pageListFragment.getCount());
            pageModifierFragment.loadPage(pageId, documentParams.get(pageId));
        }
    }

    public void showEnhanceMenu(){
        if(enhanceMenuItem!=null)enhanceMenuItem.setVisible(true);
    }

    public void hideEnhanceMenu(){
        if(enhanceMenuItem!=null)enhanceMenuItem.setVisible(false);
    }

    /**
     * Clears the editor's pending-result state.
     */
    public void refreshMainMenu(){
        pageModifierFragment.clearAwaitingResult();
    }
    public long getNextPageId(){
        return nextPageId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if((requestCode == PageListFragment.cameraRequestCode) && (resultCode == RESULT_OK)){
            long id = data
                    .getExtras().getLong(
                            getString(R.string.CREATED_DOCUMENT_ID_KEY));

            imageProcessingFragment.detectPages(this,id, 0, 200);

        }



    }

    @Override
    public void onBackPressed() {
        if(exitPressedOnce){
            ScanStore.getAllScans();
            for(Document document : ScanStore.getAllScans() ){
                documentStore.deleteScanFiles(document.getId());
                if(document.getThumbFileName()!=null){
                    new DeleteFilesTask().execute(new String[]{PathConfig.getThumbPath() + document.getThumbFileName()});
                }
                ScanStore.deleteScan(document.getId());
            }
            finish();
        }
        exitPressedOnce = true;
        Toast.makeText(this, getString(R.string.exitConfirmationDocument), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ResetBackPressRunnable(this), 2000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.content_frame);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.ab_list));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarColor)));

        if(getIntent().getExtras()!=null){

            documentId = getIntent().getExtras().getLong(getString(R.string.DOCUMENT_ID_KEY));
            currentCategoryId = getIntent().getExtras().getLong(getString(R.string.CURRENT_CATEGORY_ID));

        }
        if(savedInstanceState!=null){
            documentId = savedInstanceState.getLong(getString(R.string.DOCUMENT_ID_KEY));

            currentCategoryId = savedInstanceState.getLong(getString(R.string.CURRENT_CATEGORY_ID));

        }

        //Get document provider instance

        documentProvider = new DocumentActions(this);

        documentStore = ScanStore.getInstance();
        pageStore = EntryStore.getInstance();

        // Pages are loaded now for the list; onProcessed replaces them once detection finishes.
        document = documentStore.getScan(documentId);
        List<Page> documentEntries = pageStore.getEntriesOf(document);
        pages = (LinkedList<Page>) documentEntries;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The processing fragment has no view and is added by tag; detection starts at once and
        // reports back to this activity through onProcessed.
        imageProcessingFragment = new PageProcessingFragment();
        fragmentManager.beginTransaction()
                .add(imageProcessingFragment, "imageProcessingFragment").commit();
        imageProcessingFragment.detectPages(this, documentId, 0, 200);


        pageModifierFragment = (PageModifierFragment) fragmentManager.findFragmentByTag("MainMenuView");
        if ( pageModifierFragment == null)
        {
            pageModifierFragment = new PageModifierFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, pageModifierFragment,
                            "MainMenuView").commit();
        }
        pageModifierFragment.setSelectionListener(this);


        // showFirstPage may run again for this instance only once parameters and the menu are both
        // ready.
        pagesInitialized = false;


        pageListFragment = new PageListFragment();
        pageListFragment.setSelectionListener(this);
        pageListFragment.setPagesChangedListener(this);



        // customize the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_frame);
        // The page list is shown first; the editor appears after a page is chosen.
        slidingMenu.showMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, pageListFragment).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.document_modifier_activity_actionbar, menu);
        enhanceMenuItem = menu.findItem(R.id.document_modifier_actionbar_enhance_menu);
        MenuItem bwFilter = menu.findItem(R.id.document_modifier_actionbar_enhance_bw);
        bwFilter.setOnMenuItemClickListener( enhanceClickListener);
        MenuItem simpleFilter = menu.findItem(R.id.document_modifier_actionbar_enhance_simple);
        simpleFilter.setOnMenuItemClickListener( enhanceClickListener);
        enhanceMenuItem.setTitle(getResources().getStringArray(R.array.imageProcessingModes)[0]);
        hideEnhanceMenu();
        menuCreated = true;
        if (pagesLoaded) showFirstPage();


        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.showContent();
                    break;
                }
                slidingMenu.showMenu();
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.document_modifier_actionbar_save){
            if(pdfInfoDialog == null ){
                pdfInfoDialog = new PdfInfoDialog();
                pdfInfoDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
            }

            pdfInfoDialog.show(getSupportFragmentManager(), "createdPdfInfoDialog");
            return true;
        }

        else return super.onOptionsItemSelected(item);

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(getString(R.string.DOCUMENT_ID_KEY), documentId);
        outState.putLong(getString(R.string.CURRENT_CATEGORY_ID), currentCategoryId);
        outState.putSerializable(getString(R.string.CATEGORY_LIST_KEY), categoryList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
        Analytics.setLoggingEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }
}
