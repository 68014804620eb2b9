/*
 * Checks the plugin's transformers against a class that none of them targets. The service loader
 * must find exactly one TACZExpandsPlugin, which must give three transformers, each naming at
 * least one non-blank target class. Each transformer then gets a fresh tree of this test class and
 * must vote NO, return the same node and leave every method's name, descriptor and instruction
 * sequence as it was.
 */
package group.taczexpands.coremod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

class TACZExpandsPluginTest
{
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void transformersLeaveAnUntargetedClassAlone() throws IOException
    {
        // Other services on the class path (Mixin's needs jopt-simple) may not load here; skip them.
        List<ITransformationService> services = new ArrayList<>();
        Iterator<ITransformationService> it = ServiceLoader.load(ITransformationService.class).iterator();
        while (it.hasNext())
        {
            // ServiceLoader creates each provider lazily inside next(), so a provider that fails
            // to load throws there and only that one is passed over.
            try { if (it.next() instanceof TACZExpandsPlugin plugin) services.add(plugin); }
            catch (ServiceConfigurationError ignored) {}
        }
        assertEquals(1, services.size());
        List<ITransformer> transformers = services.get(0).transformers();
        assertEquals(3, transformers.size());

        for (ITransformer transformer : transformers)
        {
            assertFalse(transformer.targets().isEmpty());
            transformer.targets().forEach(t -> assertFalse(((ITransformer.Target) t).getClassName().isBlank()));

            // A fresh tree for each transformer, so a change made by one transformer cannot hide
            // behind another's check.
            ClassNode node = readThisClass();
            List<String> before = shape(node);
            // node.name is the internal, slash-separated name, so it is turned into the dotted
            // binary name before the context reports it.
            ITransformerVotingContext context = () -> node.name.replace('/', '.');
            assertEquals(TransformerVoteResult.NO, transformer.castVote(context));
            assertSame(node, transformer.transform(node, context));
            assertEquals(before, shape(node));
        }
    }

    private static ClassNode readThisClass() throws IOException
    {
        ClassNode node = new ClassNode();
        // ClassReader(String) finds the class file as a resource on the class path, and flag 0
        // keeps debug info and frames, so labels and line numbers enter the shape too.
        new ClassReader(TACZExpandsPluginTest.class.getName()).accept(node, 0);
        return node;
    }

    /** Each method's name, descriptor and instructions (opcode, and the callee for calls). */
    private static List<String> shape(ClassNode node)
    {
        List<String> shape = new ArrayList<>();
        for (MethodNode method : node.methods)
        {
            shape.add(method.name + method.desc);
            for (AbstractInsnNode insn : method.instructions)
            {
                // Labels, line numbers and frames have opcode -1 and are counted too; calls also
                // record their target, so a changed callee shows up.
                shape.add(insn instanceof MethodInsnNode call
                        ? insn.getOpcode() + " " + call.owner + "." + call.name + call.desc
                        : String.valueOf(insn.getOpcode()));
            }
        }
        return shape;
    }
}
