/*
 * Runs a camera screen that saves each shot as a JPEG and records it as a page, either of a new
 * document or as the replacement photo of one existing page. onCreate reads the mode and category
 * data from the intent or saved state, prepares the document or the page to retake, and wires the
 * buttons; onResume starts a CameraOpenTask and onPause releases the camera. onPictureTaken queues
 * each photo write on a shared TaskFragment pool, and onPathsReady turns the written path into a
 * page entry or, in retake mode, repoints the page and deletes its old files before closing.
 * finishWithResult ends the flow, and acceptRequested makes it wait until no write task is
 * running.
 */
package com.welverex.scanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.Analytics;
import com.welverex.Fragments.PageListFragment;
import com.welverex.camera.CameraOpenTask;
import com.welverex.camera.CameraPreview;
import com.welverex.camera.CameraSettings;
import com.welverex.camera.PictureHandler;
import com.welverex.config.PathConfig;
import com.welverex.database.category.PageDao;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.store.EntryStore;
import com.welverex.store.FileStore;
import com.welverex.store.ScanStore;
import com.welverex.taskpool.TaskFragment;
import com.welverex.taskpool.TaskListener;
import com.welverex.tasks.DeleteFilesTask;
import com.welverex.tasks.PathsCallback;
import com.welverex.tasks.WriteBytesTask;
import com.welverex.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Captures pages with the camera. requestCode picks the mode: MainMenuActivity.REQUEST_CODE_CAMERA or
 * PageListFragment.cameraRequestCode add pages to a new document, and 6 retakes the photo of one
 * existing page.
 */
public class CameraActivity extends FragmentActivity implements TaskListener, PathsCallback {
	/**
	 * Stays -1 until onCreate reads it from the intent extras or saved state; it selects the
	 * branch in onPictureTaken, onPathsReady and finishWithResult.
	 */
	private int requestCode = -1;
	private long categoryId;
	private Document document;
	private ScanStore documentRepository;
	Camera camera = null;
	/**
	 * Photos taken in this session; saved across recreation and shown in pageCounter.
	 */
	private int photoCount = 0;
	private TextView pageCounter = null;
	private EntryStore pageRepository = null;
	private int pageIndex = 0;
	/**
	 * When true, the activity closes once no write task is running, either at once in
	 * finishOrShowProgress or later in onTasksFinished.
	 */
	boolean acceptRequested = false;
	private LinkedList<Page> pages = new LinkedList<Page>();
	/**
	 * Set only in retake mode (6), loaded by retakePageId in onCreate; its stored file names pick
	 * the old files to delete.
	 */
	private Page retakePage = null;
	private long retakePageId = -1;
	static int[][] pictureSizes;
	private TaskFragment taskFragment = null;
	private ArrayList<Category> categoryList;
	private ImageView acceptButton;
	ImageView takePhotoButton;
	CameraPreview cameraPreview;
	private ImageView settingsIcon;
	ProgressDialog progressDialog;
	int flashMode;
	ImageView flashIcon;

	PictureHandler shutter;

	/**
	 * Blocks the shutter, settings and accept buttons; enableButtons reverses it, and
	 * onPictureTaken calls that only in the two capture modes, so in retake mode the buttons stay
	 * blocked.
	 */
	final void disableButtons() {
		takePhotoButton.setClickable(false);
		settingsIcon.setClickable(false);
		acceptButton.setClickable(false);
	}
	
	private void enableButtons() {
		takePhotoButton.setClickable(true);
		settingsIcon.setClickable(true);
		acceptButton.setClickable(true);
	}
	
	/**
	 * Finishes at once only when acceptRequested is set and no write task is running. Otherwise
	 * it shows the dialog, and onTasksFinished finishes later if acceptRequested is set.
	 */
	final void finishOrShowProgress() {
		if (acceptRequested && !taskFragment.hasRunningTasks()) {
			finishWithResult();
		} else {
			progressDialog = ProgressDialog.show(this, "",
							getString(R.string.processing));
		}
	}

	/**
	 * Called from onPictureTaken right after the write is queued, so the count includes photos
	 * whose files may still be writing.
	 */
	public void onPhotoCaptured() {
		photoCount++;
		pageCounter.setVisibility(View.VISIBLE);
		pageCounter.setText(String.valueOf(photoCount));
		acceptButton.setVisibility(View.VISIBLE);
	}

	/**
	 * If acceptRequested was set while writes were still pending, this is where the activity
	 * closes.
	 */
	@Override
	public void onTasksFinished(int remainingTasks) {
		if (acceptRequested) {
			finishWithResult();
		}
	}

	/**
	 * Takes the opened camera and starts its preview; onPause releases it and nulls the field so
	 * onResume opens a new one.
	 */
	public void startPreview(Camera cam) {
		camera = cam;
		cameraPreview.setCamera(camera);
		camera.startPreview();
	}

	private RelativeLayout previewContainer;
	private RelativeLayout bottomBar;

	/**
	 * Marks that back was pressed once recently; see onBackPressed.
	 */
	boolean exitRequested = false;

	/**
	 * Only the first result is used, cut down to its file name, because pages store bare names and
	 * full paths are rebuilt from PathConfig.getFullPhotoPath; for example /storage/x/abc.jpg
	 * becomes abc.jpg.
	 */
	@Override
	public void onPathsReady(List<String> taskResults) {

		String pagePath = PathUtils.lastPathSegment(taskResults.get(0));

		// Retake: the page's old photo, processed and thumbnail files are gathered, the page
		// record is pointed at the new photo with its processed and thumbnail names cleared, the
		// old files are deleted in the background, and the activity closes.
		if (requestCode == 6) {
			ArrayList<String> pathsToDelete = new ArrayList<String>();

			if (retakePage.getPhotoFileName() != null) {
				pathsToDelete.add(PathConfig.getFullPhotoPath() + retakePage.getPhotoFileName());
			}

			if (retakePage.getProcessedFileName() != null) {
				pathsToDelete.add(PathConfig.getFullPhotoPath() + retakePage.getProcessedFileName());
			}

			if (retakePage.getThumbnailFileName() != null) {
				pathsToDelete.add(PathConfig.getThumbPath() + retakePage.getThumbnailFileName());
			}

			if (!pathsToDelete.isEmpty()) {
				// Copies the list into the array form that DeleteFilesTask.execute takes.
				String[] arr = new String[pathsToDelete.size()];
				int i = 0;
				for (String s : pathsToDelete) {
					arr[i++] = s;
				}
				pageRepository.setProcessedFilePath(null, retakePage);
				pageRepository.setThumbnailFilePath(null, retakePage);
				pageRepository.setFullFilePath(pagePath, retakePage);
				new DeleteFilesTask().execute(arr);
			}
			finishWithResult();
		} else {

			// Capture modes: each written photo becomes a new page of the document created in
			// onCreate.
			pageRepository.createEntry(document, pagePath); // add next
		}

	}

	/**
	 * Null data is ignored. Otherwise the JPEG bytes are queued for writing to the full-photo
	 * directory under a generated name plus .jpg, through the TaskFragment pool so acceptRequested
	 * can wait on it. In the two capture modes the buttons are re-enabled and any progress dialog
	 * hidden so the next page can be shot.
	 */
	public void onPictureTaken(byte[] data, int width, int height) {

		if (data != null) {
			HashMap<String, byte[]> pathToDataMap = new HashMap<String, byte[]>(1);
			String filePath = PageDao.generateUniqueFilePath(8);

			pathToDataMap.put(PathConfig.getFullPhotoPath() + filePath + ".jpg", data);
			taskFragment.execute(new WriteBytesTask(this, pathToDataMap), false);
			
			onPhotoCaptured();

			if (requestCode == MainMenuActivity.REQUEST_CODE_CAMERA || requestCode == PageListFragment.cameraRequestCode) {
				enableButtons();
				hideProgress();
			}


		}
	}

	/**
	 * Does nothing when no dialog has been shown, so every finishing path can call it.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onTaskFinished(int currentTaskCount) {

	}

	/**
	 * Camera mode returns the document id and retake mode (6) the retaken page id, each with
	 * RESULT_OK, and close. Other codes open DocumentModifierUpdated, whose result goes to this activity's
	 * caller through FLAG_ACTIVITY_FORWARD_RESULT, and this activity stays open.
	 */
	public void finishWithResult() {
		// Retake mode has no document.
		long finishedDocumentId = document != null ? document.getId() : -1;
		Intent intent = null;
		
		if (requestCode == PageListFragment.cameraRequestCode) {
			intent = new Intent();
			intent.putExtra(getString(R.string.CREATED_DOCUMENT_ID_KEY), document.getId());
			setResult(RESULT_OK, intent);
			hideProgress();
			finish();
		} else if (requestCode == 6) {
			intent = new Intent();
			intent.putExtra(getString(R.string.PHOTO_TO_RETAKE_KEY), retakePageId);
			setResult(RESULT_OK, intent);
			hideProgress();
			finish();
		} else {
			intent = new Intent(this, DocumentModifierUpdated.class);
			intent.putExtra(getString(R.string.DOCUMENT_ID_KEY), finishedDocumentId);
			intent.putExtra(getString(R.string.CURRENT_CATEGORY_ID), categoryId);
			intent.putExtra(getString(R.string.CATEGORY_LIST_KEY), categoryList);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			hideProgress();
			startActivity(intent);
		}
	}

	

	
	@Override
	public void onBackPressed() {
		// A second press while exitRequested is true finishes. Each press posts
		// ResetExitRequestRunnable to run after 2000 ms.
		if (exitRequested) {
			finish();
		}
		exitRequested = true;
        Toast.makeText(this, getString(R.string.exitConfirmationDocument), Toast.LENGTH_SHORT).show();
        Handler handler = new Handler();
        Runnable r = new ResetExitRequestRunnable(this);
        handler.postDelayed(r, 2000);
	}
	

	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		
		bottomBar = (RelativeLayout) findViewById(R.id.main_bottomBar);
		previewContainer = (RelativeLayout) findViewById(R.id.camera_preview);

		cameraPreview = new CameraPreview(this);
		previewContainer.addView(cameraPreview, 0);
		
		// Reuses the TaskFragment already attached under POOL_TAG after recreation, so pending
		// writes stay in one pool; a new one is added only when none exists.
		FragmentManager fm = getSupportFragmentManager();
		taskFragment = (TaskFragment) fm
						.findFragmentByTag(TaskFragment.POOL_TAG);
		if (taskFragment == null) {
			taskFragment = new TaskFragment();
			fm.beginTransaction()
							.add(taskFragment, TaskFragment.POOL_TAG).commit();
		}
			
		documentRepository = ScanStore
						.getInstance();
		pageRepository = EntryStore
						.getInstance();
		
		//categories related stuff
		if (getIntent().getExtras() != null) {
			this.requestCode = getIntent().getExtras().getInt(
					getString(R.string.REQUEST_CODE_KEY));
			this.categoryId = getIntent().getExtras().getLong(getString(R.string.CURRENT_CATEGORY_ID));
			this.categoryList = (ArrayList<Category>) getIntent().getExtras().getSerializable(getString(R.string.CATEGORY_LIST_KEY));
		}
		// Saved state overrides the intent values. The document is reused only when the store
		// still finds it by the saved id; otherwise the capture branch below creates a new one.
		if(savedInstanceState != null) { 
			long documentId = savedInstanceState.getLong(getString(R.string.DOCUMENT_ID_KEY));
				if(documentRepository.getScan(documentId) != null){
					document = documentRepository.getScan(documentId);
				}
			this.requestCode = savedInstanceState.getInt(getString(R.string.REQUEST_CODE_KEY));
			this.categoryId = savedInstanceState.getLong(getString(R.string.CURRENT_CATEGORY_ID));
			this.categoryList = (ArrayList<Category>) savedInstanceState.getSerializable(getString(R.string.CATEGORY_LIST_KEY));
			this.photoCount = savedInstanceState.getInt(getString(R.string.PHOTO_NUMBER));
		}
		

		pageCounter = ((TextView) findViewById(R.id.camera_page_counter_textview));
		acceptButton = (ImageView) bottomBar
						.findViewById(R.id.main_acceptButton);
		// Restores the counter after recreation.
		if (photoCount != 0) {
			pageCounter.setVisibility(View.VISIBLE);
			pageCounter.setText(String.valueOf(photoCount));
			acceptButton.setVisibility(View.VISIBLE);
		}
		
		// Capture modes need a document to attach pages to; retake mode loads the page to replace
		// by the id from the intent.
		if (requestCode == MainMenuActivity.REQUEST_CODE_CAMERA || requestCode == PageListFragment.cameraRequestCode) {
			if (document == null) {
				document = ScanStore.createScan(FileStore.getFileTypeName(8),"");
			}
		} else if (requestCode == 6) {
			this.retakePageId = getIntent().getExtras().getLong(
					getString(R.string.PHOTO_TO_RETAKE_KEY));
			this.retakePage = pageRepository.getEntryById(retakePageId);
		}

		shutter = new PictureHandler(this);
		acceptButton.setOnClickListener(new AcceptClickListener(this));

		acceptButton.setVisibility(View.INVISIBLE);
		takePhotoButton = (ImageView) findViewById(R.id.main_takePhotoButton);
		settingsIcon = (ImageView) findViewById(R.id.main_settingsIcon);
		settingsIcon.setOnClickListener(new PictureSizeClickListener(this));

		takePhotoButton.setOnClickListener(new AutoFocusClickListener(this));

		flashIcon = (ImageView) findViewById(R.id.main_flashIcon);

		prefs = PathConfig.getPrefs();
		// The stored flashMode, 2 when none is saved, picks the icon: 2 auto, 1 on, 0 off, and 33
		// hides the icon; any other value leaves the layout's icon.
		flashMode = prefs.getInt("flashMode", 2);
		switch (flashMode) {
		case 2:
			flashIcon.setImageResource(R.drawable.flash_ico_auto);
			break;
		case 1:
			flashIcon.setImageResource(R.drawable.flash_ico_on);
			break;
		case 0:
			flashIcon.setImageResource(R.drawable.flash_ico_off);
			break;
		case 33:
			flashIcon.setVisibility(View.GONE);
			break;
		}
		flashIcon.setOnClickListener(new FlashClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			cameraPreview.setCamera(null);
			camera.release();
			camera = null;
		}

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera == null) {
			takePhotoButton.setClickable(true);
			new CameraOpenTask(this).execute(new CameraSettings[] {CameraSettings.load()});
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Retake mode has no document to keep.
		if (document != null)
			outState.putLong(getString(R.string.DOCUMENT_ID_KEY), document.getId());
		outState.putLong(getString(R.string.CURRENT_CATEGORY_ID), categoryId);
		outState.putSerializable(getString(R.string.CATEGORY_LIST_KEY), categoryList);
		outState.putInt(getString(R.string.REQUEST_CODE_KEY), requestCode);
		outState.putInt(getString(R.string.PHOTO_NUMBER), photoCount);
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
