// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

/** A generic class or interface. */
public class ParameterizableClass extends Class {
    private final List<ParameterType> parameters = new ArrayList<>();

    public ParameterizableClass(String name, ContainerEntity container) {
        super(name, container);
    }

    public List<ParameterType> getParameters() {
        return parameters;
    }
}
