/*
 * Wraps one listener and numbers the requests: next() hands out a listener tagged with the new
 * count, and that listener forwards only while its tag still equals the counter.
 */
package com.lorvotix.rightcom.server;

/**
 * Hands on only the answer to the latest request made through it. An earlier request's answer can
 * arrive after a later one's, and is dropped.
 */
public final class LatestResult<ResultType> {

	private final IDataManager.IResultLitener<ResultType> mListener;
	/** Counts the requests made, so that only the latest one's answer is handed on. */
	private int requests;

	public LatestResult(IDataManager.IResultLitener<ResultType> listener) {
		mListener = listener;
	}

	/** Returns the listener to give the next request. */
	public IDataManager.IResultLitener<ResultType> next() {
		final int request = ++requests;
		return new IDataManager.IResultLitener<ResultType>() {

			@Override
			public void onResultObtained(ResultType result) {
				// After three next() calls, the first two answers compare 1 and 2 against 3 and
				// are dropped, and the third is passed on whenever it arrives.
				if (request == requests) {
					mListener.onResultObtained(result);
				}
			}
		};
	}
}
