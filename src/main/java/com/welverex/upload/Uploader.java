package com.welverex.upload;

import android.content.Context;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.model.entity.Document;

public interface Uploader { 
	
	/**
	 * 
	 * @param context
	 * @param document
	 * @return error message or null if uploaded without errors
	 */
	public abstract String upload(Context context, Document document,
			ServiceProvider provider, ServiceSubType subType);

	public abstract String encrypt(String cryptKey);

	public boolean isSecure();
}
