// Stand-in for the Mixin library: a build-time weaver that applies the mixins of safeguard.mixins.json to class files.
package org.spongepowered.asm.launch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Run by the build right after compiling: {@code MixinWeaver <classes folder>}. Reads the mixin config and
 * rewrites each target class file in place. A woven target carries a marker field per mixin, so a second
 * run leaves it alone. Supports what the project's mixins use: added interfaces, copied fields and methods,
 * {@code @Shadow}, {@code @Inject} at HEAD/TAIL/RETURN/INVOKE, {@code @ModifyArg} at INVOKE and {@code @Accessor}.
 */
public final class MixinWeaver implements Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    private final Path dir;
    private ClassNode mixin;
    private ClassNode target;
    /** Copied methods renamed because the target already had them: old name + old descriptor to new name. */
    private final Map<String, String> renamed = new HashMap<>();

    private MixinWeaver(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]);
        String json = Files.readString(dir.resolve("safeguard.mixins.json"));
        Matcher pkg = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!pkg.find())
            throw new IllegalStateException("safeguard.mixins.json has no package");
        // Only the mixins and client lists are read, and client mixins are woven like the rest;
        // Mixin applies the client list only on the client and also reads a server list.
        for (String list : new String[] {"mixins", "client"}) {
            Matcher array = Pattern.compile("\"" + list + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
            if (!array.find())
                continue;
            Matcher name = Pattern.compile("\"([^\"]*)\"").matcher(array.group(1));
            while (name.find())
                applyMixin(dir, (pkg.group(1) + "." + name.group(1)).replace('.', '/'));
        }
    }

    private static void applyMixin(Path dir, String mixinName) throws IOException {
        ClassNode mixin = read(dir, mixinName);
        AnnotationNode annotation = annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, "Mixin");
        if (annotation == null)
            throw new IllegalStateException(mixinName + " has no @Mixin");
        List<String> targets = new ArrayList<>();
        for (Object type : list(value(annotation, "value")))
            targets.add(((Type) type).getInternalName());
        for (Object name : list(value(annotation, "targets")))
            targets.add(((String) name).replace('.', '/'));
        for (String target : targets)
            new MixinWeaver(dir).weave(mixinName, target);
    }

    private void weave(String mixinName, String targetName) throws IOException {
        mixin = read(dir, mixinName);
        target = read(dir, targetName);
        String shortName = mixinName.substring(mixinName.lastIndexOf('/') + 1);
        String marker = "mixin$" + mixinName.replace('/', '_');
        for (FieldNode field : target.fields) {
            if (field.name.equals(marker)) {
                System.out.println("[Mixin] " + shortName + " already applied to " + targetName);
                return;
            }
        }
        target.fields.add(new FieldNode(ACC_PRIVATE | ACC_STATIC | ACC_FINAL | ACC_SYNTHETIC, marker, "Z", null, 1));

        boolean isInterface = (mixin.access & ACC_INTERFACE) != 0;
        for (String itf : isInterface ? List.of(mixin.name) : mixin.interfaces)
            if (!target.interfaces.contains(itf))
                target.interfaces.add(itf);

        for (FieldNode field : mixin.fields) {
            if (annotation(field.visibleAnnotations, field.invisibleAnnotations, "Shadow") != null)
                continue;
            field.desc = remap(field.desc);
            field.signature = remap(field.signature);
            target.fields.add(field);
        }

        // Pick the methods to copy, renaming those whose name and descriptor the target already has.
        List<MethodNode> original = new ArrayList<>(target.methods);
        Set<String> taken = new HashSet<>();
        for (MethodNode method : original)
            taken.add(method.name + method.desc);
        List<MethodNode> copied = new ArrayList<>();
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = annotation(method.visibleAnnotations, method.invisibleAnnotations, "Accessor");
            if (accessor != null) {
                target.methods.add(accessor(method, (String) value(accessor, "value")));
                continue;
            }
            // The mixin's constructors and static initialiser are skipped, so copied fields get no
            // value from their initialisers; Mixin merges those initialisers into the target.
            if (method.name.startsWith("<") || (method.access & ACC_ABSTRACT) != 0
                    || annotation(method.visibleAnnotations, method.invisibleAnnotations, "Shadow") != null)
                continue;
            String name = method.name;
            // A method the target already has is added under a new name such as foo$mixin1, and
            // the target's own stays; Mixin instead overwrites the target's method with a plain
            // mixin method of the same name and descriptor.
            for (int i = 1; taken.contains(name + remap(method.desc)); i++)
                name = method.name + "$mixin" + i;
            taken.add(name + remap(method.desc));
            if (!name.equals(method.name))
                renamed.put(method.name + method.desc, name);
            copied.add(method);
        }

        // Injections go into the target's own methods, before the handlers join them.
        for (MethodNode handler : copied) {
            AnnotationNode inject = annotation(handler.visibleAnnotations, handler.invisibleAnnotations, "Inject");
            AnnotationNode modifyArg = annotation(handler.visibleAnnotations, handler.invisibleAnnotations, "ModifyArg");
            if (inject != null) {
                boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
                for (Object spec : list(value(inject, "method")))
                    for (Object at : list(value(inject, "at")))
                        for (MethodNode method : injectTargets(original, (String) spec, handler))
                            inject(method, handler, (AnnotationNode) at, cancellable);
            }
            if (modifyArg != null) {
                AnnotationNode at = (AnnotationNode) value(modifyArg, "at");
                for (Object spec : list(value(modifyArg, "method")))
                    for (MethodNode method : methods(original, (String) spec))
                        modifyArg(method, handler, (String) value(at, "target"), (Integer) value(modifyArg, "index"));
            }
        }

        for (MethodNode method : copied) {
            remapMethod(method);
            target.methods.add(method);
        }

        Files.write(dir.resolve(targetName + ".class"), write(target));
        System.out.println("[Mixin] applied " + shortName + " to " + targetName);
    }

    // ---- accessors

    private MethodNode accessor(MethodNode method, String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            String name = method.name.replaceFirst("^(get|is)", "");
            fieldName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
        Type type = Type.getReturnType(method.desc);
        String desc = type.getDescriptor();
        for (FieldNode field : target.fields)
            if (field.name.equals(fieldName))
                desc = field.desc;
        // Always builds an instance getter; Mixin also makes a setter from a one-argument void
        // method and reads static fields through static accessors.
        MethodNode getter = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        getter.instructions.add(new VarInsnNode(ALOAD, 0));
        getter.instructions.add(new FieldInsnNode(GETFIELD, target.name, fieldName, desc));
        getter.instructions.add(new InsnNode(type.getOpcode(IRETURN)));
        return getter;
    }

    // ---- @Inject

    private List<MethodNode> injectTargets(List<MethodNode> methods, String spec, MethodNode handler) {
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        boolean returnable = handlerArgs[handlerArgs.length - 1].getInternalName().equals(CIR);
        Type[] params = Arrays.copyOf(handlerArgs, handlerArgs.length - 1);
        List<MethodNode> found = new ArrayList<>();
        for (MethodNode method : methods(methods, spec))
            if ((Type.getReturnType(method.desc).getSort() != Type.VOID) == returnable
                    && (params.length == 0 || Arrays.equals(params, Type.getArgumentTypes(method.desc))))
                found.add(method);
        if (found.isEmpty())
            throw new IllegalStateException("No method " + spec + " in " + target.name + " fits " + handler.name);
        return found;
    }

    private void inject(MethodNode method, MethodNode handler, AnnotationNode atNode, boolean cancellable) {
        String at = (String) value(atNode, "value");
        if (at.equals("HEAD")) {
            method.instructions.insert(callback(method, handler, cancellable, true));
            return;
        }
        if (at.equals("INVOKE")) {
            // Only a shift of AFTER moves the injection; any other shift, BY included, injects
            // before the call.
            boolean after = value(atNode, "shift") instanceof String[] shift && shift[1].equals("AFTER");
            for (MethodInsnNode call : calls(method, (String) value(atNode, "target"))) {
                if (after)
                    method.instructions.insert(call, callback(method, handler, cancellable, true));
                else
                    method.instructions.insertBefore(call, callback(method, handler, cancellable, true));
            }
            return;
        }
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions)
            if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN)
                returns.add(insn);
        if (at.equals("TAIL"))
            returns = returns.subList(returns.size() - 1, returns.size());
        else if (!at.equals("RETURN"))
            throw new IllegalStateException("Unsupported @At(\"" + at + "\") on " + handler.name);
        for (AbstractInsnNode insn : returns)
            method.instructions.insertBefore(insn, callback(method, handler, cancellable, false));
    }

    /**
     * Code that makes the CallbackInfo(Returnable), calls the handler, and then either returns early when
     * cancelled (at HEAD or INVOKE) or leaves the possibly replaced value to be returned (before a return).
     */
    private InsnList callback(MethodNode method, MethodNode handler, boolean cancellable, boolean head) {
        Type returnType = Type.getReturnType(method.desc);
        boolean returnable = returnType.getSort() != Type.VOID;
        String type = returnable ? CIR : CI;
        InsnList code = new InsnList();
        int value = -1;
        if (returnable && !head) {
            value = newLocal(method, returnType);
            code.add(new VarInsnNode(returnType.getOpcode(ISTORE), value));
        }
        int info = newLocal(method, Type.getObjectType(type));
        code.add(new TypeInsnNode(NEW, type));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (value >= 0) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), value));
            box(code, returnType);
            code.add(new MethodInsnNode(INVOKESPECIAL, type, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
        } else {
            code.add(new MethodInsnNode(INVOKESPECIAL, type, "<init>", "(Ljava/lang/String;Z)V"));
        }
        code.add(new VarInsnNode(ASTORE, info));

        if ((handler.access & ACC_STATIC) == 0)
            code.add(new VarInsnNode(ALOAD, 0));
        if (Type.getArgumentTypes(handler.desc).length > 1) {
            int slot = (method.access & ACC_STATIC) != 0 ? 0 : 1;
            for (Type param : Type.getArgumentTypes(method.desc)) {
                code.add(new VarInsnNode(param.getOpcode(ILOAD), slot));
                slot += param.getSize();
            }
        }
        code.add(new VarInsnNode(ALOAD, info));
        code.add(call(handler));

        if (head && cancellable) {
            LabelNode go = new LabelNode();
            code.add(new VarInsnNode(ALOAD, info));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
            code.add(new JumpInsnNode(IFEQ, go));
            if (returnable)
                returnValue(code, info, returnType);
            code.add(new InsnNode(returnType.getOpcode(IRETURN)));
            code.add(go);
        } else if (!head && returnable) {
            returnValue(code, info, returnType);
        }
        return code;
    }

    private static void returnValue(InsnList code, int info, Type type) {
        code.add(new VarInsnNode(ALOAD, info));
        code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
        if (type.getSort() <= Type.DOUBLE) {
            String box = boxName(type);
            code.add(new TypeInsnNode(CHECKCAST, box));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor()));
        } else if (!type.getDescriptor().equals("Ljava/lang/Object;")) {
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
        }
    }

    private static void box(InsnList code, Type type) {
        if (type.getSort() <= Type.DOUBLE) {
            String box = boxName(type);
            code.add(new MethodInsnNode(INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";"));
        }
    }

    private static String boxName(Type type) {
        String name = type.getClassName();
        return "java/lang/" + switch (type.getSort()) {
            case Type.INT -> "Integer";
            case Type.CHAR -> "Character";
            default -> Character.toUpperCase(name.charAt(0)) + name.substring(1);
        };
    }

    // ---- @ModifyArg

    /** At each call matching {@code Lowner;name(desc)}, spills the arguments and reloads them, argument {@code index} through the handler. */
    private void modifyArg(MethodNode method, MethodNode handler, String invoke, int index) {
        Type[] args = Type.getArgumentTypes(invoke.substring(invoke.indexOf('(')));
        for (MethodInsnNode call : calls(method, invoke)) {
            int[] slots = new int[args.length];
            for (int i = 0; i < args.length; i++)
                slots[i] = newLocal(method, args[i]);
            InsnList code = new InsnList();
            for (int i = args.length - 1; i >= 0; i--)
                code.add(new VarInsnNode(args[i].getOpcode(ISTORE), slots[i]));
            for (int i = 0; i < args.length; i++) {
                // The handler gets only the one argument; Mixin also accepts a handler that takes
                // every argument of the call.
                if (i == index && (handler.access & ACC_STATIC) == 0)
                    code.add(new VarInsnNode(ALOAD, 0));
                code.add(new VarInsnNode(args[i].getOpcode(ILOAD), slots[i]));
                if (i == index)
                    code.add(call(handler));
            }
            method.instructions.insertBefore(call, code);
        }
    }

    // ---- shared helpers

    /** The calls matching {@code Lowner;name(desc)}, or those of that name and descriptor on any owner. */
    private List<MethodInsnNode> calls(MethodNode method, String invoke) {
        int semicolon = invoke.indexOf(';');
        String owner = invoke.substring(1, semicolon);
        String name = invoke.substring(semicolon + 1, invoke.indexOf('('));
        String desc = invoke.substring(invoke.indexOf('('));
        List<MethodInsnNode> calls = new ArrayList<>();
        List<MethodInsnNode> exact = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof MethodInsnNode call && call.name.equals(name) && call.desc.equals(desc)) {
                calls.add(call);
                if (call.owner.equals(owner))
                    exact.add(call);
            }
        }
        if (calls.isEmpty())
            throw new IllegalStateException("No call to " + invoke + " in " + target.name + "." + method.name);
        return exact.isEmpty() ? calls : exact;
    }

    private static int newLocal(MethodNode method, Type type) {
        int slot = method.maxLocals;
        method.maxLocals += type.getSize();
        return slot;
    }

    /** A call from the target to a handler copied into it. */
    private MethodInsnNode call(MethodNode handler) {
        String name = renamed.getOrDefault(handler.name + handler.desc, handler.name);
        int opcode = (handler.access & ACC_STATIC) != 0 ? INVOKESTATIC
                : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        return new MethodInsnNode(opcode, target.name, name, remap(handler.desc), false);
    }

    /** Turns references to the mixin class into references to the target. */
    private String remap(String s) {
        if (s == null)
            return null;
        return s.equals(mixin.name) ? target.name : s.replace("L" + mixin.name + ";", "L" + target.name + ";");
    }

    private Type remap(Type type) {
        return Type.getType(remap(type.getDescriptor()));
    }

    private Object remapConstant(Object constant) {
        if (constant instanceof Type type)
            return remap(type);
        if (constant instanceof Handle h) {
            String name = h.getOwner().equals(mixin.name) ? renamed.getOrDefault(h.getName() + h.getDesc(), h.getName()) : h.getName();
            return new Handle(h.getTag(), remap(h.getOwner()), name, remap(h.getDesc()), h.isInterface());
        }
        return constant;
    }

    private void remapMethod(MethodNode method) {
        method.name = renamed.getOrDefault(method.name + method.desc, method.name);
        method.desc = remap(method.desc);
        method.signature = remap(method.signature);
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof FieldInsnNode field) {
                field.owner = remap(field.owner);
                field.desc = remap(field.desc);
            } else if (insn instanceof MethodInsnNode call) {
                if (call.owner.equals(mixin.name))
                    call.name = renamed.getOrDefault(call.name + call.desc, call.name);
                call.owner = remap(call.owner);
                call.desc = remap(call.desc);
            } else if (insn instanceof InvokeDynamicInsnNode indy) {
                indy.desc = remap(indy.desc);
                indy.bsm = (Handle) remapConstant(indy.bsm);
                for (int i = 0; i < indy.bsmArgs.length; i++)
                    indy.bsmArgs[i] = remapConstant(indy.bsmArgs[i]);
            } else if (insn instanceof TypeInsnNode type) {
                type.desc = remap(type.desc);
            } else if (insn instanceof LdcInsnNode ldc) {
                ldc.cst = remapConstant(ldc.cst);
            } else if (insn instanceof MultiANewArrayInsnNode array) {
                array.desc = remap(array.desc);
            }
        }
        if (method.localVariables != null) {
            for (LocalVariableNode local : method.localVariables) {
                local.desc = remap(local.desc);
                local.signature = remap(local.signature);
            }
        }
        for (TryCatchBlockNode block : method.tryCatchBlocks)
            block.type = remap(block.type);
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String name) {
        String desc = "/" + name + ";";
        for (List<AnnotationNode> annotations : Arrays.asList(visible, invisible))
            if (annotations != null)
                for (AnnotationNode annotation : annotations)
                    if (annotation.desc.startsWith("Lorg/spongepowered/asm/mixin/") && annotation.desc.endsWith(desc))
                        return annotation;
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation.values != null)
            for (int i = 0; i < annotation.values.size(); i += 2)
                if (annotation.values.get(i).equals(key))
                    return annotation.values.get(i + 1);
        return null;
    }

    private static List<?> list(Object value) {
        return value == null ? List.of() : value instanceof List<?> list ? list : List.of(value);
    }

    /** The methods named by a plain name or by name plus descriptor. */
    private List<MethodNode> methods(List<MethodNode> methods, String spec) {
        int paren = spec.indexOf('(');
        String name = paren < 0 ? spec : spec.substring(0, paren);
        List<MethodNode> found = new ArrayList<>();
        for (MethodNode method : methods)
            if (method.name.equals(name) && (paren < 0 || method.desc.equals(spec.substring(paren))))
                found.add(method);
        if (found.isEmpty())
            throw new IllegalStateException("No method " + spec + " in " + target.name);
        return found;
    }

    // ---- class files

    private static ClassNode read(Path dir, String name) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(dir.resolve(name + ".class"))).accept(node, ClassReader.SKIP_FRAMES);
        return node;
    }

    /** Writes the class with frames computed from class files in the folder or the JDK, never loading a class. */
    private byte[] write(ClassNode node) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                List<String> supers = new ArrayList<>();
                for (String s = a; s != null; s = superName(s))
                    supers.add(s);
                for (String s = b; s != null; s = superName(s))
                    if (supers.contains(s))
                        return s;
                return "java/lang/Object";
            }
        };
        node.accept(writer);
        return writer.toByteArray();
    }

    private String superName(String name) {
        try {
            Path file = dir.resolve(name + ".class");
            if (Files.exists(file))
                return new ClassReader(Files.readAllBytes(file)).getSuperName();
            for (ClassLoader loader : new ClassLoader[] {Thread.currentThread().getContextClassLoader(), ClassLoader.getSystemClassLoader()}) {
                try (InputStream in = loader == null ? null : loader.getResourceAsStream(name + ".class")) {
                    if (in != null)
                        return new ClassReader(in).getSuperName();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read class " + name, e);
        }
        throw new IllegalStateException("Cannot find class " + name + " to compute stack frames");
    }
}
