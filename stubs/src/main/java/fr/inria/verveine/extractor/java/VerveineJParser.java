// Stand-in for the VerveineJ parser and its FAMIX model, which no registry serves: only the members that AssociationClassLoader calls, with the parsing handed to Eclipse JDT.
package fr.inria.verveine.extractor.java;

import fr.inria.verveine.core.gen.famix.AnnotationInstance;
import fr.inria.verveine.core.gen.famix.AnnotationType;
import fr.inria.verveine.core.gen.famix.Attribute;
import fr.inria.verveine.core.gen.famix.ContainerEntity;
import fr.inria.verveine.core.gen.famix.Inheritance;
import fr.inria.verveine.core.gen.famix.LocalVariable;
import fr.inria.verveine.core.gen.famix.Method;
import fr.inria.verveine.core.gen.famix.Namespace;
import fr.inria.verveine.core.gen.famix.Parameter;
import fr.inria.verveine.core.gen.famix.ParameterType;
import fr.inria.verveine.core.gen.famix.ParameterizableClass;
import fr.inria.verveine.core.gen.famix.ParameterizedType;
import fr.inria.verveine.core.gen.famix.PrimitiveType;
import fr.inria.verveine.core.gen.famix.Type;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnnotationTypeDeclaration;
import org.eclipse.jdt.core.dom.AnnotationTypeMemberDeclaration;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.EnumDeclaration;
import org.eclipse.jdt.core.dom.FileASTRequestor;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.RecordDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Reads the Java sources of some folders into a model of namespaces and types. Every type that
 * the sources declare or refer to is one object, so library classes they use are listed in their
 * own namespaces too, but only the types declared in the sources get their members. A class
 * lists its superclass as the bindings report it, so java.lang.Object is listed even when not
 * written.
 */
public class VerveineJParser {

    private String[] classPath = {};
    private String[] sourcePath = {};
    private final Map<String, Namespace> namespaces = new LinkedHashMap<>();
    private final Map<String, Type> types = new HashMap<>();
    /** Type parameters made but not yet given their bounds. */
    private final Queue<ITypeBinding> unbound = new ArrayDeque<>();

    /** @param args "-cp" and a class path first, if any, then the source folders */
    public void setOptions(String[] args) {
        int first = args.length > 1 && args[0].equals("-cp") ? 2 : 0;
        if (first == 2) {
            classPath = Arrays.stream(args[1].split(File.pathSeparator)).filter(s -> !s.isEmpty()).toArray(String[]::new);
        }
        sourcePath = Arrays.copyOfRange(args, first, args.length);
    }

    public void parse() {
        List<String> files = new ArrayList<>();
        for (String dir : sourcePath) {
            try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                walk.map(Path::toString).filter(f -> f.endsWith(".java")).forEach(files::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        Map<String, String> options = JavaCore.getOptions();
        JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
        parser.setCompilerOptions(options);
        parser.setResolveBindings(true);
        parser.setBindingsRecovery(true);
        parser.setEnvironment(classPath, sourcePath, null, true);
        parser.createASTs(files.toArray(new String[0]), null, new String[0], new FileASTRequestor() {
            @Override
            public void acceptAST(String sourceFilePath, CompilationUnit ast) {
                ast.accept(new Visitor());
                bound();
            }
        }, null);
    }

    /** The namespaces and types of the model that are of the given kind. */
    public <T> List<T> listAll(Class<T> kind) {
        return Stream.concat(namespaces.values().stream(), types.values().stream())
                .filter(kind::isInstance).map(kind::cast).collect(Collectors.toList());
    }

    /**
     * The one model object of a type binding; an array stands for its element type. Null for a
     * type the class path lacks, as where it is declared is then not known.
     */
    private Type type(ITypeBinding b) {
        b = b.getElementType() != null ? b.getElementType() : b;
        b = b.isParameterizedType() ? b : b.getTypeDeclaration();
        if (b.isRecovered()) {
            return null;
        }
        Type t = types.get(b.getKey());
        if (t != null) {
            return t;
        }
        ContainerEntity c = b.getDeclaringClass() != null ? type(b.getDeclaringClass())
                : b.getPackage() != null ? namespaces.computeIfAbsent(b.getPackage().getName(), Namespace::new) : null;
        // Finding the container may have made this type already, as with a type parameter of its class.
        t = types.get(b.getKey());
        if (t != null) {
            return t;
        }
        String name = b.getTypeDeclaration().getName();
        if (b.isPrimitive()) {
            t = new PrimitiveType(name, c);
        } else if (b.isParameterizedType()) {
            t = new ParameterizedType(name, c, (ParameterizableClass) type(b.getTypeDeclaration()));
        } else if (b.isTypeVariable() || b.isWildcardType() || b.isCapture() || b.isIntersectionType()) {
            t = new ParameterType(name, c);
            unbound.add(b);
        } else if (b.isEnum()) {
            t = new fr.inria.verveine.core.gen.famix.Enum(name, c);
        } else if (b.isAnnotation()) {
            t = new AnnotationType(name, c);
        } else if (b.isGenericType()) {
            t = new ParameterizableClass(name, c);
        } else {
            t = new fr.inria.verveine.core.gen.famix.Class(name, c);
        }
        types.put(b.getKey(), t);
        if (c instanceof Namespace && !b.isParameterizedType()) {
            ((Namespace) c).getTypes().add(t);
        }
        for (ITypeBinding a : t instanceof ParameterizedType ? b.getTypeArguments() : new ITypeBinding[0]) {
            if (type(a) != null) {
                ((ParameterizedType) t).getArguments().add(type(a));
            }
        }
        for (ITypeBinding p : t instanceof ParameterizableClass ? b.getTypeParameters() : new ITypeBinding[0]) {
            ((ParameterizableClass) t).getParameters().add((ParameterType) type(p));
        }
        return t;
    }

    /**
     * Gives the waiting type parameters their bounds. A bound that leads back to its parameter, as
     * in T extends Comparable of T, is replaced by its erasure, or left out if that too leads back,
     * so that walking parameters, bounds and arguments always ends. Object is no bound, as class
     * files give it to every parameter written without one.
     */
    private void bound() {
        while (!unbound.isEmpty()) {
            ITypeBinding b = unbound.poll();
            Type t = types.get(b.getKey());
            ITypeBinding[] bounds = !b.isWildcardType() ? b.getTypeBounds()
                    : b.getBound() != null ? new ITypeBinding[] {b.getBound()} : new ITypeBinding[0];
            for (ITypeBinding u : bounds) {
                if (u.getQualifiedName().equals("java.lang.Object")) {
                    continue;
                }
                for (Type s : Arrays.asList(type(u), type(u.getErasure()))) {
                    if (s != null && !reaches(s, t, new HashSet<>())) {
                        t.getSuperInheritances().add(new Inheritance(s));
                        break;
                    }
                }
            }
        }
    }

    private boolean reaches(Type from, Type to, Set<Type> seen) {
        if (from == to) {
            return true;
        }
        List<Type> next = new ArrayList<>();
        if (from instanceof ParameterizedType p) {
            next.add(p.getParameterizableClass());
            next.addAll(p.getArguments());
        } else if (from instanceof ParameterizableClass c) {
            next.addAll(c.getParameters());
        } else if (from instanceof ParameterType) {
            from.getSuperInheritances().forEach(i -> next.add(i.getSuperclass()));
        }
        return seen.add(from) && next.stream().anyMatch(n -> reaches(n, to, seen));
    }

    private void annotate(List<AnnotationInstance> list, IAnnotationBinding[] annotations) {
        for (IAnnotationBinding a : annotations) {
            if (type(a.getAnnotationType()) instanceof AnnotationType at) {
                list.add(new AnnotationInstance(at));
            }
        }
    }

    /** Fills the model from the declarations of one compilation unit. */
    private class Visitor extends ASTVisitor {

        /** Methods being read, innermost first; null for one without binding. */
        private final LinkedList<Method> methods = new LinkedList<>();

        private boolean declare(ITypeBinding b) {
            if (b != null) {
                Type t = type(b);
                annotate(t.getAnnotationInstances(), b.getAnnotations());
                List<ITypeBinding> supers = new ArrayList<>(Arrays.asList(b.getInterfaces()));
                if (b.getSuperclass() != null) {
                    supers.add(0, b.getSuperclass());
                }
                for (ITypeBinding s : supers) {
                    if (type(s) != null) {
                        t.getSuperInheritances().add(new Inheritance(type(s)));
                    }
                }
                for (IVariableBinding f : b.getDeclaredFields()) {
                    if (type(f.getType()) != null) {
                        Attribute a = new Attribute(type(f.getType()));
                        annotate(a.getAnnotationInstances(), f.getAnnotations());
                        t.getAttributes().add(a);
                    }
                }
            }
            return true;
        }

        private Method method(IMethodBinding b) {
            if (b == null) {
                return null;
            }
            Method m = new Method(b.getName(), type(b.getDeclaringClass()), b.isConstructor() ? null : type(b.getReturnType()));
            annotate(m.getAnnotationInstances(), b.getAnnotations());
            for (int i = 0; i < b.getParameterTypes().length; i++) {
                if (type(b.getParameterTypes()[i]) != null) {
                    Parameter p = new Parameter(type(b.getParameterTypes()[i]));
                    annotate(p.getAnnotationInstances(), b.getParameterAnnotations(i));
                    m.getParameters().add(p);
                }
            }
            m.getParentType().getMethods().add(m);
            return m;
        }

        /** Any variable declared in a method body, catch and lambda parameters included. */
        private boolean local(IVariableBinding v) {
            if (v != null && !v.isField() && methods.peek() != null && type(v.getType()) != null) {
                LocalVariable l = new LocalVariable(type(v.getType()));
                annotate(l.getAnnotationInstances(), v.getAnnotations());
                methods.peek().getLocalVariables().add(l);
            }
            return true;
        }

        @Override
        public boolean visit(TypeDeclaration node) {
            return declare(node.resolveBinding());
        }

        @Override
        public boolean visit(EnumDeclaration node) {
            return declare(node.resolveBinding());
        }

        @Override
        public boolean visit(AnnotationTypeDeclaration node) {
            return declare(node.resolveBinding());
        }

        @Override
        public boolean visit(RecordDeclaration node) {
            return declare(node.resolveBinding());
        }

        @Override
        public boolean visit(AnonymousClassDeclaration node) {
            return declare(node.resolveBinding());
        }

        @Override
        public boolean visit(AnnotationTypeMemberDeclaration node) {
            method(node.resolveBinding());
            return true;
        }

        @Override
        public boolean visit(MethodDeclaration node) {
            methods.push(method(node.resolveBinding()));
            return true;
        }

        @Override
        public void endVisit(MethodDeclaration node) {
            methods.pop();
        }

        @Override
        public boolean visit(VariableDeclarationFragment node) {
            return local(node.resolveBinding());
        }

        @Override
        public boolean visit(SingleVariableDeclaration node) {
            // A method's own parameters and a record's components are read from the bindings.
            if (node.getLocationInParent() == MethodDeclaration.PARAMETERS_PROPERTY
                    || node.getLocationInParent() == RecordDeclaration.RECORD_COMPONENTS_PROPERTY) {
                return true;
            }
            return local(node.resolveBinding());
        }
    }
}
