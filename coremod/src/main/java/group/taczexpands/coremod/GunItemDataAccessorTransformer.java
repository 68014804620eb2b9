/*
 * Rewrites one class at load time in two ways: each method with a given name has its body replaced
 * by a static call, and in methods whose names lack a given fragment, every matching virtual call
 * is swapped for a static interface call. targets(), castVote() and transform() each compare class
 * names with entries of the strings array, which the static initializer fills before any of them
 * runs, and each reads a different entry. Because the two rules sit in an if/else, a method hit by
 * the first is never scanned by the second.
 */
package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.Set;

import net.minecraftforge.coremod.api.ASMAPI;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class GunItemDataAccessorTransformer implements ITransformer<ClassNode>
{
    /**
     * Fourteen names read by fixed index below, filled once by initStrings.
     */
    private static String[] strings;
    private static void initStrings()
    {
        strings = new String[]{
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-4157337680650235986L,6480269979564972169L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{1466006014213529877L,7580753192611415066L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{7961941286733855359L,-5274880106948132076L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{2726937555260879343L,2445545447126712509L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-7114081987409974496L,3038336970341182035L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{8591898920036806178L,-5837297602724344251L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-6395047958762816854L,-7575981520657815078L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{5679286764268515458L,4474277099234509330L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-1106935660150346312L,-8420597967608427646L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{3013548640392880195L,-7536415671006091450L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{2514960071998364972L,577439420532748661L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-8162437309176120776L,8562851866402921687L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{7607647533440969002L,31484105302248518L}),
                AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{-11389772620740594L,-2425371705136112576L}),
        };
    }
    /**
     * Fills strings when the class loads, ahead of any ModLauncher callback.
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
        // Classes other than the one named by strings[2] are returned as given.
        if (!context.getClassName().equals(strings[2]))
        {
            return input;
        }

        input.methods.forEach(methodNode ->
        {
            if (methodNode.name.equals(strings[3])) // body replaced by a static call with the first two arguments
            {
                // After clear the list is empty, so insert makes insnList the whole body.
                methodNode.instructions.clear();
                InsnList insnList = new InsnList();
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 0));
                insnList.add(new VarInsnNode(Opcodes.ALOAD, 1));
                // The descriptor in strings[6] must take the two references in slots 0 and 1 and
                // return a reference, since ARETURN returns an object reference; otherwise
                // verification fails.
                insnList.add(new MethodInsnNode(Opcodes.INVOKESTATIC, strings[4], strings[5], strings[6], false));
                insnList.add(new InsnNode(Opcodes.ARETURN));
                methodNode.instructions.insert(insnList);
            }
            else if (!methodNode.name.contains(strings[7]))
            {
                // The index-based scan stays valid because set swaps one node for one, keeping the
                // size and later positions the same.
                for (int i = 0; i < methodNode.instructions.size(); i++)
                {
                    AbstractInsnNode insnNode = methodNode.instructions.get(i);
                    if (insnNode.getOpcode() == Opcodes.INVOKEVIRTUAL)
                    {
                        MethodInsnNode methodInsnNode = (MethodInsnNode) insnNode;

                        // mapMethod converts the stored method name to the name used at runtime
                        // before comparing; all three of owner, name and descriptor must match, so
                        // calls to a same-named method with another descriptor are left alone.
                        if (methodInsnNode.owner.equals(strings[8]) && methodInsnNode.name.equals(ASMAPI.mapMethod(strings[9])) && methodInsnNode.desc.equals(strings[10]))
                        {
                            // redirect the matching call to a static replacement
                            MethodInsnNode newMethodInsnNode = new MethodInsnNode(Opcodes.INVOKESTATIC, strings[11], strings[12], strings[13], true);
                            // The receiver and arguments already on the stack stay in place and
                            // become the static method's arguments, so the descriptor in
                            // strings[13] must list the receiver type first and return the
                            // original type; the final true marks the owner as an interface.
                            methodNode.instructions.set(insnNode, newMethodInsnNode);
                        }
                    }
                }
            }
        });

        return input;
    }
}
