package br.jalrivo.dcc.llp.archlint.dependency.loader;

import br.jalrivo.dcc.llp.archlint.repository.model.domain.Revision;

import fr.inria.verveine.core.gen.famix.AnnotationInstance;
import fr.inria.verveine.core.gen.famix.AnnotationType;
import fr.inria.verveine.core.gen.famix.Attribute;
import fr.inria.verveine.core.gen.famix.BehaviouralEntity;
import fr.inria.verveine.core.gen.famix.ContainerEntity;
import fr.inria.verveine.core.gen.famix.Function;
import fr.inria.verveine.core.gen.famix.Inheritance;
import fr.inria.verveine.core.gen.famix.LocalVariable;
import fr.inria.verveine.core.gen.famix.Method;
import fr.inria.verveine.core.gen.famix.Module;
import fr.inria.verveine.core.gen.famix.Namespace;
import fr.inria.verveine.core.gen.famix.Parameter;
import fr.inria.verveine.core.gen.famix.ParameterType;
import fr.inria.verveine.core.gen.famix.ParameterizableClass;
import fr.inria.verveine.core.gen.famix.ParameterizedType;
import fr.inria.verveine.core.gen.famix.PrimitiveType;
import fr.inria.verveine.core.gen.famix.ScopingEntity;
import fr.inria.verveine.core.gen.famix.Type;
import fr.inria.verveine.extractor.java.VerveineJParser;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe auxiliar para a análise do código fonte a fim de construir e manter uma
 * lista de associação de classes ({@link AssociationClass} ) de uma determinada
 * revisão ({@link Revision}). A análise se estende a do {@link VerveineJParser}, de
 * onde podemos obter uma árvore Famix do código que supostamente resolve em si todas as
 * associações já realizadas (herança, tipos, etc ..). A fim de simplificar a montagem da
 * informação, agrupamos apenas os caminhos de classe associado ti-classj em uma lista.
 * Para resolver o caminho da classe precisamos utilizar uma heurística que, como sugere,
 * pode resultar em erro.
 * 
 * @see VerveineJParser
 * @see AssociationClass
 */
public class AssociationClassLoader extends VerveineJParser {

    /**
     * Revisão do analisador.
     */
    private Revision revision;
    
    public AssociationClassLoader(Revision revision) {
        this.revision = revision;
    }

    /**
     * 
     * @return Revisão do analisador.
     */
    public Revision getRevision() {
        return revision;
    }

    /**
     * Resolve os pais do container (se houver). A fim de manter um mapa de toda a arvore
     * Famix, concatenamos o nome das classes até o ancestral que não possui pacote.
     * 
     * @param ce Container
     * @return Caminho da classe no seguido do mapa em árvore.
     */
    private String getContainerPath(ContainerEntity ce) {
        // A null container gives an empty prefix, so a type without container ends up as ".Name",
        // with a leading dot.
        if (ce == null) {
            return "";
        }
        // A Namespace ends the recursion and its name becomes the prefix as it stands; with
        // namespace "a.b" and class "C" the path is "a.b.C".
        if (ce instanceof Namespace) {
            return ce.getName();
        }
        // The instanceof checks run top to bottom, so a more specific type must stay above any
        // type it extends. Classes recurse into their container, so a nested class gives
        // "pkg.Outer.Inner".
        if (ce instanceof ParameterizableClass || ce instanceof fr.inria.verveine.core.gen.famix.Class) {
            String container = getContainerPath(((Type) ce).getContainer());
            return container + "." + ce.getName();
        } else if (ce instanceof Function) {
            // Function, BehaviouralEntity, Module, Package and ScopingEntity return a labelled
            // name instead of a dotted path, and that label becomes the prefix of any type inside
            // them.
            return "Function " + ce.getName();
        } else if (ce instanceof Method) {
            String container = getContainerPath(((Method) ce).getParentType());
            return container + "." + ce.getName();
        } else if (ce instanceof BehaviouralEntity) {
            return "BehaviouralEntity: " + ce.getName();
        } else if (ce instanceof Module) {
            return "Module: " + ce.getName();
        } else if (ce instanceof fr.inria.verveine.core.gen.famix.Package) {
            return "Package: " + ce.getName();
        } else if (ce instanceof ScopingEntity) {
            return "ScopingEntity: " + ce.getName();
        } else if (ce instanceof ParameterizedType || ce instanceof AnnotationType
                || ce instanceof fr.inria.verveine.core.gen.famix.Enum || ce instanceof ParameterType) {
            String container = getContainerPath(((Type) ce).getContainer());
            return container + "." + ce.getName();
        } else if (ce instanceof Type) {
            // Containers not matched above share this fixed prefix, so distinct types in them can
            // collapse to the same path.
            return "unknow.package";
        } else if (ce instanceof ContainerEntity) {
            return "unknow.package";
        } else {
            throw new RuntimeException("Container não tratado: " + ce.getClass().getName());
        }
    }

    /**
     * Obtem o caminho do tipo.
     * 
     * @param type Tipo.
     * @return Caminho do tipo.
     */
    private String getTypePath(Type type) {
        if (type instanceof ParameterizableClass || type instanceof fr.inria.verveine.core.gen.famix.Class) {
            String container = getContainerPath(type.getContainer());
            return container + "." + type.getName();
        } else if (type instanceof PrimitiveType) {
            return type.getName();
        } else if (type instanceof ParameterizedType) {
            ParameterizableClass pc = ((ParameterizedType) type).getParameterizableClass();
            // The arguments are dropped: a parameterized type such as List of String gets the path
            // of its generic class only.
            return getTypePath(pc);
        } else if (type instanceof AnnotationType || type instanceof fr.inria.verveine.core.gen.famix.Enum) {
            String container = getContainerPath(type.getContainer());
            return container + "." + type.getName();
        } else if (type instanceof ParameterType) {
            // Type parameters such as T have no path of their own; their bounds are collected in
            // getTypeDependencies instead.
            return "";
        } else if (type instanceof Type) {
            String container = getContainerPath(type.getContainer());
            return container + "." + type.getName();
        } else {
            throw new RuntimeException("Tipo não tratado: " + type.getClass().getName());
        }
    }

    /**
     * Obtem uma lista de dependencias referente ao tipo.
     * 
     * @param t Tipo.
     * @return Caminhos das classes das quais o tipo depende.
     */
    private List<String> getTypeDependencies(Type t) {
        List<String> pathList = new ArrayList<>();
        
        // A generic class contributes its own path plus the bounds of each of its type parameters.
        if (t instanceof ParameterizableClass) {
            pathList.add(this.getTypePath(t));
            for (ParameterType pt : ((ParameterizableClass) t).getParameters()) {
                pathList.addAll(getTypeDependencies(pt));
            }
        } else if (t instanceof fr.inria.verveine.core.gen.famix.Class) {
            pathList.add(this.getTypePath(t));
        } else if (t instanceof PrimitiveType) {
            // Tipos primitivos não geram dependência
        } else if (t instanceof ParameterizedType) {
            ParameterizableClass pc = ((ParameterizedType) t).getParameterizableClass();
            pathList.addAll(getTypeDependencies(pc));
            // Every type argument is followed recursively, so a map of string to a user type
            // yields the map class, the string class and the user class.
            for (Type pt : ((ParameterizedType) t).getArguments()) {
                pathList.addAll(getTypeDependencies(pt));
            }
        } else if (t instanceof AnnotationType) {
            pathList.add(this.getTypePath(t));
        } else if (t instanceof fr.inria.verveine.core.gen.famix.Enum) {
            pathList.add(this.getTypePath(t));
        } else if (t instanceof ParameterType) {
            // A type parameter adds only its bounds, never itself, so an unbounded T adds nothing.
            for (Inheritance i : ((ParameterType) t).getSuperInheritances()) {
                pathList.addAll(getTypeDependencies(i.getSuperclass()));
            }
        } else if (t instanceof Type) {
            pathList.add(this.getTypePath(t));
        } else if (t == null) {
            // Tipos não resolvidos não geram dependência
        } else {
            throw new RuntimeException("Tipo não tratado: " + t.getClass().getName());
        }
        // The list may hold duplicates; AssociationClass.addAll removes them.
        return pathList;
    }
    
    /**
     * Obtem a associação entre as classes em uma determinada revisão. Percorre todas
         * as classes encontradas dentro do analisador e os seus tipos (anotações, herança,
         * atributos, métodos, parâmetros e variáveis locais), reunindo as associações
         * encontradas dentro do código.
         * 
         * @return Associação entre as classes em uma determinada revisão.
         */
        public List<AssociationClass> getDependencies() {
            // One AssociationClass is produced for each type found in each namespace, in the order
            // the parser returns them.
            List<AssociationClass> acList = new ArrayList<>();
    
            // Obtem todos os possiveis namespace, e deste os tipos
            for (Namespace ns : this.listAll(Namespace.class)) {
                for (Type cs : ns.getTypes()) {     
                    // The try is per type: any exception drops only the current type, already
                    // collected entries for it are discarded, and the loop goes on with the next
                    // type.
                    try {
                        AssociationClass pathClass = new AssociationClass();
                        pathClass.setClassName(getTypePath(cs));
    
                        // Anotacao
                        for (AnnotationInstance ai : cs.getAnnotationInstances()) {
                            pathClass.addAll(getTypeDependencies(ai.getAnnotationType()));
                        }
    
                        // Superclass
                        for (Inheritance i : cs.getSuperInheritances()) {
                            pathClass.addAll(getTypeDependencies(i.getSuperclass()));
                        }
    
                        // Atributos
                        for (Attribute t : cs.getAttributes()) {
                            // A null declared type, one the parser did not resolve, adds nothing.
                            pathClass.addAll(getTypeDependencies(t.getDeclaredType()));
                            for (AnnotationInstance ai : t.getAnnotationInstances()) {
                                pathClass.addAll(getTypeDependencies(ai.getAnnotationType()));
                            }
                        }
    
                        // Metodos
                        for (Method m : cs.getMethods()) {
                            for (AnnotationInstance ai : m.getAnnotationInstances()) {
                                pathClass.addAll(getTypeDependencies(ai.getAnnotationType()));
                            }
    
                            // Methods without a declared type, such as constructors, are skipped.
                            if (m.getDeclaredType() != null) {
                                pathClass.addAll(getTypeDependencies(m.getDeclaredType()));
                            }
    
                            // Parametros
                            for (Parameter param : m.getParameters()) {
                                pathClass.addAll(getTypeDependencies(param.getDeclaredType()));
                            }
    
                            // Variáveis locais
                            for (LocalVariable lv : m.getLocalVariables()) {
                                pathClass.addAll(getTypeDependencies(lv.getDeclaredType()));
                                for (AnnotationInstance ai : lv.getAnnotationInstances()) {
                                    pathClass.addAll(getTypeDependencies(ai.getAnnotationType()));
                                }
                            }
                        }
                        // The type is added only after all of its members were read without an
                        // exception.
                        acList.add(pathClass);
                    } catch (Exception e) {
                        Logger.getLogger(VerveineJParser.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
            }
    
            return acList;
        }

}
