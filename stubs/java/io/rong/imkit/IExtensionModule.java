// Stand-in for the IM kit's extension module (SDK not served): supplies the plugins of a conversation's input bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
	/** The plugins shown for conversations of this type (null or empty: none). */
	List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
