// Stand-in for the IM SDK's TextMessage (SDK not served): plain text content, sent by the conversation screen's input.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "app:text", flag = 3)
public class TextMessage extends MessageContent {
	private String content;

	public static TextMessage obtain(String text) {
		TextMessage message = new TextMessage();
		message.content = text;
		return message;
	}

	private TextMessage() {
	}

	/** Decodes what encode() gives: the text in UTF-8. */
	public TextMessage(byte[] data) {
		content = new String(data, StandardCharsets.UTF_8);
	}

	public TextMessage(Parcel in) {
		content = ParcelUtils.readFromParcel(in);
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		return (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, content);
	}

	public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
		@Override
		public TextMessage createFromParcel(Parcel source) {
			return new TextMessage(source);
		}

		@Override
		public TextMessage[] newArray(int size) {
			return new TextMessage[size];
		}
	};
}
