package com.weldavel.game321sdk.net;

/**
 * Answer of one {@link NetWork#asyncHttp} request, always delivered on the main thread.
 * code is the server's "code" (0 = success) or 11111 for a network or parse fault, msg the
 * server's "msg" (or the fault text), result the whole JSON text of the answer.
 */
public interface NetCallBack {
	void onResult(int code, String msg, String result);
}
