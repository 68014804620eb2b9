/*
 * Keeps per-stack gun state inside one compound stored under the ROOT key of an item stack's tag.
 * That state covers an under-barrel flag, a last under-barrel string, an extra ammo id, RPM and
 * timing modifiers, and recoil and spread modifiers keyed per inaccuracy type. Writes go through
 * getOrCreateRoot and reads through getRootTag, so reads on a stack without that compound come
 * back null or false. Extra ammo is the one value that follows isUsingUnderBarrel: while the flag
 * is set it moves into a nested under-barrel compound. getUnderBarrelInfo reaches the attached
 * grip's under-barrel data by way of the gun id, the gun's allowed attachments and the grip's
 * attachment tag.
 */
package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import group.taczexpands.dist.Strings.Decoder.decode
import java.util.Objects
import kotlin.jvm.optionals.getOrNull
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

object UnderBarrelNbt {
  /**
   * Must stay declared above the key fields, because object properties are initialized top to
   * bottom. If it were moved below ROOT, those fields would index into it before it is assigned.
   */
  private val strings = initStrings()
  /**
   * Key of the expansion's own compound on the stack tag. The other keys below are looked up
   * inside that compound, not on the stack tag itself.
   */
  val ROOT = strings[59]
  val GUN_UUID = strings[60]
  val LAST_UNDER_BARREL = strings[61]
  val USING_UNDER_BARREL = strings[62]
  val UNDER_BARREL_ROOT = strings[63]
  val EXTRA_AMMO = strings[64]
  val RPM_MODIFIER = strings[65]
  val RELOAD_TIME_MODIFIER = strings[66]
  val AIM_TIME_MODIFIER = strings[67]
  val DRAW_TIME_MODIFIER = strings[68]
  val BOLT_TIME_MODIFIER = strings[69]
  val NIGHT_VISION = strings[70]
  val THERMAL_IMAGING = strings[71]

  /**
   * Returns the existing compound under ROOT, or makes an empty one, stores it on the stack tag
   * and returns that same instance, so writes to the result land on the stack. Every set method
   * reaches this.
   */
  fun getOrCreateRoot(stack: ItemStack): CompoundTag {
    val tag = stack.m_41784_()
    return if (tag.m_128441_(ROOT)) tag.m_128469_(ROOT) else CompoundTag().also {
      tag.m_128365_(
        ROOT,
        it
      )
    }
  }

  /**
   * Read-only counterpart: when the root is missing it returns null instead of adding one, and
   * callers turn that into null or false results.
   */
  fun getRootTag(stack: ItemStack): CompoundTag? {
    val tag = stack.m_41784_()
    return if (!tag.m_128441_(ROOT)) null else tag.m_128469_(ROOT)
  }

  /**
   * Same lookup for a caller that already holds the stack's tag compound; the FromTag readers use
   * it.
   */
  fun getRootTagFromTag(tag: CompoundTag): CompoundTag? {
    return if (!tag.m_128441_(ROOT)) null else tag.m_128469_(ROOT)
  }

  /**
   * While this flag is true, setExtraAmmo and readExtraAmmo use the nested under-barrel compound,
   * and getUnderBarrelDisplayId returns null.
   */
  fun setUsingUnderBarrel(stack: ItemStack, using: Boolean) {
    getOrCreateRoot(stack).m_128379_(USING_UNDER_BARREL, using)
  }

  fun isUsingUnderBarrel(stack: ItemStack): Boolean {
    // False both when the root is missing and when the flag was never written.
    val tag = getRootTag(stack) ?: return false
    return if (!tag.m_128441_(USING_UNDER_BARREL)) false else tag.m_128471_(USING_UNDER_BARREL)
  }

  /**
   * The affix is passed through as given, null included.
   */
  fun setLastUnderBarrel(stack: ItemStack, affix: String?) {
    getOrCreateRoot(stack).m_128359_(LAST_UNDER_BARREL, affix)
  }

  fun readLastUnderBarrel(stack: ItemStack): String? {
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(LAST_UNDER_BARREL)) null else tag.m_128461_(LAST_UNDER_BARREL)
  }

  /**
   * Chooses the target by the under-barrel flag: the root when the flag is off, or the nested
   * compound from getOrCreateUnderBarrelTag when it is on, which may create that compound first. A
   * null id takes the m_128473_ branch; a non-null id is stored as its toString text, e.g.
   * namespace:path.
   */
  fun setExtraAmmo(stack: ItemStack, ammoId: ResourceLocation?) {
    if (!isUsingUnderBarrel(stack)) {
      val root = getOrCreateRoot(stack)
      if (ammoId == null) root.m_128473_(EXTRA_AMMO) else root.m_128359_(
        EXTRA_AMMO,
        ammoId.toString()
      )
    } else {
      val tag = getOrCreateUnderBarrelTag(stack)
      if (ammoId == null) tag.m_128473_(EXTRA_AMMO) else tag.m_128359_(
        EXTRA_AMMO,
        ammoId.toString()
      )
    }
  }

  /**
   * Mirrors setExtraAmmo's choice of compound, so an id written while the flag was in one state is
   * not seen after the flag flips. The stored text is turned back into a ResourceLocation.
   */
  fun readExtraAmmo(stack: ItemStack): ResourceLocation? {
    if (!isUsingUnderBarrel(stack)) {
      val tag = getRootTag(stack) ?: return null
      return if (!tag.m_128441_(EXTRA_AMMO)) null else ResourceLocation(
        tag.m_128461_(
          EXTRA_AMMO
        )
      )
    }
    // getUnderBarrelTag does not create the nested compound, so null here means none was made yet.
    val tag = getUnderBarrelTag(stack) ?: return null
    return if (!tag.m_128441_(EXTRA_AMMO)) null else ResourceLocation(tag.m_128461_(EXTRA_AMMO))
  }

  /**
   * The RPM and time modifiers always live in the root, whatever the under-barrel flag says.
   */
  fun setRpmModifier(stack: ItemStack, v: Float) {
    getOrCreateRoot(stack).m_128350_(RPM_MODIFIER, v)
  }

  fun readRpmModifier(stack: ItemStack): Float? {
    // Null when either the root or this key is absent, which lets callers tell an unset modifier
    // from a stored 0.
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(RPM_MODIFIER)) null else tag.m_128457_(RPM_MODIFIER)
  }

  fun setReloadTimeModifier(stack: ItemStack, v: Float) {
    getOrCreateRoot(stack).m_128350_(RELOAD_TIME_MODIFIER, v)
  }

  fun readReloadTimeModifier(stack: ItemStack): Float? {
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(RELOAD_TIME_MODIFIER)) null else tag.m_128457_(RELOAD_TIME_MODIFIER)
  }

  fun setAimTimeModifier(stack: ItemStack, v: Float) {
    getOrCreateRoot(stack).m_128350_(AIM_TIME_MODIFIER, v)
  }

  fun readAimTimeModifier(stack: ItemStack): Float? {
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(AIM_TIME_MODIFIER)) null else tag.m_128457_(AIM_TIME_MODIFIER)
  }

  fun setBoltTimeModifier(stack: ItemStack, v: Float) {
    getOrCreateRoot(stack).m_128350_(BOLT_TIME_MODIFIER, v)
  }

  fun readBoltTimeModifier(stack: ItemStack): Float? {
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(BOLT_TIME_MODIFIER)) null else tag.m_128457_(BOLT_TIME_MODIFIER)
  }

  fun setDrawTimeModifier(stack: ItemStack, v: Float) {
    getOrCreateRoot(stack).m_128350_(DRAW_TIME_MODIFIER, v)
  }

  fun readDrawTimeModifier(stack: ItemStack): Float? {
    val tag = getRootTag(stack) ?: return null
    return if (!tag.m_128441_(DRAW_TIME_MODIFIER)) null else tag.m_128457_(DRAW_TIME_MODIFIER)
  }

  /**
   * The FromTag readers take the stack's whole tag compound instead of the stack and read the same
   * root keys; there is no RPM variant.
   */
  fun readReloadTimeModifierFromTag(tag: CompoundTag): Float? {
    val root = getRootTagFromTag(tag) ?: return null
    return if (!root.m_128441_(RELOAD_TIME_MODIFIER)) null else root.m_128457_(RELOAD_TIME_MODIFIER)
  }

  fun readAimTimeModifierFromTag(tag: CompoundTag): Float? {
    val root = getRootTagFromTag(tag) ?: return null
    return if (!root.m_128441_(AIM_TIME_MODIFIER)) null else root.m_128457_(AIM_TIME_MODIFIER)
  }

  fun readBoltTimeModifierFromTag(tag: CompoundTag): Float? {
    val root = getRootTagFromTag(tag) ?: return null
    return if (!root.m_128441_(BOLT_TIME_MODIFIER)) null else root.m_128457_(BOLT_TIME_MODIFIER)
  }

  fun readDrawTimeModifierFromTag(tag: CompoundTag): Float? {
    val root = getRootTagFromTag(tag) ?: return null
    return if (!root.m_128441_(DRAW_TIME_MODIFIER)) null else root.m_128457_(DRAW_TIME_MODIFIER)
  }

  /**
   * Builds the key from the enum constant's name plus a suffix, e.g. a type named AIM gives
   * AIMRecoilModifier. A null type uses strings[0] as the prefix, which is the fallback slot that
   * readRecoilModifier checks.
   */
  fun recoilModifierKey(type: InaccuracyType?): String {
    return (type?.name ?: strings[0]) + "RecoilModifier"
  }

  /**
   * Same scheme as recoilModifierKey, with its own suffix and strings[1] as the prefix for a null
   * type.
   */
  fun spreadModifierKey(type: InaccuracyType?): String {
    return (type?.name ?: strings[1]) + "SpreadModifier"
  }

  /**
   * Writing with a null type fills the fallback value that every type without its own entry reads.
   */
  fun setRecoilModifier(stack: ItemStack, type: InaccuracyType?, v: Float) {
    getOrCreateRoot(stack).m_128350_(recoilModifierKey(type), v)
  }

  // Falls back to the value stored without an inaccuracy type.
  fun readRecoilModifier(stack: ItemStack, type: InaccuracyType?): Float? {
    val tag = getRootTag(stack) ?: return null
    // Example: if only the null-type key is set, to 0.8, a read for any type returns 0.8; once
    // that type's own key holds 1.2, the read for it returns 1.2. With neither key set the result
    // is null.
    if (!tag.m_128441_(recoilModifierKey(type))) {
      return if (!tag.m_128441_(recoilModifierKey(null))) null else tag.m_128457_(recoilModifierKey(null))
    }
    return tag.m_128457_(recoilModifierKey(type))
  }

  /**
   * Same rule as setRecoilModifier: a null type fills the shared fallback that readSpreadModifier
   * checks second.
   */
  fun setSpreadModifier(stack: ItemStack, type: InaccuracyType?, v: Float) {
    getOrCreateRoot(stack).m_128350_(spreadModifierKey(type), v)
  }

  // Falls back to the value stored without an inaccuracy type.
  fun readSpreadModifier(stack: ItemStack, type: InaccuracyType?): Float? {
    val tag = getRootTag(stack) ?: return null
    if (!tag.m_128441_(spreadModifierKey(type))) {
      return if (!tag.m_128441_(spreadModifierKey(null))) null else tag.m_128457_(spreadModifierKey(null))
    }
    return tag.m_128457_(spreadModifierKey(type))
  }

  /**
   * Null when the grip gives no under-barrel data or while the under-barrel is in use; only
   * otherwise is the display id read from the stack tag.
   */
  fun getUnderBarrelDisplayId(stack: ItemStack): ResourceLocation? {
    if (getUnderBarrelInfo(stack) == null) return null
    if (isUsingUnderBarrel(stack)) return null
    return getUnderBarrelGunDisplayId(stack)
  }

  fun getUnderBarrelTag(stack: ItemStack): CompoundTag? {
    // Unlike the other readers, this goes through getOrCreateRoot, so calling it on a stack
    // without a root adds an empty one.
    val root = getOrCreateRoot(stack)
    return if (!root.m_128441_(UNDER_BARREL_ROOT)) null else root.m_128469_(UNDER_BARREL_ROOT)
  }

  // A new under-barrel tag starts with the first fire mode of the under-barrel gun.
  fun getOrCreateUnderBarrelTag(stack: ItemStack): CompoundTag {
    val root = getOrCreateRoot(stack)
    if (!root.m_128441_(UNDER_BARREL_ROOT)) {
      val tag = CompoundTag()
      // If the under-barrel info or its gun id is missing, or the gun index lookup comes back
      // empty, the tag is still attached but with no fire mode entry.
      TimelessAPI.getCommonGunIndex(getUnderBarrelInfo(stack)?.gunId).ifPresent {
        tag.m_128359_(
          decode("", longArrayOf(9010378844605808759, -1843661007608489198)),
          it.gunData.fireModeSet[0].name
        )
      }
      // Stored before returning, so later calls take the final branch and get this same compound
      // back.
      root.m_128365_(UNDER_BARREL_ROOT, tag)
      return tag
    }
    return root.m_128469_(UNDER_BARREL_ROOT)
  }

  /**
   * Does nothing when no nested compound exists. The root itself stays, and is created if it was
   * absent.
   */
  fun clearUnderBarrelTag(stack: ItemStack) {
    val root = getOrCreateRoot(stack)
    if (root.m_128441_(UNDER_BARREL_ROOT)) root.m_128473_(UNDER_BARREL_ROOT)
  }

  /**
   * Returns null at the first step that finds nothing: a stack that is not the modern kinetic gun
   * item, an empty grip slot, an attachment id with no common index, or an attachment without
   * extended data. Otherwise the result is whatever underBarrel holds on that extended data.
   */
  fun getUnderBarrelInfo(stack: ItemStack): GunStackData? {
    val gunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
    if (stack.m_41720_() != gunItem) return null
    // Only the grip slot is checked for under-barrel data.
    val attachmentId = getAttachmentId(stack, AttachmentType.GRIP)
    if (attachmentId == DefaultAssets.EMPTY_ATTACHMENT_ID) return null
    val index = TimelessAPI.getCommonAttachmentIndex(attachmentId).getOrNull() ?: return null
    val extended = AttachmentDataAccess.getExtendedData(index.data) ?: return null
    return extended.underBarrel
  }

  /**
   * False for stacks that IGun.getIGunOrNull rejects, for gun ids with no common gun index, and
   * when the gun data's allowAttachments is null or lacks this type.
   */
  fun allowsAttachment(stack: ItemStack, type: AttachmentType): Boolean {
    if (IGun.getIGunOrNull(stack) != null) {
      return TimelessAPI.getCommonGunIndex(getGunId(stack))
        .map { it.gunData.allowAttachments?.contains(type) ?: false }
        .orElse(false)
    }
    return false
  }

  /**
   * Falls back to EMPTY_ATTACHMENT_ID when no tag is found, which getUnderBarrelInfo treats as no
   * grip.
   */
  fun getAttachmentId(stack: ItemStack, type: AttachmentType): ResourceLocation {
    val tag = getAttachmentTag(stack, type)
    if (tag != null) {
      return AttachmentItemDataAccessor.getAttachmentIdFromTag(tag)
    }
    return DefaultAssets.EMPTY_ATTACHMENT_ID
  }

  fun getAttachmentTag(stack: ItemStack, type: AttachmentType): CompoundTag? {
    // Returns null unless the gun allows this attachment type, so a disallowed slot reads as empty
    // even if the stack tag holds data for it.
    if (!allowsAttachment(stack, type)) return null
    val tag = stack.m_41784_()
    // The outer key is Attachment followed by the enum name, e.g. AttachmentGRIP for the grip
    // slot.
    val key = "Attachment" + type.name
    // 10 is the compound tag type
    if (tag.m_128425_(key, Tag.TAG_COMPOUND.toInt())) {
      val attachment = tag.m_128469_(key)
      if (attachment.m_128425_(strings[41], Tag.TAG_COMPOUND.toInt())) {
        return attachment.m_128469_(strings[42])
      }
    }
    return null
  }

  fun getGunId(stack: ItemStack): ResourceLocation {
    val tag = stack.m_41784_()
    // 8 is the string tag type
    if (tag.m_128425_(strings[47], Tag.TAG_STRING.toInt())) {
      // A null result from m_135820_ is replaced by EMPTY_GUN_ID through requireNonNullElse,
      // matching the case of a missing or non-string entry.
      return Objects.requireNonNullElse(
        ResourceLocation.m_135820_(tag.m_128461_(strings[48])),
        DefaultAssets.EMPTY_GUN_ID
      )
    }
    return DefaultAssets.EMPTY_GUN_ID
  }

  /**
   * Same shape as getGunId, but both fallbacks use DEFAULT_GUN_DISPLAY_ID.
   */
  private fun getUnderBarrelGunDisplayId(stack: ItemStack): ResourceLocation {
    val tag = stack.m_41784_()
    if (tag.m_128425_(strings[52], Tag.TAG_STRING.toInt())) {
      return ResourceLocation.m_135820_(tag.m_128461_(strings[53])) ?: DefaultAssets.DEFAULT_GUN_DISPLAY_ID
    }
    return DefaultAssets.DEFAULT_GUN_DISPLAY_ID
  }

  /**
   * Builds the key table once, when the object is initialized. Fields and methods above index into
   * it by position, so an entry must not be reordered or removed without updating those indices.
   */
  private fun initStrings(): Array<String> = arrayOf(
    decode("", longArrayOf(-1400398381768337116, -4588225220748928227)),
    decode("", longArrayOf(7207325435955489336, 3535275032440294722)),
    decode("", longArrayOf(431274642874758307, 6727473303532821909)),
    decode("", longArrayOf(-125153887943980289, -5708369860743451042)),
    decode("", longArrayOf(2955818510366123944, 9184924821847424369)),
    decode("", longArrayOf(963952144532930381, -6325151142378231288)),
    decode("", longArrayOf(666145933130347479, 1228213369903726028)),
    decode("", longArrayOf(501666392761699026, -1346903752686576289)),
    decode("", longArrayOf(5427811809448373579, -9002560771029740737)),
    decode("", longArrayOf(-4378850588276288146, 4867848265436666469)),
    decode("", longArrayOf(8702207273935790975, 4747819233612150173)),
    decode("", longArrayOf(5208134989489690200, -7771150812685732621)),
    decode("", longArrayOf(838469934555899277, -659192749040151620)),
    decode("", longArrayOf(-2413742911745381952, 3686668906872173650)),
    decode("", longArrayOf(286115695179948795, -4631585848504954696)),
    decode("", longArrayOf(-2583512739470606364, -346703939737102604)),
    decode("", longArrayOf(-4227822024995027767, 175966020251338034)),
    decode("", longArrayOf(-7321935298491399479, -1820059326384385796)),
    decode("", longArrayOf(-3331816518838653694, 7903518155409713545)),
    decode("", longArrayOf(-5342182309017233562, 1844605836503824495)),
    decode("", longArrayOf(-7464837936446954304, -5707238411514659711)),
    decode("", longArrayOf(-2213604508209534594, -6977953166887965820)),
    decode("", longArrayOf(5795459668536624325, 2283688852525107480)),
    decode("", longArrayOf(-3174354887944569528, 7870563061298731418)),
    decode("", longArrayOf(890638895132433199, 3570078042492829391)),
    decode("", longArrayOf(-8136219180923120325, 7829945541916598291)),
    decode("", longArrayOf(4167255562255409075, 1849418759678030012)),
    decode("", longArrayOf(-255233566958079364, -4339138575854473781)),
    decode("", longArrayOf(-8393824964387311851, -9135814333962863281)),
    decode("", longArrayOf(-8143789572675784332, -8794305150301672545)),
    decode("", longArrayOf(4106716805341230157, 2590495874747191633)),
    decode("", longArrayOf(1313240043902539268, 4575892772326834939)),
    decode("", longArrayOf(7986162023786027646, -3395900919039841794)),
    decode("", longArrayOf(-4432411740565235144, 883149133983971830)),
    decode("", longArrayOf(
      -365533572898060437,
      -5152792221652378689
    )),
    decode("", longArrayOf(-6569732311012368065, 2611025440284437839)),
    decode("", longArrayOf(3003732872938901622, 6285449638751290538)),
    decode("", longArrayOf(
      -5025296085903232046,
      4311426103761566235
    )),
    decode("", longArrayOf(
      3263610479593187227,
      -897480246612343035
    )),
    decode("", longArrayOf(-7151853043755341033, -3995227544851982972)),
    decode("", longArrayOf(1968152754154697980, 1954944960142607370)),
    decode("", longArrayOf(4931234565634503347, 4535660301379383952)),
    decode("", longArrayOf(8962604841752710590, -8923904148783522689)),
    decode("", longArrayOf(-5799085828816203870, 2298051851395673846)),
    decode("", longArrayOf(4282139440969501730, 3992478017455731919)),
    decode("", longArrayOf(5361148211320675707, -7194798261747138845)),
    decode("", longArrayOf(-4013137572347038758, -4157359219394446445)),
    decode("", longArrayOf(2474266559404637347, 3176785807176658695)),
    decode("", longArrayOf(3257470331827681782, 4403990243377301381)),
    decode("", longArrayOf(
      8576386988110399435,
      -105602896193715108
    )),
    decode("", longArrayOf(840539672545880608, 1274765395916161697)),
    decode("", longArrayOf(
      -6388547756620796510,
      -4778244357120681471
    )),
    decode("", longArrayOf(-2072977218926030505, -1163079942384410484)),
    decode("", longArrayOf(-7918849963360576216, -1551385168206445538)),
    decode(
      "",
      longArrayOf(5988171301577422866, 2866665563775124297)
    ),
    decode(
      "",
      longArrayOf(399468738066756543, 876483022631908830)
    ),
    decode("", longArrayOf(-1164841335720811338, 7377839800027103623)),
    decode("", longArrayOf(-7110865463988156354, -7695557355308404399)),
    decode("", longArrayOf(8795424410171215347, 3566630289355590397)),
    decode("", longArrayOf(3829067376287872929, 5079311734605157200)),
    decode("", longArrayOf(-3403703547616797362, -2288547568909091457)),
    decode("", longArrayOf(-2618119457236818412, 5369175091659365157)),
    decode(
      "",
      longArrayOf(-2893606380620044127, 4498017536938419034)
    ),
    decode("", longArrayOf(6812947184984033144, -1197547661510948263)),
    decode("", longArrayOf(1681782040442803184, -5615342219127276784)),
    decode("", longArrayOf(4073642375810416719, 2020124112531458392)),
    decode("", longArrayOf(
      -1387871916917665397,
      -7893774620433529991
    )),
    decode("", longArrayOf(-8117011917186309156, -5374252243843178786)),
    decode(
      "",
      longArrayOf(6332805481729580925, 6600263742047544629)
    ),
    decode(
      "",
      longArrayOf(476879992344456861, 4157349697525142979)
    ),
    decode("", longArrayOf(-5465506307021514088, 2546797345500264881)),
    decode("", longArrayOf(-9026606758566875380, 5835320609772985963))
  )
}
