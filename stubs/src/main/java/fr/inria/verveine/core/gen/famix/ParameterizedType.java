// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

/** A generic class with type arguments, such as List of String. */
public class ParameterizedType extends Type {
    private final ParameterizableClass parameterizableClass;
    private final List<Type> arguments = new ArrayList<>();

    public ParameterizedType(String name, ContainerEntity container, ParameterizableClass parameterizableClass) {
        super(name, container);
        this.parameterizableClass = parameterizableClass;
    }

    public ParameterizableClass getParameterizableClass() {
        return parameterizableClass;
    }

    public List<Type> getArguments() {
        return arguments;
    }
}
