// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served here: the members the app calls.
package com.lidroid.xutils.http;

/** The answer handed to RequestCallBack.onSuccess. */
public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
