// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

/** A Java package; its types are the top-level types found in it. */
public class Namespace extends ScopingEntity {
    private final List<Type> types = new ArrayList<>();

    public Namespace(String name) {
        super(name);
    }

    public List<Type> getTypes() {
        return types;
    }
}
