/*
 * Builds the rows of a reorderable page list, each showing the page's 1-based position and a
 * thumbnail decoded from disk. A row looks up its page entry in EntryStore by the Long id at that
 * position. The image file path is the thumbnail directory joined with the entry's thumbnail name.
 * Recycled row views are reused. The row's child views are held in fields that each getView call
 * overwrites.
 */
package com.welverex.dragdrop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.config.PathConfig;
import com.welverex.store.EntryStore;
import com.welverex.scanner.R;

import java.util.ArrayList;

/**
 * adapter do dynamic listview, do wyświetlenia miniaturek stron i umożliwienia zmiany ich kolejności
 */

public class PageThumbAdapter extends ArrayAdapter<Long> {

    EntryStore repository = EntryStore.getInstance();
    Context context;
    private LinearLayout rowLayout;
    private ImageView thumbView;
    private TextView positionView;

    public PageThumbAdapter(Context c, ArrayList<Long> pages) {

        super(c, R.layout.drag_and_drop_row_layout, pages);
        context = c;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list offers no recycled view.
        convertView = convertView != null ? convertView : ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drag_and_drop_row_layout, null);

        rowLayout = (LinearLayout) convertView.findViewById(R.id.d_n_d_row);

        // Every row gets the parent's full width and a height of 175 pixels, the same as the
        // thumbnail's maximum height set below.
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(parent.getWidth(), 175));

        positionView = (TextView) rowLayout.findViewById(R.id.page_position);
        // Positions start at 0, so the first row shows 1.
        String positionHolder = String.valueOf(position + 1);
        positionView.setText(positionHolder);

        thumbView = (ImageView) rowLayout.findViewById(R.id.drag_n_drop_thumb);
        Log.d("PDFCreator", "SCANNED PAGE THUMB: " + repository.getEntryById(getItem(position)).getThumbnailName());
        String thumb = repository.getEntryById(getItem(position)).getThumbnailName();
        thumbView.setImageBitmap(BitmapFactory.decodeFile(PathConfig.getThumbPath() + thumb));

        thumbView.setMaxHeight(175);

        return convertView;
    }

}
