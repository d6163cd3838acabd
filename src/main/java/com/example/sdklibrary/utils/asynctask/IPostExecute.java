package com.example.sdklibrary.utils.asynctask;

/**
 * Receives the result of a {@link LeLanAsyncTask} on the main thread.
 */
public interface IPostExecute<Result> {

    void onPostExecute(Result result);
}
