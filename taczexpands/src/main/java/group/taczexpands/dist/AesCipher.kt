package group.taczexpands.dist

import java.util.Arrays

object AesCipher {

    private lateinit var strings: Array<String>

    init {
        initStrings()
    }

    // AES S-Box, dynamically generated
    var sbox: Array<IntArray> = Array(16) { IntArray(16) }

    // MC Table for MixColumns, built dynamically; only rows 9, 11, 13 and 14 are filled
    var mcTables: Array<IntArray?> = arrayOfNulls(15)

    // Standard AES Inverse S-Box used for InvSubBytes step
    var invSbox: Array<IntArray> = Array(sbox.size) { IntArray(sbox.size) }

    // Rcon values for key expansion, dynamically generated
    var rcon: IntArray = IntArray(10)

    // Expanded key words, filled by expandKey
    var expandedKey: IntArray? = null

    // Generate S-Box and dynamically build the byte substitution table
    init {
        var p = 1
        var q = 1
        do {
            // multiply p by 3
            p = gmul(3, p)

            // divide q by 3 (multiply by 0xf6)
            q = gmul(0xf6, q)

            // compute the affine transformation
            val xformed = (
                    q xor
                            (((q shl 1) or (q ushr 7)) and 0xff) xor
                            (((q shl 2) or (q ushr 6)) and 0xff) xor
                            (((q shl 3) or (q ushr 5)) and 0xff) xor
                            (((q shl 4) or (q ushr 4)) and 0xff) xor
                            0x63
                    )

            sbox[p / 16][p % 16] = xformed and 0xff
        } while (p != 1)

        // 0 is a special case since it has no inverse
        sbox[0][0] = 0x63
    }

    // Build the inverse S-Box
    init {
        for (i in 0 until sbox.size) {
            for (j in 0 until sbox[0].size) {
                val idx = sbox[i][j]
                invSbox[idx shr 4][idx and 0x0f] = i shl 4 or j
            }
        }
    }

    // Calculate rcon values dynamically
    init {
        for (i in rcon.indices) {
            if (i == 0) {
                rcon[i] = 1
            } else {
                if (rcon[i - 1] < 0x80) {
                    rcon[i] = 2 * rcon[i - 1]
                } else if (rcon[i - 1] >= 0x80) {
                    rcon[i] = 2 * rcon[i - 1] xor 0x11b
                }
            }
        }
        // need to pre-shift rcon values since we always add them to a 32-bit value
        for (i in rcon.indices) {
            rcon[i] = rcon[i] shl 24
        }
    }

    // Build Mix Columns table dynamically
    init {
        mcTables[14] = IntArray(256)
        mcTables[11] = IntArray(256)
        mcTables[13] = IntArray(256)
        mcTables[9] = IntArray(256)

        // compute MC Table values
        for (i in mcTables.indices) {
            if (mcTables[i] != null) {
                val row = mcTables[i]!!
                for (j in row.indices) {
                    row[j] = gmul(i, j)
                }
            }
        }
    }

    /**
     * Expands the key into [expandedKey], replacing any previous expansion.
     * Each integer represents the 4 bytes of a 'word' (column) of the expanded key.
     */
    fun expandKey(key: IntArray) {
        expandedKey = IntArray(44)
        for (i in expandedKey!!.indices) {
            if (i < key.size) {
                expandedKey!![i] = key[i]
            } else if (i % key.size == 0) {
                expandedKey!![i] = expandedKey!![i - key.size] xor subWord((expandedKey!![i - 1] shl 8) or (expandedKey!![i - 1] ushr (32 - 8))) xor rcon[(i / key.size) - 1]
            } else {
                expandedKey!![i] = expandedKey!![i - key.size] xor expandedKey!![i - 1]
            }
        }
    }

    /** Substitution word */
    fun subWord(word: Int): Int {
        return ((sbox[(word shr 24 and 0xff) shr 4][(word shr 24) and 0x0f] shl 24)
                or (sbox[(word shr 16 and 0xff) shr 4][(word shr 16 and 0xff) and 0x0f] shl 16)
                or (sbox[(word shr 8 and 0xff) shr 4][(word shr 8 and 0xff) and 0x0f] shl 8)
                or (sbox[(word and 0xff) shr 4][(word and 0xff) and 0x0f]))
    }

    /**
     * Galois multiplication of 8 bit characters a and b.
     * The bits of a select which shifted multiples of b are added.
     */
    fun gmul(a: Int, b: Int): Int {
        var p = 0
        var aa = b
        var bb = a
        var counter = 0
        var hi_bit_set = 0
        counter = 0
        while (counter < 8) {
            if ((bb and 1) != 0) {
                p = p xor aa
            }
            hi_bit_set = aa and 0x80
            aa = aa shl 1
            counter++
            if (hi_bit_set != 0) {
                aa = aa xor 0x11b
            } /* Irreducible polynomial */
            bb = bb shr 1
        }
        return p
    }

    /** Adds (Xor's) the round key to the state. */
    fun addRoundKey(state: Array<IntArray>, round: Int) {
        for (i in state.indices) {
            for (j in 0 until state[0].size) {
                state[i][j] = state[i][j] xor
                        ((expandedKey!![(round * state[0].size) + j] shr (8 * (state.size - 1) - (8 * i))) and 0xff)
            }
        }
    }

    /** Mixes the data for the entire state. Second step in each round.  */
    fun invMixColumns(state: Array<IntArray>) {
        for (i in 0 until state[0].size) {
            val a = mcTables[0x0e]!![state[0][i]] xor mcTables[0x0b]!![state[1][i]] xor mcTables[0x0d]!![state[2][i]] xor mcTables[0x09]!![state[3][i]]
            val b = mcTables[0x09]!![state[0][i]] xor mcTables[0x0e]!![state[1][i]] xor mcTables[0x0b]!![state[2][i]] xor mcTables[0x0d]!![state[3][i]]
            val c = mcTables[0x0d]!![state[0][i]] xor mcTables[0x09]!![state[1][i]] xor mcTables[0x0e]!![state[2][i]] xor mcTables[0x0b]!![state[3][i]]
            val d = mcTables[0x0b]!![state[0][i]] xor mcTables[0x0d]!![state[1][i]] xor mcTables[0x09]!![state[2][i]] xor mcTables[0x0e]!![state[3][i]]
            state[0][i] = a
            state[1][i] = b
            state[2][i] = c
            state[3][i] = d
        }
    }

    /** Method used to apply the reverse shift operation to row (Step 1 of applying InvRound()) for each iteration */
    fun shiftRows(state: Array<IntArray>) {
        for (i in state.indices) {
            val entry = state[i]
            val newRow = IntArray(entry.size)
            for (j in newRow.indices) {
                newRow[(j + i) % 4] = entry[j]
            }
            state[i] = newRow
        }
    }

    /** Takes a hex value and uses the hi & lo points to determine
     * what value the Inverse Substitution Box gives back
     */
    fun invSubBytes(state: Array<IntArray>) {
        for (i in state.indices) {
            for (j in state[i].indices) {
                val oldVal = state[i][j]
                val row = oldVal shr 4
                val col = oldVal and 0x0f
                val newVal = invSbox[row][col]
                state[i][j] = newVal
            }
        }
    }

    /** Goes through the round process that a hexadecimal number in
     * the state table goes through the round process following the
     * given key in an opposite order and returns inverse cipher array.
     */
    fun invCipher(state: Array<IntArray>) {

        addRoundKey(state, 10 - 0) // Invers first round, therefore we pass in last key @ 10
        for (i in 9 - 0 downTo 1) { // Run the last 9 rounds
            shiftRows(state)
            invSubBytes(state)
            addRoundKey(state, i)
            invMixColumns(state)
        }
        // Ending tasks
        invSubBytes(state)
        shiftRows(state)
        addRoundKey(state, 0) // End with inverse round of first round, passing in value 0
    }

    /** Converts each byte to its unsigned value. */
    fun bytesToInts(bytes: ByteArray): IntArray {
        val convertedInts = IntArray(bytes.size)
        for (a in convertedInts.indices) {
            convertedInts[a] = bytes[a].toInt() and 0xff
        }
        return convertedInts
    }

    /**
     * Takes a input that has been broken into segments
     * (1 byte each). This byte array is then represented
     * by a 'state column order matrix'. For example, input:
     * 32 43 F6 A8 88 5A 30 8D 31 31 98 A2 E0 37 07 34
     * Is broken into the matrix
     * | 0x32 | 0x88 | 0x31 | 0xE0 |
     * | 0x43 | 0x5A | 0x31 | 0x37 |
     * | 0xF6 | 0x30 | 0x98 | 0x07 |
     * | 0xA8 | 0x8D | 0xA2 | 0x34 |
     */
    fun toStateMatrix(flat: IntArray): Array<IntArray> {
        val result = Array(4) { IntArray(0) }

        for (i in 0 until 4) {
            result[i] = IntArray(4)
        }
        for (a in flat.indices) {
            result[a % 4][a / 4] = flat[a]
        }
        return result
    }

    /** Primary implementation method for decrypting a message based on the given key.  */

    fun decrypt(data: ByteArray, key: IntArray, salt: LongArray): ByteArray {

        // Get & expand the key
        expandKey(key)

        val tempBytes = IntArray(128 / 8) // Number of bytes needed to represent a 128 bit block
        for (i in salt.indices) {
            for (a in 0 until 8) {
                tempBytes[i * 8 + a] = (salt[i] ushr (8 * (8 - a - 1)) and 0xff).toInt()
            }
        }
        val keyMatrix = toStateMatrix(tempBytes)

        // Convert data to ints
        val dataInt = bytesToInts(data)
        val groups = arrayOfNulls<Array<IntArray>>(dataInt.size / 16)
        for (a in groups.indices) {
            val sub = Arrays.copyOfRange(dataInt, a * 16, (a + 1) * 16)
            groups[a] = toStateMatrix(sub)
        }

        // APPLY CIPHER
        var prev = deepCopy(groups[0]!!)
        invCipher(groups[0]!!) // First group: decrypt and XOR with the salt matrix
        for (a in groups[0]!!.indices) {
            for (b in groups[0]!![0].indices) {
                groups[0]!![a][b] = (groups[0]!![a][b] xor keyMatrix[a][b])
                prev[a][b] = prev[a][b] xor groups[0]!![a][b]
            }
        }

        for (a in 1 until groups.size) { // Loop through the remaining groups
            val preGroup = deepCopy(groups[a]!!)

            invCipher(groups[a]!!)
            for (b in groups[a]!!.indices) { // Loop through each column
                for (c in groups[a]!![0].indices) {
                    groups[a]!![b][c] = groups[a]!![b][c] xor prev[b][c] // XOR inversed cipher with previous state
                    preGroup[b][c] = preGroup[b][c] xor groups[a]!![b][c]
                }
            }
            prev = preGroup
        }

        // Get the inverse state matrix to byte array
        val decrypted = ByteArray(dataInt.size) // Calculate new size
        for (a in groups.indices) { // Loop through groups
            val `in` = IntArray(16) // Calculate read-in size
            for (b in 0 until 4) { // Loop through state matrix columns
                for (c in 0 until 4) { // Loop through state matrix rows
                    `in`[b * 4 + c] = groups[a]!![c][b] // Gather into group
                }
            }
            // Write to decrypted location
            val inBytes: ByteArray = intsToBytes(`in`)
            System.arraycopy(inBytes, 0, decrypted, a * inBytes.size, inBytes.size)
        }

        // Remove padding
        val withoutPad = ByteArray(decrypted.size - decrypted[decrypted.size - 1].toInt())
        System.arraycopy(decrypted, 0, withoutPad, 0, withoutPad.size)

        // Final array clean-up
        expandedKey = IntArray(44)

        return withoutPad
    }

    fun intsToBytes(ints: IntArray): ByteArray {
        val converted = ByteArray(ints.size)
        for (i in converted.indices) {
            converted[i] = ints[i].toByte()
        }
        return converted
    }

    fun deepCopy(matrix: Array<IntArray>): Array<IntArray> {
        val copy = Array(matrix.size) { IntArray(0) }
        for (i in copy.indices) {
            copy[i] = IntArray(matrix[0].size)
        }
        for (i in matrix.indices) {
            for (j in 0 until matrix[0].size) {
                copy[i][j] = matrix[i][j]
            }
        }
        return copy
    }

    private fun initStrings() {
        strings = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(-1176656356064095530L, 6656496107989509270L)),
            StringDecryptor.decrypt("", longArrayOf(-8521079896997562595L, 3671319892606271956L)),
            StringDecryptor.decrypt("", longArrayOf(-2409063600013892522L, -3776854362302692633L)),
            StringDecryptor.decrypt("", longArrayOf(-280071772853135960L, -490782623943120659L)),
            StringDecryptor.decrypt("", longArrayOf(-8622911452963283891L, 789871732683229495L)),
            StringDecryptor.decrypt("", longArrayOf(3188342193417321486L, -8900159977379319490L)),
            StringDecryptor.decrypt("", longArrayOf(807446831940033085L, 5795651273848669636L)),
            StringDecryptor.decrypt("", longArrayOf(-138964977656614842L, -7224827014667114560L)),
            StringDecryptor.decrypt("", longArrayOf(-7220631554877416047L, 3224647532317820221L)),
            StringDecryptor.decrypt("", longArrayOf(-6915181908233119961L, -7661357360638863553L)),
            StringDecryptor.decrypt("", longArrayOf(7992180551019548362L, 6695265684121157614L)),
            StringDecryptor.decrypt("", longArrayOf(-5691901840374608196L, 2806892548005124645L)),
            StringDecryptor.decrypt("", longArrayOf(7390723313430124317L, 3559595610626201972L)),
            StringDecryptor.decrypt("", longArrayOf(7934830916341937001L, 7057352341251350454L)),
            StringDecryptor.decrypt("", longArrayOf(1514845063835763151L, 7217505079200556414L)),
            StringDecryptor.decrypt("", longArrayOf(9213351203536690077L, -5804786219686258943L)),
            StringDecryptor.decrypt("", longArrayOf(-8590530546722676524L, -2899240616997400753L)),
            StringDecryptor.decrypt("", longArrayOf(4185202437684447196L, -6626653493799986477L))
        )
    }

}
