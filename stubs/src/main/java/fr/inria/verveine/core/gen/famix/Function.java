// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

/** Never built from Java sources; only AssociationClassLoader's instanceof checks name it. */
public abstract class Function extends BehaviouralEntity {
    protected Function(String name) {
        super(name);
    }
}
