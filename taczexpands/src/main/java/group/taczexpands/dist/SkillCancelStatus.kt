package group.taczexpands.dist

data class SkillCancelStatus(val skill: String, var duration: Int) {
    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(-6937924771855913684L, 565071284432766276L)),
            StringDecryptor.decrypt("", longArrayOf(7791449825010404791L, -6474869080120915024L))
        )
    }
}
