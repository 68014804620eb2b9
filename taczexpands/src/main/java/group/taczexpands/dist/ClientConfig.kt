package group.taczexpands.dist

import net.minecraftforge.common.ForgeConfigSpec

object ClientConfig {
    val BUILDER: ForgeConfigSpec.Builder = ForgeConfigSpec.Builder()
    var CLIENT_CONFIG: ForgeConfigSpec
    private val strings = initStrings()
    var enableRenderFunc: ForgeConfigSpec.BooleanValue

    init {

        BUILDER.push(strings[2])
        enableRenderFunc = BUILDER.define(strings[3], true)
        BUILDER.pop()
        CLIENT_CONFIG = BUILDER.build()
    }
    private fun initStrings(): kotlin.Array<kotlin.String> {
        val dec = {i: kotlin.String, key: LongArray ->  StringDecryptor.dec(i, key)}
        return kotlin.arrayOf(dec("", longArrayOf(-4043852436782367914L, 8012649403674674248L)), 
dec("", longArrayOf(-4174842773708654909L, -9171483290627781858L)), 
dec("", longArrayOf(1662418897051735237L, 5727640536180275457L)), 
dec("", longArrayOf(7410997929135316421L, 3005428580233318773L)), 
dec("", longArrayOf(-5376677512935126820L, -6637018821645781192L)), 
dec("", longArrayOf(9006428268103184150L, -8533192851186732776L)))
                }
 }
