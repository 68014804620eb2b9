// Stand-in spelling of the coremod's hidden-string call: it only hands on to the one StringDecryptor stand-in.
package group.taczexpands.coremod;

import group.taczexpands.dist.StringDecryptor;

public final class AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin
{
    private AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin() {}

    public static String N(String data, long[] salt)
    {
        return StringDecryptor.decrypt(data, salt);
    }
}
