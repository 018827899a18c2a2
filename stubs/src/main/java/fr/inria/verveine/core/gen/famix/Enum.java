// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class Enum extends Type {
    public Enum(String name, ContainerEntity container) {
        super(name, container);
    }
}
