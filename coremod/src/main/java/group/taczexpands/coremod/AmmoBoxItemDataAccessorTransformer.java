/*
 * Rewrites a class while it is being loaded. targets and castVote decide which class the loader
 * hands in. transform then empties each method with a given name and refills it, through handOn,
 * with one static call that gets the same receiver and arguments and returns its result. Every
 * class, method and descriptor name comes from the strings array, which the static initializer
 * fills once before any method reads it. A class with any other name is returned as the same,
 * unchanged object.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class AmmoBoxItemDataAccessorTransformer implements ITransformer<ClassNode>
{
    /**
     * Read by position: 0 is the target class, 1 the class voted for, 2 the class transform
     * accepts, 3 the method to replace, and 4, 5 and 6 the static callee's owner, name and
     * descriptor.
     */
    private static String[] strings;
    private static void initStrings()
    {
        strings = new String[]{
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-2931492664270428376L,-5719239110216052421L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-2087982556710913418L,3854798489597891733L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{5621577165650140774L,-3194335757719434046L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-569528277271039710L,427763367310222283L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-3760728700740271617L,3256094815016507746L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-988217388298726905L,7342254466399734915L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{6353945166419021761L,-6326841937417311486L}),
        };
    }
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
        if (!context.getClassName().equals(strings[2]))
        {
            return input;
        }

        input.methods.forEach(methodNode ->
        {
            if (methodNode.name.equals(strings[3])) // body replaced by a static call with all of its arguments
            {
                methodNode.instructions.clear();
                // The old handlers and local-variable ranges point at labels of the cleared
                // instructions, so they are dropped along with them, and only the new call
                // remains.
                methodNode.tryCatchBlocks.clear();
                methodNode.localVariables = null;
                methodNode.instructions.insert(handOn(methodNode, strings[4], strings[5], strings[6]));
            }
        });

        return input;
    }

    /** Loads the receiver (if any) and every argument, calls the static owner.name desc and returns its result. */
    private static InsnList handOn(MethodNode methodNode, String owner, String name, String desc)
    {
        InsnList insnList = new InsnList();
        int slot = 0;
        if ((methodNode.access & Opcodes.ACC_STATIC) == 0)
        {
            insnList.add(new VarInsnNode(Opcodes.ALOAD, slot++));
        }
        for (Type argument : Type.getArgumentTypes(methodNode.desc))
        {
            // getOpcode turns ILOAD into the load that matches the type, and long or double
            // arguments take two slots; for an instance method (JD)V the loads are ALOAD 0, LLOAD
            // 1, DLOAD 3.
            insnList.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
        }
        // The descriptor in strings[6] must take exactly the values loaded above, receiver first,
        // and return the method's own type, since nothing here checks it.
        insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, name, desc, false));
        // IRETURN is mapped to the return for the method's own return type, which is plain RETURN
        // for void.
        insnList.add(new InsnNode(Type.getReturnType(methodNode.desc).getOpcode(Opcodes.IRETURN)));
        return insnList;
    }
}
