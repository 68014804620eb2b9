/*
 * Supplies the game with one extra pack built from archives in a folder under the game directory.
 * When packs are gathered, each file with the matching suffix is read, passed through DataLoader
 * and wrapped as ZipPackResources. All of these are then merged behind one DelegatingPackResources
 * and offered at the top position. The pack type follows the running side unless packType is
 * reassigned before packs are gathered.
 */
package group.taczexpands.dist

import java.util.function.Consumer
import net.minecraft.SharedConstants
import net.minecraft.network.chat.Component
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.metadata.pack.PackMetadataSection
import net.minecraft.server.packs.repository.Pack
import net.minecraft.server.packs.repository.PackSource
import net.minecraft.server.packs.repository.RepositorySource
import net.minecraftforge.fml.loading.FMLLoader
import net.minecraftforge.fml.loading.FMLPaths
import net.minecraftforge.resource.DelegatingPackResources

object GameDirPackSource : RepositorySource {
    /**
     * Read on every call, so a change affects both the pack type and the metadata format version
     * it is given.
     */
    var packType: PackType = if(FMLLoader.getDist().isClient())PackType.CLIENT_RESOURCES else PackType.SERVER_DATA

    override fun m_7686_(callback: Consumer<Pack>) {
        val dir = FMLPaths.GAMEDIR.get().resolve(StringCipher.Codec.decode("", longArrayOf(-2613929337496759588L, 8581103404954772564L))).toFile()
        // A missing folder, or no matching files below, means no pack is offered at all.
        if(!dir.isDirectory) return
        val data = dir.listFiles()!!.mapNotNull {
            when {
                it.name.endsWith(StringCipher.Codec.decode("", longArrayOf(-4392502404546602174L, -943139739811900118L))) -> ZipPackResources(it.nameWithoutExtension,
                        DataLoader.INSTANCE.eC(it.readBytes()),
                        false)
                else -> null
            }
        }.takeIf {
            // An empty list becomes null, so the elvis returns without building a pack.
            it.isNotEmpty()
        }?:return

        // All matching files are combined into one pack placed on top
        val pack = Pack.m_245429_(StringCipher.Codec.decode("", longArrayOf(-8812045763404604027L, -3010908144166471736L)),
                Component.m_237113_(StringCipher.Codec.decode("", longArrayOf(-1503857426109594186L, -442220431101774043L))), true, {it->
            object : DelegatingPackResources(it, false, PackMetadataSection(Component.m_237113_(StringCipher.Codec.decode("", longArrayOf(7189601974475922695L, -490831502562589274L))), SharedConstants.m_183709_().m_264084_(packType)),data){
                fun isFiltered(): Boolean {
                    return true
                }
            }
        }, packType, Pack.Position.TOP, PackSource.f_10528_)?:return

        callback.accept(pack)
    }
}
