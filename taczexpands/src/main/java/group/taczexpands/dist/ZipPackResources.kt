/*
 * Serves resource-pack lookups from a ZIP archive held as a byte array. The constructor unpacks
 * every entry once into a map from entry name to the entry and its bytes, so later reads never
 * touch the archive again. Single-resource lookups build an entry name and open it through
 * openEntry. Namespace listing and resource listing scan the whole map and filter names by the
 * pack type's prefix. Each supplier handed out wraps the stored bytes in a fresh stream.
 */
package group.taczexpands.dist

import com.google.common.base.Splitter
import com.google.common.collect.Lists
import com.google.common.collect.Sets
import com.mojang.logging.LogUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.AbstractPackResources
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.IoSupplier
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream
import org.slf4j.Logger

/**
 * Opens a ZIP file in memory as a resource pack.
 */
class ZipPackResources(name: String, private val input: ByteArray?, isBuiltin: Boolean) : AbstractPackResources(name, isBuiltin) {
    companion object {
        private val LOGGER: Logger = LogUtils.getLogger()

        @JvmStatic
        val SPLITTER: Splitter = Splitter.on('/').omitEmptyStrings().limit(3)

        /**
         * Builds the entry path of a resource inside the archive.
         */
        private fun formatPath(type: PackType, location: ResourceLocation): String {
            return String.format(
                Locale.ROOT,
                StringCipher.decrypt("l2sbvYoH/63+W7bFe75Nvw==", longArrayOf(2374227263388189246L, -5783614308627382298L)),
                type.m_10305_(),
                location.m_135827_(),
                location.m_135815_()
            )
        }
    }

    private val entries = mutableMapOf<String, Pair<ArchiveEntry, ByteArray>>()

    // Read the all entries on construction
    init {
        // With null input the map stays empty, so every lookup returns null and every listing is
        // empty.
        if (input != null) {
            ZipArchiveInputStream(ByteArrayInputStream(input))
                .use { stream ->
                    entries.clear()
                    var entry: ArchiveEntry?
                    while (stream.nextEntry.also { entry = it } != null) {
                        // copyTo reads only the current entry's bytes, up to its end. An entry
                        // whose name repeats replaces the earlier one.
                        entries[entry!!.name] = entry!! to ByteArrayOutputStream().use { stream.copyTo(it); it.toByteArray() }
                    }
                }
        }
    }

    /**
     * Open an entry if found.
     */
    private fun openEntry(path: String): IoSupplier<InputStream>? {
        // Each call to the supplier opens a new stream over the same stored bytes, so one resource
        // can be read several times.
        return entries[path]?.let { IoSupplier<InputStream> { it.toStream() } }
    }

    override fun m_5698_(type: PackType): MutableSet<String> {
        val iterator = entries.iterator()
        val prefix = type.m_10305_() + "/"
        val set = Sets.newHashSet<String>()

        while (iterator.hasNext()) {
            val entryName = iterator.next().value.first.name

            if (!entryName.startsWith(prefix)) {
                continue
            }

            val entrySplit = Lists.newArrayList(SPLITTER.split(entryName))
            if (entrySplit.size > 1) {
                val namespace = entrySplit[1]
                // Namespaces with uppercase letters are left out of the set.
                if (namespace == namespace.lowercase(Locale.ROOT)) {
                    set.add(namespace)
                }
            }
        }

        return set
    }

    override fun m_214146_(type: PackType, location: ResourceLocation): IoSupplier<InputStream>? {
        return this.openEntry(formatPath(type, location))
    }

    fun isFiltered(): Boolean = true

    /**
     * Nothing needs releasing, because all data already lives in the map.
     */
    override fun close() {}

    protected fun finalize() {
        this.close()
    }

    override fun m_8017_(vararg path: String): IoSupplier<InputStream>? {
        return this.openEntry(
            path.joinToString(
                separator = StringCipher.decrypt("zjpz+mWeASctxYYqXTwcQQ==", longArrayOf(-7598622216177765508L, 9072921522821645374L))
            )
        )
    }

    override fun m_8031_(
        type: PackType,
        namespace: String,
        path: String,
        output: PackResources.ResourceOutput
    ) {
        val iterator = entries.iterator()
        // With type prefix "assets", namespace "ns" and path "textures", directoryPath becomes
        // "assets/ns/textures".
        val prefix = type.m_10305_() + "/" + namespace + "/"
        val directoryPath = prefix + path

        while (iterator.hasNext()) {
            val entry = iterator.next()
            val entryData = entry.value.first
            if (entryData.isDirectory) {
                continue
            }

            val entryName = entryData.name
            // The trailing slash keeps "textures" from matching entries under a sibling such as
            // "texturesx".
            if (!entryName.startsWith("$directoryPath/")) {
                continue
            }

            // For example, "assets/ns/textures/a.png" yields the sub-path "textures/a.png",
            // relative to the namespace.
            val subPath = entryName.substring(prefix.length)
            val location = ResourceLocation.m_214293_(namespace, subPath)
            // Entries for which m_214293_ returns null are skipped instead of being reported.
            if (location == null) {
                continue
            }

            output.accept(
                location,
                IoSupplier<InputStream> { entry.toStream() }
            )
        }
    }
}

/**
 * Both helpers return a new stream over the stored bytes and never touch the ArchiveEntry.
 */
private fun Pair<ArchiveEntry, ByteArray>.toStream() = ByteArrayInputStream(second)

private fun Map.Entry<String, Pair<ArchiveEntry, ByteArray>>.toStream() = ByteArrayInputStream(value.second)
