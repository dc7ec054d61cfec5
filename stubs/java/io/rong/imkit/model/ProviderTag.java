// Stand-in for the IM kit's @ProviderTag (SDK not served): the message content class an item provider draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
	Class<? extends MessageContent> messageContent();

	/** Kept for the providers' declarations; this stand-in draws no sending progress. */
	boolean showProgress() default true;
}
