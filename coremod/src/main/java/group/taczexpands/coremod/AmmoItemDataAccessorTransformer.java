/*
 * Rewrites one class as ModLauncher loads it, so that each method with a given name hands its work
 * to a static method elsewhere. targets() names the class to be handed in, and castVote() agrees
 * only when the context's class name matches a stored string. transform() checks the name against
 * a further entry before editing anything. Every name used comes from the strings array, which the
 * static initializer fills before any of these methods can run.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class AmmoItemDataAccessorTransformer implements ITransformer<ClassNode>
{
    /**
     * Holds the class, method and descriptor names read below by fixed index, so reordering its
     * entries changes which name each method uses.
     */
    private static String[] strings;
    private static void initStrings()
    {
        strings = new String[]{
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{2311236689978187184L,2434992000158987745L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{7491102444195930462L,8369717093714529958L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{7669764347331976564L,2128509519794555520L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-5190717394292056927L,7188321608810153845L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-3355238588573730912L,-7081724237973548498L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-1356078879984145808L,940749922032340848L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-5844982361358808415L,6300210791975741356L}),
        };
    }
    /**
     * Runs when the class loads, so strings is set before ModLauncher can call targets, castVote
     * or transform.
     */
    static
    {
        initStrings();
    }

    @Override
    public @NotNull TransformerVoteResult castVote(ITransformerVotingContext context)
    {
        if (context.getClassName().equals(strings[1]))
        {
            return TransformerVoteResult.YES;
        }
        return TransformerVoteResult.NO;
    }

    @Override
    public @NotNull Set<Target> targets()
    {
        return Set.of(Target.targetClass(strings[0]));
    }

    @Override
    public @NotNull ClassNode transform(ClassNode input, ITransformerVotingContext context)
    {
        // Any other class is returned as the same, unedited node.
        if (!context.getClassName().equals(strings[2]))
        {
            return input;
        }

        input.methods.forEach(methodNode ->
        {
            if (methodNode.name.equals(strings[3])) // body replaced by a static call with the first three arguments
            {
                // After clear the list is empty, so the insert below makes insnList the whole
                // body.
                methodNode.instructions.clear();
                InsnList insnList = new InsnList();
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 0));
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 1));
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 2));
                // The descriptor in strings[6] must accept three references matching slots 0 to 2
                // and return an int-category value, because IRETURN returns one; a mismatch makes
                // the JVM verifier reject the class.
                insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC, strings[4], strings[5], strings[6], false));
                insnList.add(new InsnNode(Opcodes.IRETURN));
                methodNode.instructions.insert(insnList);
            }
        });

        return input;
    }
}
