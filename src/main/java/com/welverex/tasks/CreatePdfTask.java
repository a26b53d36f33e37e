/*
 * Builds a PDF from one scan's pages on a background thread. It loads the scan and its page
 * entries, sets the scan's thumbnail from the first page, and registers the new file in FileStore
 * and NameStore. It then decodes each page's processed image and adds it as its own PDF page,
 * sized to that bitmap. onPreExecute shows a progress dialog. createPdf sets the success and pdfId
 * fields on the worker thread, and onPdfCreated reads them on the UI thread to choose which
 * PdfCallback method to call.
 */
package com.welverex.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Image;
import com.welverex.config.PathConfig;
import com.welverex.store.EntryStore;
import com.welverex.store.FileStore;
import com.welverex.store.NameStore;
import com.welverex.store.ScanStore;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.scanner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class CreatePdfTask extends AsyncTask<Long, Void, Long> {
	
	/**
	 * Written by createPdf in the background and read afterwards in onPdfCreated; false sends the
	 * failure callback.
	 */
	private boolean success = false;
	/**
	 * Holds the id from FileStore.insertFile, and stays -1 when the task stops before that insert.
	 */
	long pdfId = -1L;

	ProgressDialog progressDialog;
	PdfCallback callback = null;
	String folderName, fileName;
	Context context;

	private ScanStore scanStore;
	private long categoryId;
	private NameStore nameStore;
	private FileStore fileStore;
	private String description;

	public CreatePdfTask(Context c, String fileName, PdfCallback callback, String folderName,
			long categoryId, String description) {
		this.callback = callback;
		this.fileName = fileName;
		this.folderName = folderName;
		this.nameStore = NameStore.getInstance();
		this.scanStore = ScanStore.getInstance();
		this.categoryId = categoryId;
		this.description = description;
		this.context = c;
	}

	/**
	 * Only the first id is used, and that same scan id is returned whatever the outcome; success
	 * is reported through the field instead.
	 */
	protected Long createPdf(Long... scanId) {
		long id = scanId[0];

		// Load the scan's document.
		EntryStore entryStore = EntryStore.getInstance();
		Document doc = scanStore.getScan(id);

		// Then get the page-ordered entries:
		LinkedList<Page> entries = (LinkedList<Page>) entryStore
				.getEntriesOf(doc);

		// Only when there are entries, update the scan from the first one and reload it; without
		// any, no PDF is made and the task fails.
		if (entries == null || entries.isEmpty()) {
			success = false;
			return id;
		} else {
			// The scan is reloaded after its thumbnail is set from the first page, so the
			// insertFile call below stores the updated thumbnail name.
			ScanStore.updateThumbnailPath(entries.peek().getPreview(), doc);
			doc = scanStore.getScan(id);
		}

		long start = System.currentTimeMillis();
		try {
			// For example, folderName "Receipts" and fileName "bill" give
			// .../WelverexScanner/pdf/Receipts/bill.pdf under the external path.
			String path = PathConfig.getExternalPath() + "WelverexScanner/pdf/"
					+ folderName + "/";
			File directory = new File(path);

			if (!directory.exists()) {
				directory.mkdirs();
			}
			Log.d("PDFCreator", "PDF Path: " + path);

			File file = new File(directory, fileName + ".pdf");
			FileOutputStream fout = new FileOutputStream(file);

			// The file row and its path mapping are inserted before any page is written, so they
			// remain even if a later page throws.
			pdfId = FileStore.insertFile(fileName + ".pdf", description, doc.getInfo(),
					doc.getThumbnailName(), categoryId);

			NameStore.insertName(pdfId, file.getAbsolutePath());
			com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4);

			document.setMargins(0, 0, 0, 0);
			// Binding the writer to the stream has to happen before open(), or nothing is written
			// to fout.
			PdfWriter.getInstance(document, fout);

			// Each page's size is set before the open() or newPage() call; the first page takes
			// open() and every later page takes newPage().
			boolean firstPage = true;
			for (Page p : entries) {
				// each page is read from its processed file
				String processedFileName = p.getProcessedFileName();

				Log.d("PDFCreator", "FILENAMES: " + processedFileName);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				String processedPath = PathConfig.getFullPhotoPath() + processedFileName;

				Bitmap bmp = BitmapFactory.decodeFile(processedPath);
				// A missing or unreadable page fails the task.
				if (bmp == null)
					throw new IOException("cannot decode " + processedPath);

				// Each page is re-encoded as JPEG at quality 75, and those bytes are what iText
				// embeds.
				bmp.compress(CompressFormat.JPEG, 75, baos);

				// One point per pixel: a 1240×1754 bitmap gives a 1240×1754 point page, and with
				// zero margins the image fills it.
				Rectangle pageSize = new Rectangle(bmp.getWidth(),
						bmp.getHeight());
				document.setPageSize(pageSize);

				if (firstPage) {
					document.open();
					firstPage = false;
				} else {
					document.newPage();
				}

				Image img = Image.getInstance(baos.toByteArray());
				img.setAlignment(Image.MIDDLE);
				document.add(img);
				baos.close();

				// The pixel memory is freed before the next page is decoded, so only one page
				// bitmap is held at a time.
				bmp.recycle();
				System.gc();
			}
			// Closing the document completes the PDF and closes the writer and its output stream.
			document.close();

			success = true;
			
			Log.d("PDFCreator", "FILE PATH " + file.getAbsolutePath());
		} catch (com.lowagie.text.DocumentException e) {
			Log.e("PDFCreator", "DocumentException:" + e);
			success = false;
		} catch (IOException e) {
			success = false;
			Log.e("PDFCreator", "ioException:" + e);
		}

		Log.e("PDFCreator", "CREATED PDFS IN: " + (System.currentTimeMillis() - start));
		return id;
	}

	/**
	 * Runs on the UI thread after createPdf and dismisses the dialog shown in onPreExecute.
	 */
	protected void onPdfCreated(Long id) {
		progressDialog.dismiss();

		if (!success) {
			callback.onPdfFailed(fileName);
		} else {
			callback.onPdfSaved(id, pdfId, categoryId);
		}
	}

	@Override
	protected Long doInBackground(Long... params) {
		return createPdf(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		onPdfCreated(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fileStore = PathConfig.getFileStore();
		progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.creatingPDF));
	}
}
