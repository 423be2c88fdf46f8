/*
 * Callback that receives a response body as a string.
 */
package com.example.util;

/**
 * 请求回调：在主线程收到服务器返回的内容
 */
public interface IHandlerBack {
	void iHandlerBack(String result);
}
