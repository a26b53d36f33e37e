/*
 * On confirm, makes both buttons unclickable so a second tap cannot repeat the request. It then
 * passes the dialog's pageId to the hosting PageRemoveListener activity and dismisses the dialog.
 */
package com.welverex.dialogs;

import android.view.View;

class PageRemoveOkListener implements View.OnClickListener {
    final PageRemoveDialog dialog;

    PageRemoveOkListener(PageRemoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.okButton.setClickable(false);
        dialog.cancelButton.setClickable(false);
        ((PageRemoveListener) dialog.getActivity()).onPageRemoveRequested(dialog.pageId);
        dialog.dismiss();
    }
}
