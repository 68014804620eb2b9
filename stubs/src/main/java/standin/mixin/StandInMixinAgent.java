// Part of the stand-in game's mixin loader (a stand-in for what Forge/ModLauncher does): boots Mixin and applies the mods' mixins as classes load.
package standin.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInMixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "kotlin/", "kotlinx/", "org/spongepowered/", "org/objectweb/",
        "com/google/", "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/surefire/",
        "standin/mixin/"
    };
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private final IMixinTransformer transformer;

    private StandInMixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) {
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : findConfigs()) Mixins.addConfiguration(config);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService.goToDefaultPhase();
        inst.addTransformer(new StandInMixinAgent(StandInMixinService.createTransformer()));
    }

    public static void agentmain(String args, Instrumentation inst) {
        premain(args, inst);
    }

    /** The [[mixins]] tables' config entries of every META-INF/mods.toml on the class path. */
    static Set<String> findConfigs() {
        Set<String> configs = new LinkedHashSet<>();
        try {
            Enumeration<URL> tomls = StandInMixinService.loader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    boolean inMixins = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        String t = line.trim();
                        // Only a double-quoted config value on a single line under a [[mixins]]
                        // header is found; other valid TOML forms, such as single-quoted strings
                        // or inline tables, are skipped.
                        if (t.startsWith("[")) inMixins = t.replace(" ", "").equals("[[mixins]]");
                        Matcher m = CONFIG.matcher(t);
                        if (inMixins && m.find()) configs.add(m.group(1));
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read META-INF/mods.toml", e);
        }
        return configs;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null || redefined != null) return null;
        for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
        String name = className.replace('/', '.');
        try {
            byte[] out = this.transformer.transformClassBytes(name, name, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception silently; Forge would crash here, so make it seen.
            System.err.println("Mixin failed on " + name);
            t.printStackTrace();
            return null;
        }
    }
}
