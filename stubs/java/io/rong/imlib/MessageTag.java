// Stand-in for the IM SDK's @MessageTag (SDK not served): a message content class's type name (value) and its flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
	/** The type name messages of this class travel under (the message's object name). */
	String value();

	int flag() default 0;
}
