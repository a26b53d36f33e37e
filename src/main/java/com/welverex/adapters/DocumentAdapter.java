/*
 * Shows documents either as tiles or as list rows, each with a thumbnail, a title and icons for
 * Dropbox, local and economic storage; list rows also show category and date. displayedDocuments
 * is the list handed to ArrayAdapter and so is what appears on screen. allDocuments keeps every
 * document so DocumentFilter can narrow the shown list and restore it, and the add, insert, addAll
 * and clear overrides keep the two lists in step. getView reuses or rebuilds a view for the
 * current view kind and binds it with bindTileView or bindListView.
 */
package com.welverex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.config.PathConfig;
import com.welverex.dialogs.DocumentSettingsDialog;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;
import com.welverex.store.FileStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 
 * Adapter do dokument√≥w
 */
public class DocumentAdapter extends ArrayAdapter {
	Context context;
	/**
	 * These static fields are overwritten by each new adapter and shared by all instances.
	 */
	static private FileStore documentRepository;
	static private CategoryStore categoryRepository;
	static private Drawable placeholderDrawable;

	static private BitmapFactory.Options boundsOptions;
	static private Bitmap placeholderBitmap;

	// 127 = widok kafelków, inna wartość = widok listy
	static private int viewKind = 127;

	private DocumentClickListener clickListener;
	private DocumentLongClickListener longClickListener;
	DocumentSettingsDialog settingsDialog;
	/**
	 * The same list object the superclass displays, so clearing or filling it changes what is on
	 * screen.
	 */
	List<Document> displayedDocuments;
	List<Document> allDocuments = new ArrayList<Document>();

	public DocumentAdapter(Context context, List<Document> fileList) {
		super(context, R.layout.document_tile_layout, fileList);
		this.context = context;
		this.displayedDocuments = fileList;
		allDocuments.addAll(displayedDocuments);
		documentRepository = FileStore.getInstance();
		categoryRepository = CategoryStore.getInstance();

		settingsDialog = new DocumentSettingsDialog();
		clickListener = new DocumentClickListener(this);
		longClickListener = new DocumentLongClickListener(this);

		placeholderDrawable = this.context.getResources().getDrawable(
				R.drawable.pdf);

		boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;

		placeholderBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Binds a tile view that already holds a DocumentTileHolder under VIEW_HOLDER_TAG_KEY. The
	 * thumbnail is decoded from the thumbnail directory on the calling thread, unlike
	 * bindListView, which loads it in the background.
	 */
	private static View bindTileView(View v, Document doc) {
		DocumentTileHolder holder = (DocumentTileHolder) v
				.getTag(R.id.VIEW_HOLDER_TAG_KEY);
		ImageView view = holder.thumbnailView;
		TextView textView = holder.titleView;
		ImageView dropboxIcon = holder.dropboxIcon;
		ImageView phoneIcon = holder.localIcon;
		ImageView economicIcon = holder.economicIcon;
		if (doc.isInDropbox()) {
			// Dropbox state 123 shows the gray icon; any other state shows the normal one.
			if (doc.getDropboxState() == 123) {
				dropboxIcon.setImageResource(R.drawable.dropbox_gray);
			} else {
				dropboxIcon.setImageResource(R.drawable.dropbox_small);
			}
			dropboxIcon.setVisibility(View.VISIBLE);
		} else {
			dropboxIcon.setVisibility(View.GONE);
		}
		if (doc.isLocal()) {
			phoneIcon.setImageResource(R.drawable.phone_small);
			phoneIcon.setVisibility(View.VISIBLE);
		} else if (doc.getLocalState() == 125) {
			phoneIcon.setImageResource(R.drawable.phone_gray);
			phoneIcon.setVisibility(View.VISIBLE);
		} else {
			phoneIcon.setImageResource(R.drawable.phone_small);
			phoneIcon.setVisibility(View.GONE);
		}
		if (doc.isEconomic()) {
			economicIcon.setVisibility(View.VISIBLE);
		} else {
			economicIcon.setVisibility(View.GONE);
		}
		if (doc.getThumbFileName() != null) {
			String path = PathConfig.getThumbPath() + doc.getThumbFileName();
			Bitmap bmp = BitmapFactory.decodeFile(path);
			view.setImageBitmap(bmp);
		} else {
			view.setImageDrawable(placeholderDrawable);
		}

		textView.setText(doc.getTitle());

		return v;
	}

	/**
	 * Builds a holder for the static viewKind current at call time and tags the view with both the
	 * holder and that kind. getView later compares this kind tag to decide whether the view can be
	 * reused. Kind 127 gives a tile holder, and any other value gives a list holder with extra
	 * category and date views.
	 */
	private static void createHolder(View v) {
		if (viewKind == 127) {
			DocumentTileHolder holder = new DocumentTileHolder();
			ImageView view = (ImageView) v
					.findViewById(R.id.document_tile_layout_imageView);
			holder.thumbnailView = view;
			TextView textView = (TextView) v
					.findViewById(R.id.document_tile_layout_titleField);
			holder.titleView = textView;
			ImageView iconView = (ImageView) v
					.findViewById(R.id.document_tile_layout_dropboxIcon);
			holder.dropboxIcon = iconView;
			ImageView phoneView = (ImageView) v
					.findViewById(R.id.document_tile_layout_localStorageIcon);
			holder.localIcon = phoneView;
			ImageView economicView = (ImageView) v
					.findViewById(R.id.document_tile_layout_economicStorageIcon);
			holder.economicIcon = economicView;
			v.setTag(R.id.VIEW_HOLDER_TAG_KEY, holder);
			v.setTag(R.id.VIEW_KIND_TAG_KEY, viewKind);
		} else {
			DocumentListHolder holder = new DocumentListHolder();
			ImageView view = (ImageView) v
					.findViewById(R.id.document_list_layout_imageView);
			holder.thumbnailView = view;
			TextView textView = (TextView) v
					.findViewById(R.id.document_list_layout_titleField);
			holder.titleView = textView;
			ImageView iconView = (ImageView) v
					.findViewById(R.id.document_tile_layout_dropboxIcon);
			holder.dropboxIcon = iconView;
			ImageView phoneView = (ImageView) v
					.findViewById(R.id.document_tile_layout_localStorageIcon);
			holder.localIcon = phoneView;
			ImageView economicView = (ImageView) v
					.findViewById(R.id.document_tile_layout_economicStorageIcon);
			holder.economicIcon = economicView;
			TextView categoryTextView = (TextView) v
					.findViewById(R.id.document_list_layout_category);
			holder.categoryView = categoryTextView;
			TextView dateTextView = (TextView) v
					.findViewById(R.id.document_list_layout_date);
			holder.dateView = dateTextView;
			v.setTag(R.id.VIEW_HOLDER_TAG_KEY, holder);
			v.setTag(R.id.VIEW_KIND_TAG_KEY, viewKind);
		}
	}

	/**
	 * Binds a list row. Unlike the tile path, the local icon here only changes visibility and
	 * keeps its current image. A ThumbnailLoader loads the thumbnail and checks the view's
	 * document and kind tags before showing it, so a row reused in the meantime is not
	 * overwritten.
	 */
	private static View bindListView(View v, Document doc) {

		DocumentListHolder holder = (DocumentListHolder) v
				.getTag(R.id.VIEW_HOLDER_TAG_KEY);

		ImageView view = holder.thumbnailView;
		TextView textView = holder.titleView;
		TextView categoryTextView = holder.categoryView;
		TextView dateTextView = holder.dateView;
		ImageView dropboxIcon = holder.dropboxIcon;
		ImageView phoneIcon = holder.localIcon;
		ImageView economicIcon = holder.economicIcon;

		if (doc.isInDropbox()) {
			if (doc.getDropboxState() == 123) {
				dropboxIcon.setImageResource(R.drawable.dropbox_gray);
			} else {
				dropboxIcon.setImageResource(R.drawable.dropbox_small);
			}
			dropboxIcon.setVisibility(View.VISIBLE);
		} else {
			dropboxIcon.setVisibility(View.GONE);
		}
		if (doc.isLocal()) {
			phoneIcon.setVisibility(View.VISIBLE);
		} else {
			phoneIcon.setVisibility(View.GONE);
		}
		if (doc.isEconomic()) {
			economicIcon.setVisibility(View.VISIBLE);
		} else {
			economicIcon.setVisibility(View.GONE);
		}
		if (doc.getThumbFileName() != null) {
			new ThumbnailLoader(doc, 128)
					.execute(new View[] { v });
		} else {
			view.setImageDrawable(placeholderDrawable);
		}
		// The category id comes from the document that FileStore holds for this id, not from the
		// document passed in.
		long documentId = doc.getId();
		Document d = documentRepository.getFileById(documentId);
		long catId = d.getCategoryId();
		textView.setText(doc.getTitle());
		// If no category is found, the category text is left as it was.
		if (CategoryStore.getCategory(catId) != null) {
			categoryTextView.setText(CategoryStore.getCategory(catId)
					.getName());
		}
		Date date = doc.getDate();
		// The date shows as day-month-year with two-digit day and month, separated by dashes.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String stringDate = formatter.format(date);
		dateTextView.setText(stringDate);

		return v;
	}

	/**
	 * Because viewKind is static, this switches the kind for every DocumentAdapter; views built
	 * for the old kind are rebuilt on their next getView.
	 */
	public void setViewKind(int kind) {
		viewKind = kind;
	}

	public void addDocument(Document doc) {
		super.add(doc);
		allDocuments.add(doc);
	}

	/**
	 * The same index i is used for allDocuments as for the shown list.
	 */
	public void insertDocument(Document doc, int i) {
		super.insert(doc, i);
		allDocuments.add(i, doc);
	}

	/**
	 * Routed through addDocument so that callers of the plain ArrayAdapter methods also update
	 * allDocuments.
	 */
	@Override
	public void add(Object object) {
		addDocument((Document) object);
	}

	@Override
	public void insert(Object object, int i) {
		insertDocument((Document) object, i);
	}

	@Override
	public void addAll(Collection objects) {
		super.addAll(objects);
		allDocuments.addAll(objects);
	}

	@Override
	public void clear() {
		super.clear();
		allDocuments.clear();
		Log.d("stats", "adapter cleared");
	}

	@Override
	public Filter getFilter() {
		return new DocumentFilter(this);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Document doc = (Document) getItem(position);
		View view = v;
		// The view is rebuilt when there is none to reuse or the reused one was made for another
		// kind, such as a tile view after switching to list mode.
		if (view == null
				|| ((view != null) && ((Integer) view
						.getTag(R.id.VIEW_KIND_TAG_KEY)).intValue() != viewKind)) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (viewKind == 127) {
				view = inflater.inflate(R.layout.document_tile_layout, null);
			} else {
				view = inflater.inflate(R.layout.document_list_layout, null);
			}
			createHolder(view);
		}
		// DocumentClickListener and ThumbnailLoader read this tag back to learn which document the
		// view shows.
		view.setTag(R.id.VIEW_DOCUMENT, doc);
		if (doc.isEconomic()) {
			Log.d("ECONOMIC", "DOCUMENT " + doc.getId()
					+ " IS ON ECONOMIC");
		}
		// After any rebuild above, the view's kind tag equals viewKind, so this picks the binder
		// that matches the view's holder.
		if (((Integer) view.getTag(R.id.VIEW_KIND_TAG_KEY)).intValue() == 127) {
			v = bindTileView(view, doc);
		} else {
			v = bindListView(view, doc);
		}
		// All views share these listeners; each listener finds its document through the
		// VIEW_DOCUMENT tag.
		v.setLongClickable(true);
		v.setOnLongClickListener(longClickListener);
		v.setOnClickListener(clickListener);
		return v;
	}
}
