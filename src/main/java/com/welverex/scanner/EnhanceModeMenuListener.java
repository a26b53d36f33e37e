/*
 * Menu handler for enhance modes: the chosen item's title is looked up in ImageProcessor.modeCodes
 * to get a code, the title is copied onto the activity's enhance menu item, and the code may
 * switch the page fragment's edit mode.
 */
package com.welverex.scanner;

import com.actionbarsherlock.view.MenuItem;
import com.welverex.ImageProcessor;

class EnhanceModeMenuListener implements MenuItem.OnMenuItemClickListener{
	final DocumentModifierUpdated activity;
	
	EnhanceModeMenuListener(DocumentModifierUpdated activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int enhanceCode = ImageProcessor.modeCodes.get(item.getTitle()).intValue();
		this.activity.enhanceMenuItem.setTitle(item.getTitle());
		
		// Only codes 1 and 2 change the edit mode; other codes only change the title.
		if(enhanceCode == 1){
			this.activity.pageModifierFragment.setEditMode(1);
		} else if(enhanceCode == 2){
			this.activity.pageModifierFragment.setEditMode(2);
		}
		
		return true;
	}
}
