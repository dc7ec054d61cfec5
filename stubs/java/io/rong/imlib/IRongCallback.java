// Stand-in for the IM SDK's IRongCallback (SDK not served): the send callback RongIM.sendMessage reports to.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

	interface ISendMessageCallback {
		/** The message got its id and is kept (called before it is sent). */
		void onAttached(Message message);

		void onSuccess(Message message);

		void onError(Message message, RongIMClient.ErrorCode errorCode);
	}
}
