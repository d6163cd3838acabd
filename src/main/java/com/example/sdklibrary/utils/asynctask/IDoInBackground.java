package com.example.sdklibrary.utils.asynctask;

/**
 * The work of a {@link LeLanAsyncTask}; runs on a worker thread.
 */
public interface IDoInBackground<Params, Progress, Result> {

    Result doInBackground(IPublishProgress<Progress> publishProgress, Params... params);
}
