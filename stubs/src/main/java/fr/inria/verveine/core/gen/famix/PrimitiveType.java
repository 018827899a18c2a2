// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class PrimitiveType extends Type {
    public PrimitiveType(String name, ContainerEntity container) {
        super(name, container);
    }
}
