/*
 * Builds a module by reflection from its short name and keeps it in a map. For example, Nielsen
 * becomes com.mirabex.tunekast3.modules.NielsenModule.
 */
package com.mirabex.tunekast3.modules;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the module classes named <name>Module in this package and keeps them by name.
 */
@Singleton
public class ApplicationModuleFactory {
    private final Map<String, ApplicationModule> modules = new HashMap<>();

    public void addModule(String name) throws ReflectiveOperationException {
        String className = ApplicationModule.class.getPackage().getName() + "." + name + "Module";
        // Adding a name twice replaces the earlier instance. A missing class or a missing
        // no-argument constructor throws ReflectiveOperationException, and nothing is stored.
        modules.put(name, (ApplicationModule) Class.forName(className).getConstructor().newInstance());
    }

    public ApplicationModule getModule(String name) {
        // Gives null for a name that was never added or has been removed.
        return modules.get(name);
    }

    public void removeModule(String name) {
        modules.remove(name);
    }
}
