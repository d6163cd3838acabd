package com.example.sdklibrary.utils.asynctask;

/**
 * Handed to {@link IDoInBackground#doInBackground}; no task reports progress.
 */
public interface IPublishProgress<Progress> {
}
