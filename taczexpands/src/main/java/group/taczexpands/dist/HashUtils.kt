package group.taczexpands.dist

import com.google.common.hash.Funnels
import com.google.common.hash.Hashing
import com.google.common.io.ByteStreams

// Packs every 4 bytes into one big-endian int; trailing bytes are ignored
fun bytesToInts(bs: ByteArray): IntArray {
    val length = bs.size / 4
    val ints = IntArray(length)
    repeat(length) {
        val offset = it * 4
        ints[it] = ((bs[offset + 0].toInt() and 255) shl 24) or
                ((bs[offset + 1].toInt() and 255) shl 16) or
                ((bs[offset + 2].toInt() and 255) shl 8) or
                ((bs[offset + 3].toInt() and 255) shl 0)
    }
    return ints
}

fun sha256Sum(bs: ByteArray): String {
    val hasher = Hashing.sha256().newHasher()
    val inputStream = bs.inputStream()
    ByteStreams.copy(inputStream, Funnels.asOutputStream(hasher))
    inputStream.close()
    return hasher.hash().toString()
}
