// Stand-in for the IM kit's extension manager (SDK not served): keeps the registered extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
	private static final RongExtensionManager INSTANCE = new RongExtensionManager();
	private final List<IExtensionModule> modules = new ArrayList<>();

	public static RongExtensionManager getInstance() {
		return INSTANCE;
	}

	/** A module of a class already registered replaces the earlier one. */
	public synchronized void registerExtensionModule(IExtensionModule module) {
		unregisterExtensionModule(module);
		modules.add(module);
	}

	public synchronized void unregisterExtensionModule(IExtensionModule module) {
		for (int i = modules.size() - 1; i >= 0; i--) {
			if (modules.get(i).getClass() == module.getClass()) {
				modules.remove(i);
			}
		}
	}

	public synchronized List<IExtensionModule> getExtensionModules() {
		return new ArrayList<>(modules);
	}

	synchronized void clear() {
		modules.clear();
	}
}
