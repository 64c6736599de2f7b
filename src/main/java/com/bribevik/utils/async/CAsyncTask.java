package com.bribevik.utils.async;

import android.os.AsyncTask;
import android.os.Build;

public abstract class CAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Throwable mError;

	/**
	 * Start the task.
	 * 
	 * @param arg
	 */
	public void executeAsync(Params... arg) {
		// From API 11 the pool executor is passed explicitly so the task runs on the thread pool;
		// older releases use plain execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arg);
		} else {
			execute(arg);
		}
	}

	/**
	 * Tell the task to return the error.
	 * 
	 * @param error
	 */
	protected void fail(Throwable error) {
		mError = error;
	}

	/**
	 * Using {@link #fail(Throwable)} to make this callback be called.
	 */
	public abstract void onFailed(Throwable error);

	public abstract void onSuccess(Result result);

	@Override
	protected void onPostExecute(Result result) {
		// Any non-null error set through fail() beforehand routes here to onFailed. A null result
		// still counts as success.
		if (mError == null) {
			onSuccess(result);
		} else {
			onFailed(mError);
		}
	}
}
