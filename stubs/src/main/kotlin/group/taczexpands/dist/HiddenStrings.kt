// Stand-in for the mod's hidden-string decryptor. It decodes nothing: every call site gets a
// stable opaque name made from the salt it passes. All other spellings hand on to StringDecryptor.
@file:JvmName("HiddenStrings")

package group.taczexpands.dist

import java.util.UUID

object StringDecryptor {
    /**
     * The data argument is never read; the name depends only on salt[0] and salt[1], so two call
     * sites whose first two salts match get the same name, and a salt of fewer than two longs
     * throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic
    fun decrypt(data: String, salt: LongArray): String = UUID(salt[0], salt[1]).toString()

    @JvmStatic
    fun decode(data: String, salt: LongArray): String = decrypt(data, salt)

    @JvmStatic
    fun dec(data: String, salt: LongArray): String = decrypt(data, salt)
}

fun decrypt(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)

object StringCipher {
    @JvmStatic
    fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)

    @JvmStatic
    fun decrypt(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)

    object Decoder {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)

        @JvmStatic
        fun decrypt(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }

    object Codec {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }
}

object StringCodec {
    object StringDecryptor {
        @JvmStatic
        fun decrypt(data: String, salt: LongArray): String = group.taczexpands.dist.StringDecryptor.decrypt(data, salt)
    }

    object Cipher {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = group.taczexpands.dist.StringDecryptor.decrypt(data, salt)
    }
}

object StringPool {
    object Cipher {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }

    object Decoder {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }
}

object Strings {
    object StringPool {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }

    object Decoder {
        @JvmStatic
        fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }
}

object EncryptedStringDecryptor {
    @JvmStatic
    fun decrypt(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
}

object StringDecoder {
    @JvmStatic
    fun decode(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
}

object Pf {
    object Bj {
        @JvmStatic
        fun N(data: String, salt: LongArray): String = StringDecryptor.decrypt(data, salt)
    }
}

typealias `Pf$Bj` = Pf.Bj
