/*
 * Holds all of the plugin's chat, title and kick texts as public fields whose initializers are
 * defaults, bound to a messages.yml file through the okaeri config library. create builds the
 * instance: it sets a YAML configurer, registers two serializers, binds the file in the plugin
 * data folder, has defaults saved and then loads. The overridden load first lets the library fill
 * the fields from the file, then walks the declared fields and converts color syntax in every
 * String, every List element and every TitleHolder in place. Fields stay public and mutable, so
 * any holder of the instance reads them directly; brace tokens such as {PLAYER} are left untouched
 * here.
 */
package pl.welletra.gildie.configuration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import pl.welletra.gildie.api.util.bossbar.configuration.BossBarSerializer;
import pl.welletra.schowek.api.util.color.IridiumColorAPI;
import pl.welletra.gildie.api.util.title.configuration.TitleHolder;
import pl.welletra.schowek.configuration.serializer.DeColorSerializer;
import pl.welletra.schowek.lib.okaeri.configs.ConfigManager;
import pl.welletra.schowek.lib.okaeri.configs.OkaeriConfig;
import pl.welletra.schowek.lib.okaeri.configs.yaml.bukkit.YamlBukkitConfigurer;

/**
 * Each public field becomes one key in messages.yml, and its initializer is only the default that
 * the file's value replaces on load. Values mix & color codes with brace tokens; nothing in this
 * class substitutes the tokens, so renaming a token in a default changes what any substituting
 * code must look for.
 */
public class MessageConfiguration extends OkaeriConfig {

    /**
     * {PERMISSION} is the only token; like wrongCommandUsage and playerIsOffline, this text
     * carries no GILDIE prefix.
     */
    public String noPermission = "&cNie posiadasz uprawnienia &6{PERMISSION}&c!";
    public String wrongCommandUsage = "&cPrawidłowe użycie komendy: &7{USAGE}";

    /**
     * Sent as a multi-line help page whose first and last entries are the same separator line
     * framing the commands. The default from Arrays.asList is fixed-size but supports set, so the
     * replaceAll in load works on it, while adding or removing entries would throw.
     */
    public List<String> guildPlayerCommands = Arrays.asList(
            "&8&m-----------&b &lGildie&8 &m-----------",
            "&7/g zaloz (tag) (nazwa) &8- &bTworzy nową gildie",
            "&7/g usun &8- &bUsuwa gildie",
            "&7/g info (tag) &8- &bInformacje o danej gildii",
            "&7/g zapros (Gracz) &8- &bZaprasza gracza do gildii",
            "&7/g dolacz (tag) &8- &bDołącza do gildii",
            "&7/g opusc &8- &bOpuszcza gildie",
            "&7/g wyrzuc (Gracz) &8- &bWyrzuca gracza z gildii",
            "&7/g lider (Gracz) &8- &bDaje lidera/właściciela gildii innemu graczowi",
            "&7/g zastepca (Gracz) &8- &bAwansuje gracza na zastępce gildii",
            "&7/g pvp &8- &bWłącza lub wyłącza PVP w gildii",
            "&7/g spvp &8- &bWłącza lub wyłącza PVP w sojuszu",
            "&7/g sojusz (Tag) &8- &bZaprasza gildie do sojuszu",
            "&7/g uprawnienia &8- &bZarządzanie uprawnieniami członków gildii",
            "&7/g ustawdom &8- &bUstawia dom gildii",
            "&7/g przedluz &8- &bPrzedłuża ważność gildii",
            "&7/g powieksz &8- &bPowiększa teren gildii",
            "&7/g sejf &8- &bOtwiera sejf gildii",
            "&7/g dom &8- &bTeleportacja do domu gildii",
            "&7/g ulepsz &8- &bUlepsza gildie",
            "&7/g misje &8- &bMisje gildii",
            "&8&m-----------&b &lGildie&8 &m-----------");

    /**
     * Admin help page for the /ag commands, framed by the same separator as the player page so
     * both look alike.
     */
    public List<String> guildAdminCommands = Arrays.asList(
            "&8&m-----------&b &lGildie&8 &m-----------",
            "&7/ag dodaj (gracz) (tag gildii) &8- &bDodaje gracza do gildii",
            "&7/ag zycia (tag gildii) (ilość) &8- &bUstawia życia gildii",
            "&7/ag zakladanie &8- &bWłącza lub wyłącza zakładanie gildii",
            "&7/ag ban (tag gildii) (powód) &8- &bBanuje gildie",
            "&7/ag unban (tag gildii) &8- &bOdbanowywuje gildie",
            "&7/ag usun (tag gildii) &8- &bUsuwa gildie",
            "&7/ag wyrzuc (gracz) &8- &bWyrzuca gracza z gildii",
            "&7/ag ustawitemy &8- &bUstawia przedmioty na gildie",
            "&7/ag tnt &8- &bWłącza lub wyłącza eksplozje od tnt na terenach gildii",
            "&7/ag tp (tag gildii) &8- &bTeleportuje na teren gildii",
            "&8&m-----------&b &lGildie&8 &m-----------");

    /**
     * From here on most messages begin with a space and the GILDIE prefix; new keys should keep
     * that prefix text to match their neighbours.
     */
    public String createGuildIsDisable = " &b&lGILDIE &8» &cZakładanie gildii jest teraz wyłączone!";
    public String createGuildBlockedWorld = " &b&lGILDIE &8» &cNa tym świecie nie możesz stworzyć gildii!";
    public String createGuildBlockedName = " &b&lGILDIE &8» &cNie można tworzyć gildii o takiej nazwie!";
    public String createGuildOnlyLetters = " &b&lGILDIE &8» &cNazwa i tag gildii powinny zawierać tylko litery!";
    /**
     * {MIN} and {MAX} appear here and in createGuildTagRequiredLength; the bounds themselves are
     * not stored in this class.
     */
    public String createGuildNameRequiredLength = " &b&lGILDIE &8» &cNazwa gildii powinna mieć od {MIN} do {MAX} znaków!";
    public String createGuildTagRequiredLength = " &b&lGILDIE &8» &cTag gildii powinien mieć od {MIN} do {MAX} znaków!";
    public String tagGuildAlreadyExists = " &b&lGILDIE &8» &cGildia o takim tagu już istnieje!";
    public String nameGuildAlreadyExists = " &b&lGILDIE &8» &cGildia o takiej nazwie już istnieje!";
    public String alreadyHasGuild = " &b&lGILDIE &8» &cPosiadasz już gildie!";
    public String noHasInviteGuild = " &b&lGILDIE &8» &cNie masz zaproszenia od tej gildii!";
    public String playerAlreadyHasGuild = " &b&lGILDIE &8» &cTen gracz posiada już gildie!";
    public String playerAlreadyInvitedToGuild = " &b&lGILDIE &8» &cZaprosiłeś już tego gracza do gildii!";
    public String guildNotExists = " &b&lGILDIE &8» &cGildia o takim tagu nie istnieje!";
    public String playerNotExists = " &b&lGILDIE &8» &cTen gracz nie istnieje!";
    public String createNearOtherRegion = " &b&lGILDIE &8» &cW pobliżu znajduje się inna gildia. Poszukaj innego miejsca!";
    public String noHasItems = " &b&lGILDIE &8» &cNie posiadasz wymaganych przedmiotów!";
    /**
     * {DISTANCE} sits between &6 and &c, so the number shows in gold and the trailing period
     * returns to red.
     */
    public String createGuildSpawnDistance = " &b&lGILDIE &8» &cJesteś zbyt blisko spawnu! Minimalna odległość to &6{DISTANCE}&c.";
    public String createGuildBorderDistance = " &b&lGILDIE &8» &cJesteś zbyt blisko granicy mapy!";
    public String invalidInteger = " &b&lGILDIE &8» &cPodaj prawidłową ilość!";
    public String nullEconomyPlugin = " &b&lGILDIE &8» &cNa tym serwerze nie została skonfigurowana ekonomia. Ta komenda została wyłączona";
    public String noHasMoney = " &b&lGILDIE &8» &cNie posiadasz wystarczającej ilości pieniędzy";
    /**
     * Unlike the surrounding messages, this one has no GILDIE prefix.
     */
    public String playerIsOffline = "&cTego gracza nie ma na serwerze!";
    public String noHasGuild = " &b&lGILDIE &8» &cNie posiadasz gildii!";
    public String playerNoHasGuild = " &b&lGILDIE &8» &cTen gracz nie posiada gildii!";
    public String noOwnerLeaveGuild = " &b&lGILDIE &8» &cNie możesz opuścić gildii, ponieważ jesteś jej właścicielem!";
    public String noOwnerGuild = " &b&lGILDIE &8» &cNie jesteś właścicielem gildii!";
    public String noKickOwnerGuild = " &b&lGILDIE &8» &cNie można wyrzucić właściciela gildii!";
    public String noOwnerOrVLeaderGuild = " &b&lGILDIE &8» &cNie jesteś VLiderem lub właścicielem gildii!";
    public String noMemberYourGuild = " &b&lGILDIE &8» &cTen gracz nie jest członkiem Twojej gildii!";
    /**
     * The limit of three is literal text rather than a token, unlike {AMOUNT} in maxMembers, so
     * changing the limit also means editing this string.
     */
    public String maxVLeaders = " &b&lGILDIE &8» &cMaksymalnie w gildii może być 3 zastępców!";
    public String allianceYourselfGuild = " &b&lGILDIE &8» &cNie możesz zawrzeć sojuszu z własną gildią!";
    public String alreadyAlliance = " &b&lGILDIE &8» &cMasz już sojusz z tą gildią!";
    public String validityWhen = " &b&lGILDIE &8» &cWażność gildii możesz przedłużyć dopiero za &a{TIME}&c!";
    public String enlargeIsNear = " &b&lGILDIE &8» &cW pobliżu znajduje się inna gildia!";
    public String setHomeNoRegion = " &b&lGILDIE &8» &cMusisz stać na terenie gildii aby ustawić dom!";
    public String explodeTntInRegion = " &b&lGILDIE &8» &cNa terenie gildii wybuchło TNT! Nie możesz budować przez {TIME}";
    public String guildHasWarProtection = " &b&lGILDIE &8» &cTa gildia ma ochronę jeszcze przez {TIME}";
    /**
     * {GUILD_TAG} is placed inside a command hint, so the player sees a ready-to-type /g wojna
     * command for that guild.
     */
    public String notWarThisGuild = " &b&lGILDIE &8» &cNie masz wojny z tą gildią! Wpisz /g wojna {GUILD_TAG} aby rozpocząć wojnę";
    public String warYourselfGuild = " &b&lGILDIE &8» &cNie możesz rozpocząć wojny z własną gildią!";
    public String warStart = " &b&lGILDIE &8» &aRozpocząłeś wojnę z gildią &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";
    public String noEditPermissionOwnerGuild = " &b&lGILDIE &8» &cNie możesz edytować uprawnień właścicielowi gildii";

    public String enemyBuildGuildRegion = " &b&lGILDIE &8» &cNie możesz budować na terenie wrogiej gildii!";
    public String enemyBlockBreakGuildRegion = " &b&lGILDIE &8» &cNie możesz niszczyć bloków na terenie wrogiej gildii!";
    public String enemySpillingWaterOrLavaRegion = " &b&lGILDIE &8» &cNie możesz rozlewać wody i lawy na terenie wrogiej gildii!";
    public String enemyUseBucketRegion = " &b&lGILDIE &8» &cNie możesz używać wiaderek na terenie wrogiej gildii!";
    public String doubleKillToKiller = " &b&lGILDIE &8» &cOstatnio zabiłeś tego gracza! Punkty nie zostaną dodane.";
    public String doubleKillToVictim = " &b&lGILDIE &8» &cOstatnio zostałeś zabity przez tego gracza! Punkty nie zostaną odjęte.";
    /**
     * The ten-second window is literal text with no token, so it does not follow any value passed
     * in.
     */
    public String warKillPlayer = " &b&lGILDIE &8» &cZabiłeś gracza z wrogiej gildii! &aMożesz niszczyć bloki na terenie wrogiej gildii przez 10 sekund.";

    /**
     * Sent to the inviter; invitePlayerToInvited below is the matching multi-line text for the
     * invited player.
     */
    public String invitePlayerToSender = " &b&lGILDIE &8» &aZaprosiłeś gracza &2{PLAYER} &ado gildii!";
    /**
     * Three lines using {GUILD_NAME}, {GUILD_TAG} and {PLAYER}; the five-minute validity in the
     * last line is literal text.
     */
    public List<String> invitePlayerToInvited = Arrays.asList(
            "&7Zostałeś zaproszony do gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8) &7przez &6{PLAYER}",
            "&7Wpisz &a/g dolacz {GUILD_TAG} &7aby dołączyć do gildii",
            "&7&7Zaproszenie jest ważne przez &c5 minut");

    /**
     * Same layout as the player invitation but for an alliance, with the hint pointing at /g
     * sojusz and the inviting guild's tag.
     */
    public List<String> inviteAllianceToOwner = Arrays.asList(
            "&7Zostałeś zaproszony do sojuszu z gildia &6{GUILD_NAME} &8(&6{GUILD_TAG}&8) &7przez &6{PLAYER}",
            "&7Wpisz &a/g sojusz {GUILD_TAG} &7aby dołączyć do sojuszu",
            "&7&7Zaproszenie jest ważne przez &c5 minut");

    public String joinToGuildSuccess = " &b&lGILDIE &8» &aDołączyłeś do gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";
    public String leaveFromGuildSuccess = " &b&lGILDIE &8» &aOpuściłeś gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";

    public String joinToGuildSuccessToOwner = " &b&lGILDIE &8» &aGracz &6{PLAYER} &adołączył do Twojej gildii!";
    public String leaveFromGuildToOwner = " &b&lGILDIE &8» &cGracz &6{PLAYER} &copuścił Twoją gildie!";

    public String kickFromGuildToKicked = " &b&lGILDIE &8» &cZostałeś wyrzucony z gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8) &cprzez &6{PLAYER}&c!";
    public String kickFromGuildSuccess = " &b&lGILDIE &8» &aWyrzuciłeś gracza {PLAYER} &az gildii!";

    public String changeGuildOwnerSuccess = " &b&lGILDIE &8» &aDałeś graczowi &6{PLAYER} &awłaściciela gildii!";
    public String changeGuildOwnerToNewOwner = " &b&lGILDIE &8» &aZostałeś właścicielem gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";

    public String addVLeaderSuccess = " &b&lGILDIE &8» &aDałeś zastępce gildii graczowi &6{PLAYER}&a!";
    public String addVLeaderSuccessToNewVLeader = " &b&lGILDIE &8» &aZostałeś zastępcą gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";

    public String pvpEnable = " &b&lGILDIE &8» &aPVP w gildii zostało włączone!";
    public String spvpEnable = " &b&lGILDIE &8» &aPVP w sojuszu zostało włączone!";
    public String pvpDisable = " &b&lGILDIE &8» &cPVP w gildii zostało wyłączone!";
    public String spvpDisable = " &b&lGILDIE &8» &cPVP w sojuszu zostało wyłączone!";

    public String allianceInviteSuccess = " &b&lGILDIE &8» &aWysłano zaproszenie do sojuszu gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";
    public String validityGuildSuccess = " &b&lGILDIE &8» &aPrzedłużyłeś gildie do &6{DATE}";
    public String alreadyHasLargerOrEqualRegion = " &b&lGILDIE &8» &cPosiadasz już większy region lub taki sam!";
    public String errorNextEnlargeLevel = " &b&lGILDIE &8» &cMusisz powiększyć region na {LEVEL} poziom!";
    /**
     * Takes both {SIZE} and {LEVEL}; the level is printed in parentheses after the size.
     */
    public String enlargeDone = " &b&lGILDIE &8» &7Teren gildii został zwiększony! Wynosi teraz &a{SIZE} &8(poz.&a{LEVEL}&8)";
    public String setHomeSuccess = " &b&lGILDIE &8» &aDom został ustawiony!";
    /**
     * Names the exact confirmation command /g usun potwierdz, so a change to that subcommand must
     * be mirrored in this text.
     */
    public String confirmDeleteGuild = " &b&lGILDIE &8» &aPotwierdź usunięcie gildii komendą: &6/g usun potwierdz";
    public String deleteGuildSuccess = " &b&lGILDIE &8» &aUsunąłeś gildie!";

    public String noAnyBlockToRegeneration = " &b&lGILDIE &8» &cNie znaleziono bloków do zregenerowania!";
    /**
     * maxMembers addresses the player's own guild and guildMaxMembers another guild; both receive
     * the limit through {AMOUNT}.
     */
    public String maxMembers = " &b&lGILDIE &8» &cTwoja gildia osiągnęła limit członków! ({AMOUNT} osób)";
    public String guildMaxMembers = " &b&lGILDIE &8» &cTa gildia osiągnęła limit członków! ({AMOUNT} osób)";
    public String resetRankSuccess = " &b&lGILDIE &8» &aPomyślnie zresetowano ranking!";

    public String denyBlockBreakInCentre = " &b&lGILDIE &8» &cNie można niszczyć bloków w centrum gildii!";
    public String denyBlockPlaceInCentre = " &b&lGILDIE &8» &cNie można stawiać bloków w centrum gildii!";

    public String denyBlockBreakPermission = " &b&lGILDIE &8» &cNie posiadasz uprawnień do niszczenia bloków na terenie gildii!";
    public String denyBlockPlacePermission = " &b&lGILDIE &8» &cNie posiadasz uprawnień do stawiania bloków na terenie gildii!";
    public String denyObsidianBreakPermission = " &b&lGILDIE &8» &cNie posiadasz uprawnień do niszczenia obsydianu na terenie gildii!";
    public String denyObsidianPlacePermission = " &b&lGILDIE &8» &cNie posiadasz uprawnień do stawiania obsydianu na terenie gildii!";
    public String denyTntPlacePermission = " &b&lGILDIE &8» &cNie posiadasz uprawnień do stawiania tnt na terenie gildii!";
    public String denyWaterSpilling = " &b&lGILDIE &8» &cNie posiadasz uprawnień do rozlewania wody na terenie gildii!";
    public String denyLavaSpilling = " &b&lGILDIE &8» &cNie posiadasz uprawnień do rozlewania lawy na terenie gildii!";
    public String denyTpaCommand = " &b&lGILDIE &8» &cNie posiadasz uprawnień do używania /tpa na terenie gildii!";
    public String denyPvpManage = " &b&lGILDIE &8» &cNie posiadasz uprawnień do zarządzania pvp w gildii!";
    public String denyAllianceManage = " &b&lGILDIE &8» &cNie posiadasz uprawnień do zawierania sojuszy między gildiami!";
    public String denyKickMember = " &b&lGILDIE &8» &cNie posiadasz uprawnień do wyrzucania członków z gildii!";
    public String denyInviteMember = " &b&lGILDIE &8» &cNie posiadasz uprawnień do zapraszania graczy do gildii!";
    public String denyRegenerationCommand = " &b&lGILDIE &8» &cNie posiadasz uprawnień do regenerowania terenu gildii!";
    public String denyMissionCommand = " &b&lGILDIE &8» &cNie posiadasz uprawnień do sprawdzania misji gildii!";
    public String denyTreasureCommand = " &b&lGILDIE &8» &cNie posiadasz uprawnień do sejfu gildii!";

    /**
     * Multi-line guild card; {REGION_SIZE} appears twice on the last line to print a square, so a
     * value of 50 renders as 50 x 50.
     */
    public List<String> guildInfo = Arrays.asList(
            "&7Informacje o gildii &6{GUILD_TAG}",
            " &8* &7Nazwa gildii: &c{GUILD_NAME}",
            " &8* &7Właściciel: &c{OWNER}",
            " &8* &7Stworzona: &c{CREATED}",
            " &8* &7Ważność: &c{VALIDITY}",
            " &8* &7Ochrona: &c{PROTECTION}",
            " &8* &7Życia: &c{LIVES}",
            " &8* &7Członkowie: &c{MEMBERS}",
            " &8* &7Zastępcy: &c{VLEADERS}",
            " &8* &7Zabójstwa: &c{KILLS}",
            " &8* &7Śmierci: &c{DEATHS}",
            " &8* &7Punkty: &c{POINTS}",
            " &8* &7Pozycja w rankingu: &c{POSITION}",
            " &8* &7Poziom regionu: &c{REGION_LEVEL}",
            " &8* &7Wielkość regionu: &c{REGION_SIZE} x {REGION_SIZE}"
    );

    /**
     * Player card whose last line mixes guild tokens in with the player tokens.
     */
    public List<String> playerInfo = Arrays.asList(
            "&7Informacje o graczu &6{PLAYER}",
            " &8* &7Punkty: &c{POINTS}",
            " &8* &7Zabójstwa: &c{KILLS}",
            " &8* &7Śmierci: &c{DEATHS}",
            " &8* &7Gildia: &c{GUILD_NAME} &8(&c{GUILD_TAG}&8)"
    );

    public String missionResetSuccess = " &b&lGILDIE &8» &aPostęp misji gildii został zresetowany!";

    /**
     * Ranking line for an empty position: only {POSITION} is a token and the rest is a dash, so
     * position 7 renders as "7. -" once colors are applied.
     */
    public String nullRankingFormat = "&7{POSITION}. &c-";
    /**
     * Ends with a space so text placed after the bracketed tag stays separated; tag ABC renders as
     * "[ABC] " followed by whatever comes next.
     */
    public String guildFormatTagChat = "&8[&c&l{TAG}&8] ";
    /**
     * The user and guild ranking formats share {POSITION} and {POINTS} and differ only in {PLAYER}
     * versus {GUILD_TAG}.
     */
    public String userPointsRankingFormat = "&7{POSITION}. &e{PLAYER} &8- &6{POINTS}";
    public String guildPointsRankingFormat = "&7{POSITION}. &e{GUILD_TAG} &8- &6{POINTS}";

    public String broadcastCreateGuild = " &b&lGILDIE &8» &7Gracz &6{PLAYER} &7stworzył gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)";
    public String broadcastJoinPlayerToGuild = " &b&lGILDIE &8» &7Gracz &6{PLAYER} &7dołączył do gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String broadcastLeavePlayerFromGuild = " &b&lGILDIE &8» &7Gracz &6{PLAYER} &7opuścił gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String broadcastKickPlayerFromGuild = " &b&lGILDIE &8» &7Gracz &6{PLAYER} &7został wyrzucony z gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    /**
     * Two guilds appear at once, so the tokens carry _1 and _2 suffixes to keep them apart.
     */
    public String broadcastAlliance = " &b&lGILDIE &8» &7Gildia &6{GUILD_NAME_1} &8(&6{GUILD_TAG_1}&8) &7zawarła sojusz z gildią &6{GUILD_NAME_2} &8(&6{GUILD_TAG_2}&8)!";
    /**
     * The minus and plus signs in front of {-} and {+} are literal, so supplying 12 for both
     * prints -12 after the victim and +12 after the killer.
     */
    public String broadcastKillPlayer = " &b&lGILDIE &8» &7Gracz &6{VICTIM} &8(&c-{-}&8) &7został zabity przez &6{KILLER} &8(&a+{+}&8)&7!";
    /**
     * Winner and loser use WIN_ and LOSE_ prefixed tokens, colored green and red respectively;
     * broadcastWinWar follows the same scheme.
     */
    public String broadcastRemoveLiveWhileWar = " &b&lGILDIE &8» &7Gildia &a{WIN_GUILD_NAME} &8(&2{WIN_GUILD_TAG}&8) &7zabrała serce gildii &c{LOSE_GUILD_NAME} &8(&4{LOSE_GUILD_TAG}&8)&7!";
    public String broadcastWinWar = " &b&lGILDIE &8» &7Gildia &a{WIN_GUILD_NAME} &8(&2{WIN_GUILD_TAG}&8) &7wygrała wojnę z gildią &c{LOSE_GUILD_NAME} &8(&4{LOSE_GUILD_TAG}&8)&7!";
    public String broadcastGuildExpire = " &b&lGILDIE &8» &7Gildia &a{GUILD_NAME} &8(&2{GUILD_TAG}&8) &7wygasła!";
    public String broadcastDeleteGuild = " &b&lGILDIE &8» &7Gracz &6{PLAYER} &7usunął gildie &c{GUILD_NAME} &8(&4{GUILD_TAG}&8)&7!";
    public String broadcastTakeLiveOtherGuild = " &b&lGILDIE &8» &7Twoja gildia zabrała jedno &4serce gildii &c{GUILD_NAME} &8(&4{GUILD_TAG}&8)&7!";
    public String broadcastLoseLive = " &b&lGILDIE &8» &7Gildia &c{GUILD_NAME} &8(&4{GUILD_TAG}&8) &7zabrała Wam jedno &4serce gildii&7!";

    public String upgradeSameOrLowerLevel = " &b&lGILDIE &8» &cTwoja gildia ma taki sam lub wyższy poziom ulepszenia!";
    public String upgradeNoLevel = " &b&lGILDIE &8» &cMusisz ulepszyć gildie na poziom {LEVEL}!";

    /**
     * The dollar sign before {MONEY} is literal, so a value of 500 shows as $500.
     */
    public String completeMissionLevel = " &b&lGILDIE &8» &7Ukończono poziom &6{LEVEL} &7misji gildii &6{MISSION}&7! &aGratulacje! &7Na Twoje konto wpłynęło &e${MONEY}";

    /**
     * load processes only this template, so whatever later replaces {MESSAGE} is not
     * color-processed by this class.
     */
    public String guildChat = "&6[CZAT GILDII] &7{PLAYER} &8» &a{MESSAGE}";
    public String allyGuildChat = "&6[CZAT SOJUSZU] &7{PLAYER} &8» &e{MESSAGE}";

    /**
     * Admin-side messages switch to the AGILDIE prefix, which sets them apart from the
     * player-facing ones.
     */
    public String agEnableCreateGuild = " &b&lAGILDIE &8» &7Tworzenie gildii zostało &awłączone&7!";
    public String agDisableCreateGuild = " &b&lAGILDIE &8» &7Tworzenie gildii zostało &cwyłączone&7!";
    public String agTeleportToGuild = " &b&lAGILDIE &8» &7Zostałeś przeniesiony do domu gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agDeleteGuild = " &b&lAGILDIE &8» &7Usunąłeś gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agAddPlayerToGuild = " &b&lAGILDIE &8» &7Dodano gracza &6{PLAYER} &7do gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agPlayerHasGuild = " &b&lAGILDIE &8» &cTen gracz ma już gildie!";
    public String agPlayerIsOwnerGuild = " &b&lAGILDIE &8» &cNie można wyrzucić właściciela gildii!";
    public String agRemovePlayerFromGuild = " &b&lAGILDIE &8» &7Usunięto gracza &6{PLAYER} &7z gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agSaveCreateItems = " &b&lAGILDIE &8» &aZapisano przedmioty potrzebne na gildie!";
    public String agGuildAlreadyBanned = " &b&lAGILDIE &8» &cTa gildia jest już zbanowana!";
    public String agGuildNotBanned = " &b&lAGILDIE &8» &cTa gildia nie jest zbanowana!";
    public String agBanGuildSuccess = " &b&lAGILDIE &8» &7Zbanowano gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agUnBanGuildSuccess = " &b&lAGILDIE &8» &7Odbanowano gildie &6{GUILD_NAME} &8(&6{GUILD_TAG}&8)&7!";
    public String agInvalidLives = " &b&lAGILDIE &8» &cNieprawidłowa ilość serc!";
    public String agSetGuildLives = " &b&lAGILDIE &8» &7Ustawiono ilość żyć gildii &6{GUILD_NAME} &8(&6{GUILD_TAG}&8) &7na &6{LIVES}&7!";
    public String agEnableExplodeTnt = " &b&lAGILDIE &8» &7TNT na terenach gildii zostało &awłączone";
    public String agDisableExplodeTnt = " &b&lAGILDIE &8» &7TNT na terenach gildii zostało &cwyłączone";
    /**
     * {PROTECTION} here is the moment protection ends, while guildHasWarProtection uses {TIME} for
     * the span that remains.
     */
    public String agWarProtectionSet = " &b&lAGILDIE &8» &7Ustawiono ochrone gildii! Ochrona będzie ważna do &c{PROTECTION}";
    public String agPointsSetSuccess = " &b&lAGILDIE &8» &7Ustawiono punkty gracza &e{PLAYER} &7na &e{AMOUNT}&7!";
    public String agKillsSetSuccess = " &b&lAGILDIE &8» &7Ustawiono zabójstwa gracza &e{PLAYER} &7na &e{AMOUNT}&7!";
    public String agDeathsSetSuccess = " &b&lAGILDIE &8» &7Ustawiono śmierci gracza &e{PLAYER} &7na &e{AMOUNT}&7!";

    /**
     * Title entries are TitleHolder objects built from a title line, a subtitle line and three
     * numbers passed straight to the constructor; load colors them through fixColor rather than
     * the String path.
     */
    public TitleHolder createGuildTitle = new TitleHolder("&2GRATULACJE", "&aStworzyłeś gildię!", 15, 60, 15);
    public TitleHolder enterGuildRegion = new TitleHolder("&a&lWKROCZYŁEŚ", "&eNa teren gildii {GUILD_TAG}", 15, 30, 15);
    public TitleHolder leaveFromGuildRegion = new TitleHolder("&c&lOPUŚCIŁEŚ", "&eTeren gildii {GUILD_TAG}", 15, 30, 15);
    public TitleHolder teleportSuccess = new TitleHolder("&2SUKCES", "&aZostałeś przeniesiony", 15, 30, 15);
    /**
     * {SECONDS} sits in the subtitle, so the countdown shows under the CZEKAJ heading.
     */
    public TitleHolder teleportWait = new TitleHolder("&6CZEKAJ", "&eTeleportacja nastąpi za {SECONDS}", 15, 30, 15);
    public TitleHolder teleportCancel = new TitleHolder("&4BŁĄD", "&cRuszyłeś się! Teleportacja anulowana", 15, 30, 15);
    /**
     * killPlayerTitle and deathPlayerTitle reuse the {+} and {-} tokens from broadcastKillPlayer,
     * followed by the literal unit pkt.
     */
    public TitleHolder killPlayerTitle = new TitleHolder("&eZABÓJSTWO", "&7Zabiłeś gracza &6{PLAYER} &8(&a+{+} pkt&8)", 15, 40, 15);
    public TitleHolder deathPlayerTitle = new TitleHolder("&cZGINĄŁEŚ", "&7Zostałeś zabity przez &6{PLAYER} &8(&c-{-} pkt&8)", 15, 40, 15);
    public TitleHolder startRegenerationTerrain = new TitleHolder("&6CZEKAJ", "&eTrwa regenerowanie terenu...", 15, 40, 15);
    public TitleHolder stopRegenerationTerrain = new TitleHolder("&aSUKCES", "&aTeren został zregenerowany", 15, 40, 15);
    public TitleHolder upgradeLevelSuccess = new TitleHolder("&2GRATULACJE!", "&aUlepszono gildie na poziom {LEVEL}!", 15, 40, 15);

    /**
     * Two-line text with {REASON}; load colors each line like any other List field.
     */
    public List<String> kickBanned = Arrays.asList(
            "&cTwoja gildia została zbanowana!",
            "&cPowód: &6{REASON}"
    );

    /**
     * Like every String field above it, this value is passed through IridiumColorAPI.process
     * during load.
     */
    public String reloadSuccess = "&eKonfiguracja pluginu została przeładowana!";

    /**
     * Lets the library populate the fields from the bound file, then converts color syntax in
     * place so later reads get finished text. Matching is by exact declared type, so a field typed
     * as ArrayList or CharSequence would be skipped. getDeclaredFields returns only the runtime
     * class's own fields, so if a subclass were loaded, the fields declared here would not be
     * processed.
     */
    @Override
    public OkaeriConfig load() {
        // Must run first: it overwrites each field with the value from the file, so processing
        // done earlier would be lost, while processing afterwards works on what the file holds.
        super.load();
        // Each field is handled independently, so the order reflection returns does not affect the
        // result.
        for (Field field : this.getClass().getDeclaredFields()) {
            try {
                // Exact String fields are reassigned with the processed text. The fields are
                // public, so get and set need no setAccessible call; a private field would throw
                // IllegalAccessException, which the catch below only prints.
                if (field.getType().equals(String.class)) {
                    field.set(this, IridiumColorAPI.process((String) field.get(this)));
                }
                // List is matched by its raw type, and the elements are taken to be strings
                // through the unchecked cast below.
                if (field.getType().equals(List.class)) {
                    // Because of erasure this cast checks nothing about the elements; a non-String
                    // element would fail inside replaceAll with a ClassCastException, which is
                    // caught below.
                    List<String> list = (List<String>) field.get(this);
                    // Rewrites the list in place instead of assigning a new one, so the list
                    // object held by the field must support set; a null field throws
                    // NullPointerException here, and the catch skips it.
                    list.replaceAll(IridiumColorAPI::process);
                }
                // TitleHolder values are colored by the holder itself, and the field keeps
                // referring to the same object.
                if (field.getType().equals(TitleHolder.class)) {
                    TitleHolder titleHolder = (TitleHolder) field.get(this);
                    titleHolder.fixColor();
                }
            } catch (Exception exception) {
                // A failure on one field is printed and the loop moves on, leaving that field as
                // loaded, or partly converted in the case of a list, while the remaining fields
                // are still processed.
                exception.printStackTrace(System.err);
            }
        }

        // Returns the same instance, so the result can be chained the way the library's own load
        // is.
        return this;
    }

    /**
     * Static factory: ConfigManager.create builds the instance, runs the lambda on it and returns
     * it already configured and loaded.
     */
    public static MessageConfiguration create(JavaPlugin plugin) {
        return ConfigManager.create(MessageConfiguration.class, (it) -> {
            // YAML is read and written through the Bukkit YAML configurer.
            it.withConfigurer(new YamlBukkitConfigurer());
            // Registers the two custom serializers before any save or load, so the types they
            // cover are converted when the file is read or written.
            it.withSerdesPack(registry -> {
                registry.register(new DeColorSerializer());
                registry.register(new BossBarSerializer());
            });
            // Binds messages.yml in the plugin's data folder; this must come before saveDefaults
            // and load, because both act on the bound file.
            it.withBindFile(new File(plugin.getDataFolder(), "messages.yml"));
            // Has the library write the field defaults to the bound file; it runs before load, so
            // a fresh install has a file to read.
            it.saveDefaults();
            // Reaches the overridden load above through dynamic dispatch, so the instance returned
            // by create already holds color-processed values.
            it.load(true);
        });
    }
}
