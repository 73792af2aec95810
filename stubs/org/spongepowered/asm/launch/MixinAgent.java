// Stand-in for Mixin's launcher (org.spongepowered.asm.launch): a Java agent weaving the configs of fabric.mod.json into their targets as they load.
package org.spongepowered.asm.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = CI + "Returnable";
    private static final Map<String, String> BOXES = Map.of("Z", "Boolean", "B", "Byte", "C", "Character", "S", "Short",
            "I", "Integer", "J", "Long", "F", "Float", "D", "Double");
    private final Map<String, List<ClassNode>> mixins = new HashMap<>();
    private final Map<String, JsonObject> refmap = new HashMap<>();

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinAgent agent = new MixinAgent();
        for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject c = json(config.getAsString());
            JsonObject mappings = json(c.get("refmap").getAsString()).getAsJsonObject("mappings");
            String pkg = c.get("package").getAsString().replace('.', '/') + "/";
            for (String list : new String[] {"mixins", "client"}) { // one JVM holds server and client: both lists apply
                if (!c.has(list)) continue;
                for (JsonElement e : c.getAsJsonArray(list)) agent.add(pkg + e.getAsString().replace('.', '/'), mappings);
            }
        }
        inst.addTransformer(agent);
    }

    // Launch: runs the game's main class (args[1]) in a new JVM with this agent (args[0]), the same classpath and this console.
    public static void main(String[] args) throws Exception {
        StringJoiner classpath = new StringJoiner(File.pathSeparator);
        for (URL url : ((URLClassLoader) MixinAgent.class.getClassLoader()).getURLs()) classpath.add(Path.of(url.toURI()).toString());
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + args[0], "-cp", classpath.toString(), args[1]).inheritIO().start();
        if (game.waitFor() != 0) throw new IllegalStateException(args[1] + " ended with " + game.exitValue());
    }

    private static InputStream resource(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    private static JsonObject json(String name) throws Exception {
        try (InputStream in = resource(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void add(String name, JsonObject mappings) throws Exception {
        ClassNode m = new ClassNode();
        try (InputStream in = resource(name + ".class")) {
            new ClassReader(in).accept(m, ClassReader.EXPAND_FRAMES);
        }
        refmap.put(name, mappings.getAsJsonObject(name));
        for (Object target : (List<?>) value(annotation(m.visibleAnnotations, "Mixin"), "value")) {
            mixins.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>()).add(m);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<ClassNode> list = mixins.get(name);
        if (list == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.EXPAND_FRAMES);
            for (ClassNode m : list) weave(target, m);
            ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(w);
            return w.toByteArray();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void weave(ClassNode target, ClassNode mixin) {
        ClassNode m = new ClassNode();
        mixin.accept(new ClassRemapper(m, new SimpleRemapper(mixin.name, target.name)));
        for (FieldNode f : m.fields) {
            if (annotation(f.visibleAnnotations, "Shadow") != null) continue;
            if (f.value == null) f.access &= ~ACC_FINAL; // set from the mixin's initialiser, outside the target's <clinit>
            target.fields.add(f);
        }
        List<MethodNode> own = new ArrayList<>(target.methods);
        for (MethodNode mn : m.methods) {
            // Mixin constructors are skipped, so a mixin's instance field initialisers never run,
            // unlike real Mixin, which merges them into the target's constructors.
            if (mn.name.equals("<init>") || annotation(mn.visibleAnnotations, "Shadow") != null) continue;
            // The mixin's static initialiser becomes a renamed method whose call is inserted first
            // in the target's <clinit>, so it runs before the target's own static setup; real
            // Mixin merges that code into the target's initialiser instead.
            if (mn.name.equals("<clinit>")) {
                mn.name = mixin.name.replace('/', '$') + "$clinit";
                own.stream().filter(t -> t.name.equals("<clinit>")).findFirst().orElseGet(() -> {
                    MethodNode c = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
                    c.instructions.add(new InsnNode(RETURN));
                    target.methods.add(c);
                    return c;
                }).instructions.insert(new MethodInsnNode(INVOKESTATIC, target.name, mn.name, "()V"));
            }
            target.methods.add(mn);
            AnnotationNode inject = annotation(mn.visibleAnnotations, "Inject");
            if (inject == null) continue;
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            String at = (String) value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value");
            for (Object method : (List<?>) value(inject, "method")) {
                // Every injected method needs a refmap entry holding a full name and descriptor,
                // or this throws; real Mixin can fall back to the name as written.
                String ref = refmap.get(mixin.name).get((String) method).getAsString();
                String nameDesc = ref.substring(ref.indexOf(';') + 1);
                int paren = nameDesc.indexOf('(');
                MethodNode t = own.stream().filter(o -> o.name.equals(nameDesc.substring(0, paren))
                        && o.desc.equals(nameDesc.substring(paren))).findFirst().orElseThrow(
                        () -> new IllegalStateException("No target " + ref + " for " + mixin.name));
                inject(target.name, t, mn, at, cancellable);
            }
        }
    }

    private static void inject(String owner, MethodNode t, MethodNode handler, String at, boolean cancellable) {
        Type ret = Type.getReturnType(t.desc);
        boolean returnable = ret.getSort() != Type.VOID, head = at.equals("HEAD");
        List<AbstractInsnNode> points = new ArrayList<>();
        if (head) points.add(t.instructions.getFirst());
        else for (AbstractInsnNode i : t.instructions) if (i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) points.add(i);
        if (at.equals("TAIL")) points = points.subList(points.size() - 1, points.size());
        for (AbstractInsnNode point : points) {
            int ci = t.maxLocals, value = ci + 1;
            t.maxLocals += 2;
            InsnList l = new InsnList();
            if (returnable && !head) {
                box(l, ret);
                l.add(new VarInsnNode(ASTORE, value));
            }
            l.add(new TypeInsnNode(NEW, returnable ? CIR : CI));
            l.add(new InsnNode(DUP));
            l.add(new LdcInsnNode(t.name));
            l.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
            if (returnable) l.add(head ? new InsnNode(ACONST_NULL) : new VarInsnNode(ALOAD, value));
            l.add(new MethodInsnNode(INVOKESPECIAL, returnable ? CIR : CI, "<init>",
                    returnable ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V"));
            l.add(new VarInsnNode(ASTORE, ci));
            // Targets are taken as instance methods: slot 0 is loaded as this and arguments start
            // at slot 1, so static targets, which real Mixin supports, are not handled here.
            l.add(new VarInsnNode(ALOAD, 0));
            List<Object> locals = new ArrayList<>(List.of(owner));
            int slot = 1;
            for (Type a : Type.getArgumentTypes(t.desc)) {
                l.add(new VarInsnNode(a.getOpcode(ILOAD), slot));
                slot += a.getSize();
                locals.add(a.getSort() >= Type.ARRAY ? a.getInternalName()
                        : new Object[] {INTEGER, INTEGER, INTEGER, INTEGER, INTEGER, FLOAT, LONG, DOUBLE}[a.getSort() - 1]);
            }
            l.add(new VarInsnNode(ALOAD, ci));
            l.add(new MethodInsnNode(INVOKESPECIAL, owner, handler.name, handler.desc));
            if (returnable && !head) returnValue(l, ci, ret);
            if (head && cancellable) {
                LabelNode go = new LabelNode();
                l.add(new VarInsnNode(ALOAD, ci));
                l.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
                l.add(new JumpInsnNode(IFEQ, go));
                if (returnable) returnValue(l, ci, ret);
                l.add(new InsnNode(ret.getOpcode(IRETURN)));
                l.add(go);
                l.add(new FrameNode(F_NEW, locals.size(), locals.toArray(), 0, new Object[0]));
                l.add(new InsnNode(NOP));
            }
            t.instructions.insertBefore(point, l);
        }
    }

    private static void box(InsnList l, Type type) {
        String box = BOXES.get(type.getDescriptor());
        if (box != null) l.add(new MethodInsnNode(INVOKESTATIC, "java/lang/" + box, "valueOf",
                "(" + type.getDescriptor() + ")Ljava/lang/" + box + ";"));
    }

    private static void returnValue(InsnList l, int ci, Type type) {
        l.add(new VarInsnNode(ALOAD, ci));
        l.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
        String box = BOXES.get(type.getDescriptor());
        l.add(new TypeInsnNode(CHECKCAST, box == null ? type.getInternalName() : "java/lang/" + box));
        if (box != null) l.add(new MethodInsnNode(INVOKEVIRTUAL, "java/lang/" + box, type.getClassName() + "Value",
                "()" + type.getDescriptor()));
    }

    private static AnnotationNode annotation(List<AnnotationNode> list, String simpleName) {
        if (list != null) for (AnnotationNode a : list) if (a.desc.endsWith("/" + simpleName + ";")) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }
}
