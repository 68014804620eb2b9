package group.taczexpands.dist

import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

/*
 * Temporarily overrides static boolean flags of other classes, found by reflection,
 * and later writes their original values back.
 */
object FlagToggler {

    private val encryptedStrings: Array<String> = run {
        val keys = longArrayOf(-8229802686367558229L, 6589748043330428878L)
        arrayOf(
            StringDecryptor.decrypt("", longArrayOf(2886497639281127042L, -2730017744103815826L)),
            StringDecryptor.decrypt("", keys),
            StringDecryptor.decrypt("", longArrayOf(-1830634614388607094L, -3235481786417917573L)),
            StringDecryptor.decrypt("", longArrayOf(-6872214378257125089L, -8902904443547152529L)),
            StringDecryptor.decrypt("", longArrayOf(7145377043273183764L, -5032160879125310589L)),
            StringDecryptor.decrypt("", longArrayOf(-373612128255159780L, 8297330828586379986L)),
            StringDecryptor.decrypt("", longArrayOf(8225742579199877327L, -1869423443407995043L)),
            StringDecryptor.decrypt("", longArrayOf(-271528908742446445L, -476519347598321468L)),
            StringDecryptor.decrypt("", longArrayOf(-1011599930447783702L, 4665286100969056681L)),
            StringDecryptor.decrypt("", longArrayOf(-1325591545857468764L, -2065100705608404948L)),
            StringDecryptor.decrypt("", longArrayOf(-5206919632906520357L, 3765289723402060466L)),
            StringDecryptor.decrypt("", longArrayOf(9213635863957699313L, 2455274709052059819L)),
            StringDecryptor.decrypt("", longArrayOf(8631552986541262155L, 1130622663052475254L)),
            StringDecryptor.decrypt("", longArrayOf(508524783254226193L, -8253647681417591102L)),
            StringDecryptor.decrypt("", longArrayOf(1531417222024310505L, 3775693753567794458L)),
            StringDecryptor.decrypt("", longArrayOf(6512695404353657999L, -4317540135661194403L)),
            StringDecryptor.decrypt("", longArrayOf(255302369502162148L, 2135101785411829872L)),
            StringDecryptor.decrypt("", longArrayOf(1490337194063737666L, 9150604032702743900L)),
            StringDecryptor.decrypt("", longArrayOf(3946236111977716328L, 3178484367292136706L)),
        )
    }

    private var trueDarknessPlusPlus: Boolean? = null
    private var trueDarknessChloride: Boolean? = null
    private var trueDarknessExtraPlus: Boolean? = null

    private sealed class FieldResult {
        data class Success(val field: Field) : FieldResult()
        object NotFound : FieldResult()
    }

    // Lookup results, keyed by "className#fieldName"; misses are cached too
    private val fieldCache = ConcurrentHashMap<String, FieldResult>()

    private fun lookupField(className: String, fieldName: String): FieldResult {
        val cacheKey = "$className#$fieldName"
        return fieldCache.getOrPut(cacheKey) {
            try {
                val field = Class.forName(className).getDeclaredField(fieldName)
                field.isAccessible = true
                FieldResult.Success(field)
            } catch (e: Exception) {
                FieldResult.NotFound
            }
        }
    }

    /** Remembers the current flag values and switches the flags off. */
    fun loadFlags() {
        trueDarknessChloride = getStaticBoolean(encryptedStrings[0], encryptedStrings[1])
        setStaticBoolean(encryptedStrings[2], encryptedStrings[3], false)

        trueDarknessPlusPlus = getStaticBoolean(encryptedStrings[4], encryptedStrings[5])
        setStaticBoolean(encryptedStrings[6], encryptedStrings[7], false)

        trueDarknessExtraPlus = getStaticBoolean(encryptedStrings[8], encryptedStrings[9])
        setStaticBoolean(encryptedStrings[10], encryptedStrings[11], false)
    }

    /** Writes back the values remembered by [loadFlags], if any. */
    fun restoreFlags() {
        trueDarknessChloride?.let { original ->
            setStaticBoolean(encryptedStrings[12], encryptedStrings[13], original)
        }
        trueDarknessChloride = null

        trueDarknessPlusPlus?.let { original ->
            setStaticBoolean(encryptedStrings[14], encryptedStrings[15], original)
        }
        trueDarknessPlusPlus = null

        trueDarknessExtraPlus?.let { original ->
            setStaticBoolean(encryptedStrings[16], encryptedStrings[17], original)
        }
        trueDarknessExtraPlus = null
    }

    private fun getStaticBoolean(className: String, fieldName: String): Boolean? =
        when (val result = lookupField(className, fieldName)) {
            is FieldResult.Success -> try { result.field.getBoolean(null) } catch (e: Exception) { null }
            FieldResult.NotFound -> null
        }

    private fun setStaticBoolean(className: String, fieldName: String, value: Boolean) {
        when (val result = lookupField(className, fieldName)) {
            is FieldResult.Success -> try { result.field.setBoolean(null, value) } catch (e: Exception) {}
            FieldResult.NotFound -> {}
        }
    }
}
