// Stand-in for the IM SDK's MessageContent (SDK not served): base of message contents; encode() gives the bytes a (byte[]) constructor decodes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

	public MessageContent() {
	}

	public abstract byte[] encode();
}
