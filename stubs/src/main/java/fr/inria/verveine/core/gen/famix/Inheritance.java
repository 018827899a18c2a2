// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class Inheritance {
    private final Type superclass;

    public Inheritance(Type superclass) {
        this.superclass = superclass;
    }

    public Type getSuperclass() {
        return superclass;
    }
}
