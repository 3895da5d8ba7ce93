/*
 * Callback contract receiving upload progress as a percentage through onProgressChanged.
 */
package com.lorvotix.rightcom.interfaces;

public interface IUploadProgressListener {
	public void onProgressChanged(int percentUploaded);
}
