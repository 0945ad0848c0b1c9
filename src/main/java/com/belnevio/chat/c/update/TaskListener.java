/*
 * Callbacks through which a download task reports its start, progress values and result.
 */
package com.belnevio.chat.c.update;

public interface TaskListener {

	void onProgress(Float... progress);

	void onResult(DownloadResult result);

	void onStart();
	
}
