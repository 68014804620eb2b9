package group.taczexpands.dist;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.NotNull;

public final class StringTables {
    private static String[] strings;
    @NotNull
    private static final String[] PARAMETERS;
    @NotNull
    private static final Map<Attribute, UUID> ATTRIBUTE_MODIFIER_UUID;
    @NotNull
    private static final List<String> SELECTORS;
    @NotNull
    private static final String[] PLAYMODE;
    @NotNull
    private static final String[] ACTION;

    @NotNull
    public static final String[] getParameters() {
        return PARAMETERS;
    }

    @NotNull
    public static final Map<Attribute, UUID> getAttributeModifierUuids() {
        return ATTRIBUTE_MODIFIER_UUID;
    }

    @NotNull
    public static final List<String> getSelectors() {
        return SELECTORS;
    }

    @NotNull
    public static final String[] getPlaymode() {
        return PLAYMODE;
    }

    @NotNull
    public static final String[] getActions() {
        return ACTION;
    }


    static {
        initStrings();
        String[] selectors = new String[4];
        selectors[0] = strings[0];
        selectors[1] = strings[1];
        selectors[2] = strings[2];
        selectors[3] = strings[3];
        SELECTORS = CollectionsKt.listOf(selectors);
        ATTRIBUTE_MODIFIER_UUID = MapsKt.mapOf(TuplesKt.to(Attributes.f_22279_, UUID.fromString(strings[4])));
        String[] parameters = new String[31];
        parameters[0] = strings[5];
        parameters[1] = strings[6];
        parameters[2] = strings[7];
        parameters[3] = strings[8];
        parameters[4] = strings[9];
        parameters[5] = strings[10];
        parameters[6] = strings[11];
        parameters[7] = strings[12];
        parameters[8] = strings[13];
        parameters[9] = strings[14];
        parameters[10] = strings[15];
        parameters[11] = strings[16];
        parameters[12] = strings[17];
        parameters[13] = strings[18];
        parameters[14] = strings[19];
        parameters[15] = strings[20];
        parameters[16] = strings[21];
        parameters[17] = strings[22];
        parameters[18] = strings[23];
        parameters[19] = strings[24];
        parameters[20] = strings[25];
        parameters[21] = strings[26];
        parameters[22] = strings[27];
        parameters[23] = strings[28];
        parameters[24] = strings[29];
        parameters[25] = strings[30];
        parameters[26] = strings[31];
        parameters[27] = strings[32];
        parameters[28] = strings[33];
        parameters[29] = strings[34];
        parameters[30] = strings[35];
        PARAMETERS = parameters;
        String[] playmode = new String[3];
        playmode[0] = strings[36];
        playmode[1] = strings[37];
        playmode[2] = strings[38];
        PLAYMODE = playmode;
        String[] actions = new String[2];
        actions[0] = strings[39];
        actions[1] = strings[40];
        ACTION = actions;
    }

    // Encrypted string constants, decrypted once at class load
    private static void initStrings() {
        strings = new String[]{
                StringDecryptor.decrypt("", new long[]{-7959093830774366604L, 5666702858882491189L}),
                StringDecryptor.decrypt("", new long[]{-1396546507676327475L, 176796635599168853L}),
                StringDecryptor.decrypt("", new long[]{-3618083883016330546L, -4300567463472396521L}),
                StringDecryptor.decrypt("", new long[]{-748313024825253781L, -6521045670800401047L}),
                StringDecryptor.decrypt("",
                        new long[]{3931797317207881925L, 6730167643264421915L}),
                StringDecryptor.decrypt("", new long[]{6773027536413818086L, 612334663679624743L}),
                StringDecryptor.decrypt("", new long[]{-6974963675799232291L, 3930826523617476703L}),
                StringDecryptor.decrypt("", new long[]{3682824903296067655L, 334447815569781605L}),
                StringDecryptor.decrypt("", new long[]{8682638760645345161L, -6753373055463861566L}),
                StringDecryptor.decrypt("", new long[]{-8295128287525710222L, -6266530926938567780L}),
                StringDecryptor.decrypt("", new long[]{-2214496996217433550L, -4219189826561965338L}),
                StringDecryptor.decrypt("",
                        new long[]{-7378757642160926636L, -5094322321820675581L}),
                StringDecryptor.decrypt("",
                        new long[]{-4194410050127777260L, -5722252963131934782L}),
                StringDecryptor.decrypt("",
                        new long[]{8939733296241566842L, 2305084376470023966L}),
                StringDecryptor.decrypt("",
                        new long[]{-5880404456643962087L, -4212896652922115638L}),
                StringDecryptor.decrypt("",
                        new long[]{4665057340340539270L, 8190283850407852768L}),
                StringDecryptor.decrypt("",
                        new long[]{2686406528305539511L, 5448689828121541162L}),
                StringDecryptor.decrypt("",
                        new long[]{3103312006281052378L, -489082041401635565L}),
                StringDecryptor.decrypt("",
                        new long[]{3339143542316642318L, 8239243025288841526L}),
                StringDecryptor.decrypt("",
                        new long[]{-2426688699126335945L, 1112767420175130188L}),
                StringDecryptor.decrypt("",
                        new long[]{-239844936887708108L, 2880482930444403465L}),
                StringDecryptor.decrypt("",
                        new long[]{-6892895416494843628L, 7205648737213142857L}),
                StringDecryptor.decrypt("",
                        new long[]{4211362451021590404L, -6307175027879362174L}),
                StringDecryptor.decrypt("",
                        new long[]{-2257385799672085004L, 3813162054905776094L}),
                StringDecryptor.decrypt("", new long[]{-6703897316691519791L, 2199747186538802688L}),
                StringDecryptor.decrypt("",
                        new long[]{374169654533049020L, -5134935870680703649L}),
                StringDecryptor.decrypt("",
                        new long[]{5850049635453153326L, 6404031226249091419L}),
                StringDecryptor.decrypt("", new long[]{2379097122792154244L, -8884830659933254047L}),
                StringDecryptor.decrypt("", new long[]{-2564445976080084155L, 4451576164342382185L}),
                StringDecryptor.decrypt("", new long[]{-7010249936113520643L, -7147636389746991249L}),
                StringDecryptor.decrypt("", new long[]{-8124544735164433502L, 5402181023985685199L}),
                StringDecryptor.decrypt("",
                        new long[]{6195510776768189453L, -902649017872478793L}),
                StringDecryptor.decrypt("", new long[]{7857794308480197383L, 3159990448043864672L}),
                StringDecryptor.decrypt("",
                        new long[]{4398852376186783492L, 3875215074765049041L}),
                StringDecryptor.decrypt("",
                        new long[]{7794559010625310689L, -2343226070544324210L}),
                StringDecryptor.decrypt("",
                        new long[]{3670849737368652649L, -4004610692260441890L}),
                StringDecryptor.decrypt("", new long[]{7809851929053622342L, 7821885484139385845L}),
                StringDecryptor.decrypt("", new long[]{6420093899989884590L, 651266739233966735L}),
                StringDecryptor.decrypt("", new long[]{7795121847275138279L, 2178019802324046839L}),
                StringDecryptor.decrypt("", new long[]{-3886820776940575271L, 1248996935935220887L}),
                StringDecryptor.decrypt("", new long[]{2286617902207337817L, -1143784596056626591L})
        };
    }
}
